/*
 * Asks the server to remove one favourite entry, identified by user id and favourite number, and
 * records the ret/info pair of the reply. The request is a fixed XML template filled with escaped
 * values. The reply is read with a pull parser, and the pair is stored both through setResult and
 * in deleteResult, which getDeleteResult returns. A non-200 status, a missing
 * delete_favourite_if_res end tag, or any I/O or parse error ends execute with the original
 * exception.
 */
package com.velrerio.vitae.interfaces.favourites;

import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.model.KeyValue;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

/**
 * 删除指定ID的收藏夹联系人。
 *
 */
public final class FavouriteDeleter extends BaseRequest {

	/**
	 * Stays null until execute has seen a complete reply.
	 */
	private KeyValue deleteResult;
	private String userId;
	private String favouriteNo;

	/**
	 * Leaves both ids null, and they are then sent as the text "null".
	 */
	public FavouriteDeleter() {

	}

	public FavouriteDeleter(String userId, String favouriteNo) {
		this.userId = userId;
		this.favouriteNo = favouriteNo;
	}

	@Override
	public final void execute() {
		InputStream inStream = null;
		OutputStream outputStream = null;
		DataOutputStream dataOutputStream = null;
		InputStreamReader reader = null;
		HttpURLConnection connection = null;
		KeyValue reply = null;

		try {
			connection = openConnection("http://203.0.113.10:8080/mcvpj/deleteFavouriteIF.do");
			connection.connect();

			outputStream = connection.getOutputStream();
			dataOutputStream = new DataOutputStream(outputStream);

			// 请求数据
			StringBuffer buffer = new StringBuffer();
			buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			buffer.append("<delete_favourite_if_req>");
			buffer.append("<p_user_id>" + escapeXml(userId) + "</p_user_id>");
			// favouriteNo goes through escapeXml like every other value, so markup inside it
			// cannot open new elements.
			buffer.append("<p_favourite_no>" + escapeXml(this.favouriteNo) + "</p_favourite_no>");
			buffer.append("</delete_favourite_if_req>");

			dataOutputStream.write(buffer.toString().getBytes());
			dataOutputStream.flush();

			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = connection.getInputStream();
				reader = new InputStreamReader(inStream, "utf-8");
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(reader);
				int eventType = parser.getEventType();
				String ret = "";
				String info = "";
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String name = parser.getName();
					if (name != null) {
						if (eventType == XmlPullParser.START_TAG) {
							if (name.equals("ret")) {
								// Moves onto the text inside the element. The loop's own next call
								// then reaches the element's end tag.
								parser.next();
								ret = parser.getText();
							} else if (name.equals("info")) {
								parser.next();
								info = parser.getText();
							}
						} else if (eventType == XmlPullParser.END_TAG) {
							// Only the closing root tag commits the pair, after ret and info have
							// had their chance to appear.
							if (name.equals("delete_favourite_if_res")) {
								KeyValue keyValue = new KeyValue();
								keyValue.setKey(ret);
								keyValue.setValue(info);
								setResult(keyValue);
								reply = keyValue;
							}
						}
					}
					eventType = parser.next();
				}
			}

			if (outputStream != null) {
				outputStream.close();
			}
			dataOutputStream.close();
			if (inStream != null) {
				inStream.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
			if (reply == null) {
				// Raised inside the try, so it goes through rethrow like any other failure.
				throw new Exception();
			}

			this.deleteResult = reply;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public final KeyValue getDeleteResult() {
		return this.deleteResult;
	}

	// Escapes markup characters so the value stays text inside the request XML
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		// Replaces '&' first, then '<' and '>'. Quotes pass through unchanged, which is enough for
		// element text.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
