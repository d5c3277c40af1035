/*
 * Base for server request objects: a subclass's execute() posts XML and hands the parsed reply
 * pair to setResult, and callers read it back with getResult after execute returns. openConnection
 * gives every subclass the same POST setup.
 */
package com.velrerio.vitae.interfaces;

import com.velrerio.vitae.model.KeyValue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 所有接口请求的基类。
 * 子类在 execute() 中向服务器提交并解析结果，结果以 KeyValue（ret, info）保存。
 */
public abstract class BaseRequest {

	/**
	 * Stays null until a subclass stores a reply, so reading it before a completed execute gives
	 * null.
	 */
	protected KeyValue result;

	public abstract void execute() throws Exception;

	public void setResult(KeyValue result) {
		this.result = result;
	}

	public KeyValue getResult() {
		return result;
	}

	/**
	 * POST 连接，可读可写，尚未连接：由调用者 connect()，无网络时在那里失败。
	 */
	protected HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		// Both timeouts are in milliseconds: ten seconds to connect, twenty seconds of silence
		// while reading.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		return connection;
	}
}
