// Stand-in for Google Maps' LocationSource (com.google.android.gms.maps): what feeds the map's
// "my location"; the GoogleMap stand-in activates it while my-location is on.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    /** Activates the source, which hands each fix to the listener. */
    void activate(OnLocationChangedListener listener);

    /** Deactivates the source. */
    void deactivate();

    interface OnLocationChangedListener {

        /** A new fix. */
        void onLocationChanged(Location location);
    }
}
