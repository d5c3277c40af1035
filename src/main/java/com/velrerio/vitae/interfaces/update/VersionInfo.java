/*
 * Holds a version-check reply: ret and info go into the inherited key and value, while the two
 * extra strings are returned by getCode and getLatestVersion respectively.
 */
package com.velrerio.vitae.interfaces.update;

import com.velrerio.vitae.model.KeyValue;

/**
 * VERSION_UP_CHECK 的结果：ret、info 之外，CHECKRESULT 为 "00" 表示有新版本，FILEFULLPATH 为其下载地址。
 */
public final class VersionInfo extends KeyValue {
	private final String checkResult;
	private final String fileFullPath;

	public VersionInfo(String ret, String info, String checkResult, String fileFullPath) {
		setKey(ret);
		setValue(info);
		this.checkResult = checkResult;
		this.fileFullPath = fileFullPath;
	}

	public final String getCode() {
		return checkResult;
	}

	public final String getLatestVersion() {
		return fileFullPath;
	}
}
