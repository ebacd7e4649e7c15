/*
 * Callback that delivers a loaded thumbnail bitmap to its view.
 */
package com.calteren.ui;

import android.graphics.Bitmap;

public abstract interface ThumbnailListener
{
	public abstract void onImageLoaded(ThumbnailImageView view, Bitmap bitmap);
}
