/*
 * Shows a dialog asking for the password of one Wi-Fi access point. The caller hands the access
 * point to setAccessPoint before showDialog. onCreateView inflates the layout and applies
 * typefaces taken from the host MainActivity. onResume then fills in the network name, attaches
 * the cancel and connect listeners, focuses the password field and forces the keyboard open, or
 * dismisses at once when no access point was given.
 */
package com.calteren;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calteren.data.AccessPoint;

public final class ConnectDialogFragment extends DialogFragment {

	/**
	 * Stays null until setAccessPoint is called, and nothing here writes it to a Bundle, so a
	 * newly created instance starts without one.
	 */
	AccessPoint accessPoint=null;
	public final void setAccessPoint(AccessPoint accessPoint) {
		this.accessPoint=accessPoint;
	}
	
	public final void showDialog(FragmentManager manager, String tag) {
		show(manager, tag);
	}
	
	public final void dismissDialog() {
		dismiss();
	}
	
	TextView titleView;
	TextView networkNameView;
	EditText passwordField;
	Button connectButton;
	Button cancelButton;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set the dialog style and theme
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
        	// Below Honeycomb no style is set, so the default dialog style applies.
        	setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_DialogWhenLarge_NoActionBar);
        }
	}
	
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.fragment_connect, container);
		
		// initialize primary UI elements
		titleView=(TextView)rootView.findViewById(R.id.title);
		networkNameView=(TextView)rootView.findViewById(R.id.network_name);
		passwordField=(EditText)rootView.findViewById(R.id.password);
		
		// init ui element typefaces
		Typeface thinTypeface=((MainActivity)getActivity()).thinTypeface;
		// The host activity must be a MainActivity, or the cast throws ClassCastException.
		Typeface regularTypeface=((MainActivity)getActivity()).regularTypeface;
		titleView.setTypeface(thinTypeface);
		networkNameView.setTypeface(regularTypeface);

		// init button UI elements
	    connectButton=(Button)rootView.findViewById(R.id.button_connect);
		connectButton.setTypeface(regularTypeface);
	    cancelButton=(Button)rootView.findViewById(R.id.button_cancel);
	    cancelButton.setTypeface(regularTypeface);
		
		return rootView;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// The check runs on every resume, so the dialog closes as soon as it becomes visible
		// without an access point.
		if(accessPoint==null) {
			// without an access point there is nothing to connect to
			dismiss();
		} else {
			// display the network name
			networkNameView.setText(accessPoint.ssid);
			// attach cancel button click handler
		    cancelButton.setOnClickListener(new ShareActionListener(this));
		    // attach connect button click handler 
		    connectButton.setOnClickListener(new FragmentSubmitListener(this));
		    // focus the password field and show the soft keyboard
		    passwordField.requestFocus();
		    // Keeps the soft keyboard open with the dialog so the user can type the password
		    // straight away.
		    getDialog().getWindow()
		    	.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
}
