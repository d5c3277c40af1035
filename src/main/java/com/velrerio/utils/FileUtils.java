/*
 * Path helpers that report success as a boolean, where an existing directory or file also counts
 * as success and creation happens only when the path is absent.
 */
package com.velrerio.utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件与目录的创建、删除。
 */
public final class FileUtils {

	private FileUtils() {
	}

	public static boolean createDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** 文件不存在时创建，已存在的文件（离线缓存）保持原样。 */
	public static boolean createFile(String path) throws IOException {
		File file = new File(path);
		return file.exists() || file.createNewFile();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
