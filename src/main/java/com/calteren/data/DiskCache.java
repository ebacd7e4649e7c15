package com.calteren.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * A directory of cache entries, one file per key. An edit writes a temporary file that replaces
 * the entry's file when the edit completes successfully.
 */
public final class DiskCache {

	/**
	 * An entry's key, which is also its file name.
	 */
	public static final class Entry {
		public final String key;

		Entry(String key) {
			this.key = key;
		}
	}

	private final File directory;

	/**
	 * Edits in progress by key; a key has at most one at a time.
	 */
	private final HashMap<String, DiskCacheEditor> editors = new HashMap<String, DiskCacheEditor>();

	private DiskCache(File directory) {
		this.directory = directory;
	}

	public static DiskCache open(File directory) throws IOException {
		if (!directory.isDirectory() && !directory.mkdirs())
			throw new IOException("cannot create cache directory " + directory);
		return new DiskCache(directory);
	}

	File entryFile(String key) {
		return new File(directory, key);
	}

	File tempFile(String key) {
		return new File(directory, key + ".tmp");
	}

	/**
	 * Returns null when there is no entry for the key.
	 */
	public synchronized DiskCacheSnapshot get(String key) throws IOException {
		File file = entryFile(key);
		if (!file.isFile())
			return null;
		return new DiskCacheSnapshot(new FileInputStream(file));
	}

	/**
	 * Returns null while another edit of the key is in progress.
	 */
	public synchronized DiskCacheEditor edit(String key) throws IOException {
		if (editors.containsKey(key))
			return null;
		DiskCacheEditor editor = new DiskCacheEditor(this, new Entry(key));
		editors.put(key, editor);
		return editor;
	}

	/**
	 * On success the written file becomes the entry; otherwise it is dropped and the entry stays
	 * as it was.
	 */
	public static void completeEdit(DiskCache cache, DiskCacheEditor editor, boolean success)
			throws IOException {
		synchronized (cache) {
			String key = editor.entry.key;
			cache.editors.remove(key);

			File temp = cache.tempFile(key);
			if (success && temp.isFile()) {
				File file = cache.entryFile(key);
				if (file.exists() && !file.delete())
					throw new IOException("cannot replace " + file);
				if (!temp.renameTo(file))
					throw new IOException("cannot rename " + temp + " to " + file);
			} else {
				temp.delete();
			}
		}
	}

	/**
	 * Returns whether an entry was removed.
	 */
	public synchronized boolean remove(String key) throws IOException {
		File file = entryFile(key);
		if (!file.exists())
			return false;
		if (!file.delete())
			throw new IOException("cannot delete " + file);
		return true;
	}

	/**
	 * Entries are written straight to their own files and there is no journal, so nothing is
	 * held back to write here.
	 */
	public void flush() throws IOException {
	}
}
