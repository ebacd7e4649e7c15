package com.calteren.data;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one entry of a DiskCache; DiskCache.completeEdit or abort ends the edit.
 */
public final class DiskCacheEditor {

	public final DiskCache cache;
	public final DiskCache.Entry entry;

	/**
	 * Set when a write to the output stream failed, so the written file is incomplete.
	 */
	public boolean hasErrors;

	DiskCacheEditor(DiskCache cache, DiskCache.Entry entry) {
		this.cache = cache;
		this.entry = entry;
	}

	/**
	 * A stream to the entry's new content; the caller closes it.
	 */
	public OutputStream newOutputStream() throws IOException {
		return new FilterOutputStream(new FileOutputStream(cache.tempFile(entry.key))) {
			@Override
			public void write(int b) throws IOException {
				try {
					out.write(b);
				} catch (IOException e) {
					hasErrors = true;
					throw e;
				}
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				try {
					out.write(b, off, len);
				} catch (IOException e) {
					hasErrors = true;
					throw e;
				}
			}

			@Override
			public void flush() throws IOException {
				try {
					out.flush();
				} catch (IOException e) {
					hasErrors = true;
					throw e;
				}
			}

			@Override
			public void close() throws IOException {
				try {
					out.close();
				} catch (IOException e) {
					hasErrors = true;
					throw e;
				}
			}
		};
	}

	/**
	 * Ends the edit without changing the entry.
	 */
	public void abort() throws IOException {
		DiskCache.completeEdit(cache, this, false);
	}
}
