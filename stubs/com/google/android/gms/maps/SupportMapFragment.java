// Stand-in for Google Maps' SupportMapFragment (com.google.android.gms.maps): a support-library
// fragment with a plain, empty view in place of the rendered map; getMap() gives its GoogleMap
// stand-in.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    /** The map. */
    public GoogleMap getMap() {
        // Never null, unlike the real getMap.
        return map;
    }
}
