/*
 * Uploads a user's picture as raw PNG bytes and reads back an XML ret/info reply. The user id
 * travels in the query string and the body is the compressed bitmap. The reply pair goes to
 * setResult once update_image_if_res closes. A non-200 status, an incomplete reply or any thrown
 * error ends execute with that exception.
 */
package com.velrerio.vitae.interfaces.profile;

import android.graphics.Bitmap;
import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

public final class ImageUpdater extends BaseRequest {

	private String userId;
	private Bitmap image;

	/**
	 * With this constructor the image stays null, so execute fails when it tries to compress.
	 */
	public ImageUpdater() {
	}

	public ImageUpdater(String userId, Bitmap image) {
		this.userId = userId;
		this.image = image;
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
			// The id is joined into the URL as given, and the full URL is logged before
			// connecting.
			String url = "http://203.0.113.10:8080/mcvpj/updateImageIF.do?p_user_id=" + userId;
			Logger.log("updateimage", url);
			connection = openConnection(url);
			connection.connect();

			outputStream = connection.getOutputStream();
			dataOutputStream = new DataOutputStream(outputStream);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// PNG is lossless, so the quality value of 100 does not change the output. The whole
			// encoded image is held in memory before it is written.
			image.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bytes = baos.toByteArray();
			// The body carries only these bytes, with no framing or length prefix around them.
			dataOutputStream.write(bytes, 0, bytes.length);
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
								parser.next();
								ret = parser.getText();
							} else if (name.equals("info")) {
								parser.next();
								info = parser.getText();
							}
						} else if (eventType == XmlPullParser.END_TAG) {
							// Only this end tag commits the pair, so the reply root must be
							// update_image_if_res for execute to succeed.
							if (name.equals("update_image_if_res")) {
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

			dataOutputStream.close();
			if (inStream != null) {
				inStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
			if (reply == null) {
				// Also reached when the status was not 200, since reply is still null in that
				// case.
				throw new Exception();
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
