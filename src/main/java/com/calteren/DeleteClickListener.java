/*
 * Click handler for a hotspot row's delete button. It starts a DeleteHotspotTask for its bssid and
 * puts it in place of whatever sync task the networks activity was running.
 */
package com.calteren;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

    final HotspotListAdapter adapter;
    final String bssid;

    DeleteClickListener(HotspotListAdapter adapter, String bssid) {

        this.adapter = adapter;
        this.bssid = bssid;
    }

    @Override
    public final void onClick(View v) {

        // Delete hotspot
        if (adapter.activity.syncTask != null) {
            // The activity keeps only one sync task in this field, so a running fetch or delete is
            // interrupted before the new delete starts.
            adapter.activity.syncTask.cancel(true);
        }
        adapter.activity.syncTask = new DeleteHotspotTask(adapter.activity);
        adapter.activity.syncTask.execute(new String[] {bssid});
    }
}
