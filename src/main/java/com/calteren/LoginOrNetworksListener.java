/*
 * Dialog button handler that routes by session state. With no uid it opens SocialConnectActivity
 * in login mode; otherwise it opens MyNetworksActivity. Both intents use REORDER_TO_FRONT, so a
 * running instance of the target is brought forward rather than a new one pushed.
 */
package com.calteren;

import android.content.DialogInterface;
import android.content.Intent;

import com.calteren.data.SessionManager;

final class LoginOrNetworksListener implements DialogInterface.OnClickListener {

	final WifiListFragment fragment;
	
	LoginOrNetworksListener(WifiListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (SessionManager.getInstance(fragment.getActivity()).getUid() == null) {
			Intent intent = new Intent(fragment.getActivity(), SocialConnectActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("INTENT_EXTRA_LOGINMODE", true);
			fragment.getActivity().startActivity(intent);
		} else {
			Intent intent = new Intent(fragment.getActivity(), MyNetworksActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fragment.getActivity().startActivity(intent);
		}
	}
}
