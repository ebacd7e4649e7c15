/*
 * Stores and reads bitmaps in a disk-backed cache, keyed by CacheKeys.keyFor of each URI. The
 * constructor picks a cache directory, opens DiskCache there and sets the compress format and
 * quality. If opening throws, diskCache stays null and loadBitmap returns null. saveBitmap writes
 * only through an editor the caller obtained, and the caller must commit or abort that editor.
 */
package com.calteren.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DiskImageCache {

	public DiskCache diskCache;

	private Bitmap.CompressFormat format;

	private int quality;

	public DiskImageCache(Context context, String name, Bitmap.CompressFormat format)
	{
		String cachePath;

		// These defaults are kept only when opening the disk cache throws; on success they are
		// replaced by the passed format and quality 100.
		quality = 70;
		this.format = Bitmap.CompressFormat.JPEG;

		try
		{
			// Falls back to internal cache when external storage is unmounted and either the API is
			// below 9 or the storage is removable, or when there is no external cache directory.
			if ((!"mounted".equals(Environment.getExternalStorageState())) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || Environment.isExternalStorageRemovable()))
				cachePath = context.getCacheDir().getPath();
			else
			{
				File externalDir;

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
					externalDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/cache/");

				else
					externalDir = context.getExternalCacheDir();

				// getExternalCacheDir can return null, and the internal cache directory is used
				// then.
				cachePath = externalDir != null ? externalDir.getPath() : context.getCacheDir().getPath();
			}

			// The cache is a subfolder named by name, e.g. "thumbnails" under the chosen cache
			// path.
			this.diskCache = DiskCache.open(new File(cachePath + File.separator + name));

			this.format = format;

            quality = 100;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final Bitmap loadBitmap(String uri)
	{
		Bitmap bitmap = null;
        String cacheKey = CacheKeys.keyFor(uri);

		// No disk cache when it failed to open: nothing is stored on disk.
		if (this.diskCache == null)
			return bitmap;

		DiskCacheSnapshot snapshot = null;
		try
		{
			// A null snapshot means no entry for the key; a snapshot that is obtained is closed in
			// the finally block on every path.
			snapshot = this.diskCache.get(cacheKey);

			if (snapshot == null)
				return bitmap;

			InputStream in = snapshot.getInputStream();

			if (in != null) {
				BufferedInputStream bin = new BufferedInputStream(in, 8192);
				// decodeStream returns null for data it cannot decode, so an unreadable entry
				// reads as a miss.
				bitmap = BitmapFactory.decodeStream(bin);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (snapshot != null) {
				snapshot.close();
			}
		}

		return bitmap;
	}

	public final boolean saveBitmap(Bitmap bitmap, DiskCacheEditor editor) throws IOException
	{
		OutputStream out = null;

		try
		{
			// The stream is closed in finally even if compress throws.
			out = new BufferedOutputStream(editor.newOutputStream(), 8192);

			return bitmap.compress(this.format, this.quality, out);
		}
		finally
		{
			if (out != null)
				out.close();
		}
	}

	public final boolean hasBitmap(String uri)
	{
		DiskCacheSnapshot snapshot = null;
		String cacheKey = CacheKeys.keyFor(uri);
		try
		{
			// Only existence is tested; the snapshot is closed without being read.
			snapshot = this.diskCache.get(cacheKey);
            return (snapshot != null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (snapshot != null) {
				snapshot.close();
			}
		}

		return (snapshot != null);
	}
}
