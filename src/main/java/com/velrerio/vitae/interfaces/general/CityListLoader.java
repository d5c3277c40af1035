/*
 * Downloads the list of cities as XML and turns each entry into an Account object. No body is
 * written; execute only reads the reply. It creates the list at the get_city_list_if_res start tag
 * and adds one entry per closing lists tag. When the root closes, it publishes the list for
 * getCities and passes the ret/info pair to setResult. A non-200 status or a root that never
 * closes makes execute throw.
 */
package com.velrerio.vitae.interfaces.general;

import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.model.Account;
import com.velrerio.vitae.model.KeyValue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取全国城市列表
 *
 */
public final class CityListLoader extends BaseRequest {

	/**
	 * Raw list of Account objects. It stays null until a complete reply has been parsed.
	 */
	private ArrayList cities;
	private String operation = "City_getCityList";

	@Override
	public final void execute() {
		InputStream inStream = null;
		InputStreamReader reader = null;
		HttpURLConnection connection = null;

		try {
			connection = openConnection("http://203.0.113.10:8080/mcvpj/getCityListIF.do");
			connection.connect();

			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = connection.getInputStream();
				reader = new InputStreamReader(inStream, "utf-8");
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(reader);
				Account account = null;
				int eventType = parser.getEventType();
				String ret = "";
				String info = "";
				// Not reset between entries, so an entry lacking city_id or city_name reuses the
				// value from the entry before it.
				String cityId = "";
				String cityName = "";
				ArrayList list = null;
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
							} else if (name.equals("city_id")) {
								parser.next();
								cityId = parser.getText();
							} else if (name.equals("city_name")) {
								parser.next();
								cityName = parser.getText();
							} else if (name.equals("get_city_list_if_res")) {
								list = new ArrayList();
							}
						} else if (eventType == XmlPullParser.END_TAG) {
							if (name.equals("lists")) {
								// Account serves as a pair holder: the username carries the city
								// id and the password carries the city name.
								account = new Account();
								account.setUsername(cityId);
								account.setPassword(cityName);
								list.add(account);
							}
							if (name.equals("get_city_list_if_res")) {
								KeyValue keyValue = new KeyValue();
								keyValue.setKey(ret);
								keyValue.setValue(info);
								setResult(keyValue);
								// Published only at the root's end tag, so a partly read reply
								// never replaces the list.
								cities = list;
							}
						}
					}
					eventType = parser.next();
				}
			}

			if (inStream != null) {
				inStream.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
			// The failure test uses the inherited result field, so it only passes once a value has
			// been set there.
			if (result == null) {
				throw new Exception();
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public final ArrayList getCities() {
		return cities;
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
