/*
 * Downloads one file from a URL into a directory, naming it after the text that follows the URL's
 * last slash. The connection is opened lazily and shared by getFileSize and start, so asking for
 * the size first does not open a second connection. start streams the body to disk, reports the
 * running byte count to the listener, and clears the connection so that a later call reconnects.
 */
package com.velrerio.vitae.interfaces.update;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本文件到指定目录，保存名取地址的最后一段。
 */
public final class FileUploader {
	private final String url;
	private final File dir;
	private HttpURLConnection connection;
	/**
	 * Stays -1 until connect runs, and getContentLength also returns -1 when the server sends no
	 * length.
	 */
	private int fileSize = -1;

	public File file;

	public FileUploader(Context context, String url, File dir) {
		this.url = url;
		this.dir = dir;
	}

	private HttpURLConnection connect() throws IOException {
		if (connection == null) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			fileSize = connection.getContentLength();
		}
		return connection;
	}

	public int getFileSize() throws IOException {
		connect();
		return fileSize;
	}

	public void start(UpdateListener listener) throws IOException {
		HttpURLConnection con = connect();
		dir.mkdirs();
		// For a URL ending in "/app/v2.apk" the file becomes dir/v2.apk, and any existing file of
		// that name is overwritten.
		file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
		InputStream in = con.getInputStream();
		OutputStream out = new FileOutputStream(file);
		int count = 0;
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				count += n;
				if (count != fileSize) {
					listener.onStatus(count);
				}
			}
		} finally {
			out.close();
			in.close();
			con.disconnect();
			// Clearing the field makes the next getFileSize or start open a fresh connection.
			connection = null;
		}
		// The total byte count is reported once more after the streams are closed.
		listener.onStatus(count);
	}
}
