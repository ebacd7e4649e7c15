/*
 * Background loader for one ThumbnailImageView request. It tries the disk cache, downloads on a
 * miss and caches the download. Then, on the UI thread, it shows the bitmap through the view's
 * listener or the default one. The view is hidden and the progress bar shown while it loads.
 */
package com.calteren.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.calteren.util.ImageUtil;

final class ThumbnailLoadTask extends AsyncTask {


	String url;
	final ThumbnailImageView view;

	ThumbnailLoadTask(ThumbnailImageView view) {
		super();
		this.view = view;
	}

	protected final Object doInBackground(Object[] args)
	{
        url = ((String[]) args)[0];

		Bitmap image = ThumbnailImageView.loadFromDisk(url);

		if (image == null) {
			image = ImageUtil.downloadBitmap(url);

			if (image != null)
				ThumbnailImageView.cacheBitmap(url, image);
		}

		return image;
	}

	protected final void onPostExecute(Object result)
	{
		Bitmap image = (Bitmap)result;

		if (image != null) {
			// Skips a result whose URL no longer matches the view's tag, e.g. after the view was
			// given a new URL.
			if ((view.getTag().equals(url))) {
				if (view.progressBar != null)
					view.progressBar.setVisibility(View.GONE);

				if (view.imageListener != null) {
					view.imageListener.onImageLoaded(view, image);
				}
				else {
					ThumbnailImageView.defaultListener.onImageLoaded(view, image);
				}

				view.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (view.progressBar != null)
				view.progressBar.setVisibility(View.GONE);

			Log.i("ThumbnailImageView", "thumbnail fetch failed! - " + url);
		}
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();

		if (view.progressBar != null)
			view.progressBar.setVisibility(View.VISIBLE);

		view.setVisibility(View.INVISIBLE);
	}
}
