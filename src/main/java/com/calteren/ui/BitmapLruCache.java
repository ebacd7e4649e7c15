package com.calteren.ui;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * Memory cache bounded by total bitmap bytes rather than entry count.
 */
final class BitmapLruCache extends android.support.v4.util.LruCache {

	final ThumbnailImageView owner;

	BitmapLruCache(ThumbnailImageView thumbnailImageView, int maxSize) {
		super(maxSize);

		owner = thumbnailImageView;
	}

	// size of a cached bitmap in bytes
	@Override
	protected final int sizeOf(Object key, Object value)
	{
		Bitmap bitmap = (Bitmap)value;
		int size = 0;

		// getByteCount exists from API 12; before that row bytes times height gives the same size,
		// e.g. 400 by 4 times 100 is 160000.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
			size = bitmap.getByteCount();
		else
			size = bitmap.getRowBytes() * bitmap.getHeight();

		return size;
	}
}
