/*
 * List adapter with one row per entry of ProfileActivity.favorKeys. Each row takes its icon, label
 * and two per-favor counts by position, from parallel static arrays and the activity's count maps.
 * ProfileStatsTask fills those maps and creates this adapter only after a successful load.
 */
package com.calteren;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ProfileFavorStatsAdapter extends BaseAdapter {
    final ProfileActivity activity;
    
    LayoutInflater inflater;
    
    public ProfileFavorStatsAdapter(ProfileActivity activity) {
        this.activity = activity;
        // The inflater is fetched once here and reused for every row inflated in getView.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // favorIconRes and favorLabels are indexed with the same position, so each must be at
        // least as long as favorKeys.
        return ProfileActivity.favorKeys.length;
    }

    @Override
    public final Object getItem(int position) {
        // There are no backing item objects; rows are built straight from the arrays by position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is reused when one is passed in; item_favor_stat is inflated only when
        // none is available.
        if (view == null)
            view = inflater.inflate(R.layout.item_favor_stat, parent, false);
        
        ImageView icon = (ImageView) view.findViewById(R.id.favor);
        TextView label = (TextView) view.findViewById(R.id.label_favor);
        TextView receivedCount = (TextView) view.findViewById(R.id.favor_count_delivered);
        TextView deliveredCount = (TextView) view.findViewById(R.id.favor_count_received);
        
        label.setTypeface(activity.regularTypeface);
        receivedCount.setTypeface(activity.boldTypeface);
        deliveredCount.setTypeface(activity.boldTypeface);
        
        icon.setImageResource(ProfileActivity.favorIconRes[position]);
        label.setText(ProfileActivity.favorLabels[position]);
        // ProfileStatsTask puts every favor key into both maps, so a lookup normally finds a
        // number; a missing key would display the text "null".
        receivedCount.setText(String.valueOf(activity.favorReceivedCounts.get(ProfileActivity.favorKeys[position])) + "");
        deliveredCount.setText(String.valueOf(activity.favorDeliveredCounts.get(ProfileActivity.favorKeys[position])) + "");
        
        return view;
    }

}
