/*
 * Image view that shows a thumbnail from a URL, using a two-level cache shared by all instances: a
 * static in-memory LRU of bitmaps and a static disk cache. setImageFromURL checks memory on the
 * calling thread. On a miss it starts a ThumbnailLoadTask, which reads the disk cache, downloads
 * when nothing is there and stores the download through cacheBitmap. The view's tag holds the
 * latest requested URL, so a finishing task can tell whether its result is still wanted.
 */
package com.calteren.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calteren.data.CacheKeys;
import com.calteren.data.DiskCache;
import com.calteren.data.DiskCacheEditor;
import com.calteren.data.DiskImageCache;

import java.io.IOException;

public class ThumbnailImageView extends ImageView {

	/**
	 * Set by the first constructed view, so the static caches below are created once.
	 */
	static boolean initialized = false;

	static android.support.v4.util.LruCache<String, Bitmap> memoryCache = null;

	static DiskImageCache diskCache = null;

	final static ThumbnailListener defaultListener = new DefaultThumbnailListener();

	ThumbnailListener imageListener = null;

	boolean cacheEnabled = true;

	ProgressBar progressBar = null;

	ThumbnailLoadTask loadTask = null;

	public ThumbnailImageView(Context context) {
		super(context);

		initialize();
	}

	public ThumbnailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize();
	}

	private void initialize() {
		setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (!initialized) {
			initialized = true;

			final int memClass = ((ActivityManager) this.getContext()
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getMemoryClass();

			// A memory class of 64 gives 1024*1024*64/8 = 8388608, an eighth of the app's heap.
			// BitmapLruCache measures entries in bytes, so this is a byte budget.
			final int maxSize = 1024 * 1024 * memClass / 8;

			this.memoryCache = new BitmapLruCache(this, maxSize);

			// The first view's context is used; PNG applies only if the disk cache opens.
			this.diskCache = new DiskImageCache(this.getContext(), "thumbnails",
					Bitmap.CompressFormat.PNG);
		}
	}

	public static void cacheBitmap(String url, Bitmap image)
	{
		// Memory insertion is skipped when the URL is already cached, so the existing bitmap
		// stays.
		if (loadFromMemory(url) == null)
			memoryCache.put(url, image);

		// Don't add disk cache if already exists, or if the disk cache failed to open.
		if (diskCache.diskCache != null && !diskCache.hasBitmap(url))
		{
			DiskImageCache imageCache = diskCache;
			String cacheKey = CacheKeys.keyFor(url);
			DiskCacheEditor editor = null;

			try
			{
				// When edit returns null, nothing is written.
				editor = imageCache.diskCache.edit(cacheKey);

				if (editor != null)
				{
					if (imageCache.saveBitmap(image, editor))
					{
						imageCache.diskCache.flush();

						// commit the entry, dropping it if the write went wrong
						if (editor.hasErrors)
						{
							// On a write error the edit completes as failed and the key is
							// removed, so no partial entry remains.
							DiskCache.completeEdit(editor.cache, editor, false);
							editor.cache.remove(editor.entry.key);
						}
						else
							DiskCache.completeEdit(editor.cache, editor, true);
					}
					else
						editor.abort();
				}
			}
			catch (IOException e)
			{
				// An IOException aborts any open edit; a failure to abort is ignored, and the
				// bitmap remains in memory.
				if (editor != null)
				{
					try
					{
						editor.abort();
					}
					catch (IOException ignored)
					{
					}
				}
			}
		}
	}

	public static Bitmap loadFromDisk(String url)
	{
		return diskCache.loadBitmap(url);
	}

	private static Bitmap loadFromMemory(String url) {
		return memoryCache.get(url);
	}

	public void setCache(boolean enable) {
		this.cacheEnabled = enable;
	}

	@SuppressLint("NewApi")
	public void setImageFromURL(String url)
	{
		if ( url == null )
        {
			return;
		}

		// ThumbnailLoadTask compares its URL with this tag before showing a result, so a reused
		// view ignores stale loads; clearing the bitmap hides the previous image while loading.
		this.setTag(url);
		this.setImageBitmap(null);

		Bitmap image = loadFromMemory(url); //only try memory cache, do the rest in the async task to not clog the ui thread

		if (cacheEnabled && image != null && image != null) {
			this.setVisibility(View.VISIBLE);

			if (progressBar != null)
				progressBar.setVisibility(View.GONE);

			this.setImageBitmap(image);
		}
		else
		{
			// Only the latest task for this view is kept; cancel(true) asks the old one to stop.
			if(loadTask != null) loadTask.cancel(true);

			loadTask = new ThumbnailLoadTask(this);

            // On Honeycomb and later the serial executor is named explicitly, so loads run one at
            // a time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			    loadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[]{url});
            else
                loadTask.execute(new String[]{url});
		}
	}

	public void setImageListener(ThumbnailListener listener)
	{
		imageListener = listener;
	}

	public void setProgressBar(ProgressBar progress)
	{
		progressBar = progress;
	}
}
