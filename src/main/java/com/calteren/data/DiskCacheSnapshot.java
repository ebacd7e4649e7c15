package com.calteren.data;

import java.io.IOException;
import java.io.InputStream;

/**
 * The content of one DiskCache entry as read by DiskCache.get; close it when done.
 */
public final class DiskCacheSnapshot {

	private final InputStream in;

	DiskCacheSnapshot(InputStream in) {
		this.in = in;
	}

	public InputStream getInputStream() {
		return in;
	}

	public void close() {
		try {
			in.close();
		} catch (IOException ignored) {
		}
	}
}
