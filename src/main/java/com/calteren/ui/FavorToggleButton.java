/*
 * Toggle button whose background is a layered drawable, rebuilt whenever the type, checked state
 * or enabled state changes. The layers are a base, an icon for the favor type and, when checked, a
 * check mark on top. It measures itself square by passing either the height or the width measure
 * spec for both sides. onSizeChanged switches that choice toward the smaller side.
 */
package com.calteren.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.calteren.R;

public class FavorToggleButton extends ToggleButton {
	private int type = -1;
	private boolean useHeight = true;

	public FavorToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Drawable getCurrentBg() {
		// Two layers (base and icon), or three when checked, so layers[2] exists only in the
		// checked case.
		int size = 2;
		if (isChecked())
			size = 3;

		Drawable[] layers = new Drawable[size];

		if (isEnabled())
			layers[0] = getResources().getDrawable(R.drawable.bg_favor_active);
		else
			layers[0] = getResources().getDrawable(R.drawable.bg_favor_inactive);

		// Each case picks the active or inactive icon by isEnabled, the same way as the base
		// layer.
		switch (type) {
		case 0: // drink
			if (isEnabled())
				layers[1] = getResources().getDrawable(R.drawable.ic_favor_drink_active);
			else
				layers[1] = getResources().getDrawable(R.drawable.ic_favor_drink_inactive);
			break;

		case 1: // hug
			if (isEnabled())
				layers[1] = getResources().getDrawable(R.drawable.ic_favor_hug_active);
			else
				layers[1] = getResources().getDrawable(R.drawable.ic_favor_hug_inactive);
			break;

		case 2: // facebook
			if (isEnabled())
				layers[1] = getResources().getDrawable(R.drawable.ic_favor_fb_active);
			else
				layers[1] = getResources().getDrawable(R.drawable.ic_favor_fb_inactive);
			break;

		case 3: // twitter
			if (isEnabled())
				layers[1] = getResources().getDrawable(R.drawable.ic_favor_twitter_active);
			else
				layers[1] = getResources().getDrawable(R.drawable.ic_favor_twitter_inactive);
			break;

		case 5: // song
			if (isEnabled())
				layers[1] = getResources().getDrawable(R.drawable.ic_favor_song_active);
			else
				layers[1] = getResources().getDrawable(R.drawable.ic_favor_song_inactive);
			break;
		}

		if (isChecked())
			layers[2] = getResources().getDrawable(R.drawable.ic_favor_check);

		return new LayerDrawable(layers);
	}

	/**
	 * Uses the same type codes as getCurrentBg; any other type, including the default -1, returns
	 * null.
	 */
	public String getTypeName()
	{
		String setting = null;

        switch(type)
        {
        	case 0:
        		setting = "drink";
        		break;

        	case 1:
        		setting = "hug";
        		break;

        	case 2:
        		setting = "fb";
        		break;

        	case 3:
        		setting = "twitter";
        		break;

        	case 5:
        		setting = "song";
        		break;
        }

        return setting;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Using one spec for both dimensions makes the button square, sized from the height or
		// from the width.
		if (useHeight)
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		else
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Example: with useHeight set and a laid-out size of w 80, h 120, h > w, so the width is
		// used instead and the next measure gives 80 by 80.
		if (useHeight) {
			if (h > w)
				setUseHeight(false);
		} else if (w > h)
			setUseHeight(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// The background depends on the checked state, so it is rebuilt after each change.
		setBackgroundDrawable(getCurrentBg());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setBackgroundDrawable(getCurrentBg());
	}

	public void setType(int type) {
		this.type = type;
		setBackgroundDrawable(getCurrentBg());
	}

	public void setUseHeight(boolean useHeight) {
		// requestLayout makes onMeasure run again with the new choice.
		this.useHeight = useHeight;
		requestLayout();
	}
}
