/*
 * Opens the share-connection screen for a tapped row in the user's networks list. The hotspot's
 * bssid, ssid, favors, share type and attribution flag are passed as intent extras.
 */
package com.calteren;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calteren.data.Hotspot;

final class HotspotItemClickListener implements AdapterView.OnItemClickListener {

    final MyNetworksActivity activity;

    HotspotItemClickListener(MyNetworksActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row position indexes directly into the adapter's hotspot list.
        Hotspot hotspot = (Hotspot) activity.networkAdapter.getItem(position);

        Intent intent = new Intent(activity, ShareConnectionActivity.class);
        intent.putExtra("INTENT_EXTRA_BSSID", hotspot.bssid);
        intent.putExtra("INTENT_EXTRA_SSID", hotspot.ssid);
        intent.putExtra("INTENT_EXTRA_FAVORS", hotspot.favors);
        intent.putExtra("INTENT_EXTRA_SHARETYPE", hotspot.shareType);
        intent.putExtra("INTENT_EXTRA_FB_ATTRIB", hotspot.fbAttrib);

        activity.startActivity(intent);
    }
}
