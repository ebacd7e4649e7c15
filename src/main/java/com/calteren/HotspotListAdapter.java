/*
 * Feeds the user's shared hotspots to the networks list view. Each row shows the ssid in the
 * activity's regular typeface, alternates light and dark backgrounds by position, and wires its
 * delete button to a DeleteClickListener for that row's bssid. setHotspots swaps in the whole list
 * and tells the view to redraw.
 */
package com.calteren;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calteren.data.Hotspot;
import com.calteren.util.NavMenus;

import java.util.ArrayList;

final class HotspotListAdapter extends BaseAdapter {

    final MyNetworksActivity activity;

    ArrayList<Hotspot> hotspots = new ArrayList<>();
    LayoutInflater inflater;

    public HotspotListAdapter(MyNetworksActivity activity) {

        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void setHotspots(ArrayList<Hotspot> values) {

        // The caller's list is stored as it is, not copied, so later changes to that list appear
        // on the next redraw.
        hotspots = values;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {

        return hotspots.size();
    }

    @Override
    public final Object getItem(int position) {

        return hotspots.get(position);
    }

    @Override
    public final long getItemId(int position) {

        // Ids are simply positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {

        Hotspot hotspot = (Hotspot) getItem(position);

        // A recycled row is reused as it is. Everything below is set again because that row still
        // carries the previous item's text, colors and listener.
        if (v == null) {
            v = this.inflater.inflate(R.layout.item_my_network, parent, false);
        }

        TextView text = (TextView) v.findViewById(R.id.text1);
        text.setText(hotspot.ssid);
        text.setTypeface(activity.regularTypeface);


        // Even positions (0, 2, 4...) get the light background with primary_text_light; odd
        // positions get the dark background with primary_text_dark.
        if (position%2 == 0) {
            v.setBackgroundResource(R.drawable.bg_item_light);
            text.setTextColor(activity.getResources()
                    .getColor(android.R.color.primary_text_light));
        } else {
            v.setBackgroundResource(R.drawable.bg_item_dark);
            text.setTextColor(activity.getResources()
                    .getColor(android.R.color.primary_text_dark));
        }

        String bssid = hotspot.bssid;
        View deleteButton = v.findViewById(R.id.delete);
        // A new listener is attached on every call, so a recycled row's button deletes this row's
        // bssid and not the one it showed before.
        deleteButton.setOnClickListener(new DeleteClickListener(this, bssid));
        NavMenus.tileBackground(v);
        return v;
    }

}
