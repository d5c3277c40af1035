/*
 * Fetches one user's profile. execute posts the user id, copies the recognised elements of the XML
 * reply into a new Resume, and when the response root closes it stores the reply pair and exposes
 * that Resume through getResume. A non-200 status or an incomplete reply makes execute throw
 * instead, leaving getResume as before.
 */
package com.velrerio.vitae.interfaces.profile;

import android.text.TextUtils;
import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.model.Resume;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取个人信息接口。
 *
 */
public final class ProfileRequest extends BaseRequest {

	private String userId;
	/**
	 * Null until an execute completes.
	 */
	private Resume resume;

	public ProfileRequest(String userId) {
		this.userId = userId;
	}

	public final Resume getResume() {
		return resume;
	}

	@Override
	public final void execute() throws Exception {
		HttpURLConnection connection = openConnection("http://203.0.113.10:8080/mcvpj/getProfileIF.do");
		connection.connect();
		OutputStream outputStream = connection.getOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
		InputStream inStream = null;
		InputStreamReader reader = null;
		KeyValue keyValue = null;
		// The Resume is filled as tags arrive but reaches the field only at the root's end, so a
		// partial reply never replaces a resume from an earlier call.
		Resume user = new Resume();
		// A null user id is sent as the text "null", because String.valueOf runs before escaping.
		dataOutputStream.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<get_profile_if_req>"
				+ "<p_user_id>" + TextUtils.htmlEncode(String.valueOf(userId)) + "</p_user_id>"
				+ "</get_profile_if_req>").getBytes());
		dataOutputStream.flush();
		// Without status 200 nothing is parsed, keyValue stays null and the method throws at the
		// end.
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			inStream = connection.getInputStream();
			reader = new InputStreamReader(inStream, "utf-8");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			int eventType = parser.getEventType();
			String ret = "";
			String info = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Text and document events have no name and are skipped, so only tag events are
				// matched.
				String name = parser.getName();
				if (name != null) {
					if (eventType == XmlPullParser.START_TAG) {
						if (name.equals("ret")) {
							parser.next();
							ret = parser.getText();
						} else if (name.equals("info")) {
							parser.next();
							info = parser.getText();
						} else if (name.equals("user_id")) {
							parser.next();
							user.setUserId(parser.getText());
						} else if (name.equals("user_type")) {
							parser.next();
							user.setUserType(parser.getText());
						} else if (name.equals("username")) {
							parser.next();
							user.setUserName(parser.getText());
						} else if (name.equals("picture_url")) {
							parser.next();
							user.setPicture(parser.getText());
						} else if (name.equals("login_num")) {
							parser.next();
							user.setLoginNum(parser.getText());
						} else if (name.equals("nickname")) {
							parser.next();
							user.setNickname(parser.getText());
						} else if (name.equals("realname")) {
							parser.next();
							user.setRealName(parser.getText());
						} else if (name.equals("gander")) {
							parser.next();
							user.setGender(parser.getText());
						} else if (name.equals("pmobile")) {
							parser.next();
							user.setPhone(parser.getText());
						} else if (name.equals("pemail")) {
							parser.next();
							user.setEmail(parser.getText());
						} else if (name.equals("pcity")) {
							parser.next();
							user.setCity(parser.getText());
						} else if (name.equals("pperson_desc")) {
							parser.next();
							user.setDescription(parser.getText());
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						// The closing root publishes the reply pair and the filled Resume
						// together.
						if (name.equals("get_profile_if_res")) {
							keyValue = new KeyValue();
							keyValue.setKey(ret);
							keyValue.setValue(info);
							setResult(keyValue);
							resume = user;
						}
					}
				}
				eventType = parser.next();
			}
		}
		// Everything is closed before the result check, so the throw below leaves no stream open.
		dataOutputStream.close();
		outputStream.close();
		if (inStream != null) {
			inStream.close();
		}
		if (reader != null) {
			reader.close();
		}
		connection.disconnect();
		// Thrown when the response root never closed, whether from the status check or from a
		// reply that ended early.
		if (keyValue == null) {
			throw new Exception();
		}
	}
}
