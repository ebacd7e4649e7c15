/*
 * Fallback listener that puts a loaded bitmap into the view and ignores a null bitmap.
 */
package com.calteren.ui;

import android.graphics.Bitmap;

final class DefaultThumbnailListener implements ThumbnailListener
{
	@Override
	public final void onImageLoaded(ThumbnailImageView targetImage, Bitmap image)
	{
		if (image != null)
			targetImage.setImageBitmap(image);
	}
}
