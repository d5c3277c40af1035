/*
 * Sends the whole profile, personal and enterprise parts together, as one XML request and keeps
 * the ret/info reply. The ProfileUpdateData given to the constructor is read field by field, with
 * each value escaped and wrapped in its own element. The request is logged and posted, then the
 * reply is parsed. setResult and getResult are overridden to use profileResult, and execute writes
 * that field directly instead of calling setResult. A missing update_profile_if_res end tag, a
 * non-200 status or any exception makes execute throw.
 */
package com.velrerio.vitae.interfaces.profile;

import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.model.ProfileUpdateData;
import com.velrerio.vitae.util.Logger;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

/**
 * 维护个人信息接口。
 *
 */
public final class ProfileUpdater extends BaseRequest {

	/**
	 * Backs both getResult and setResult. It holds the last reply pair, or whatever a caller last
	 * set.
	 */
	private KeyValue profileResult;
	private ProfileUpdateData profile;

	/**
	 * This is the only constructor. profile must not be null, because execute reads its fields
	 * without a check.
	 */
	public ProfileUpdater(ProfileUpdateData profile) {
		this.profile = profile;
	}

	@Override
	public final void execute() {
		InputStream inStream = null;
		OutputStream outputStream = null;
		DataOutputStream dataOutputStream = null;
		InputStreamReader reader = null;
		HttpURLConnection connection = null;
		// Doubles as the success flag: it is non-null only if the reply's root element closed
		// during this call.
		KeyValue keyValue = null;

		try {
			connection = openConnection("http://203.0.113.10:8080/mcvpj/updateProfileIF.do");
			connection.connect();

			outputStream = connection.getOutputStream();
			dataOutputStream = new DataOutputStream(outputStream);

			StringBuffer buffer = new StringBuffer();
			buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			buffer.append("<update_profile_if_req>");
			// Every field is sent, even unset ones, which appear as the text "null". Element names
			// go out verbatim, so renaming one changes what the request carries.
			buffer.append("<p_user_id>" + escapeXml(profile.userId) + "</p_user_id>");
			buffer.append("<p_user_type>" + escapeXml(profile.userType) + "</p_user_type>");
			buffer.append("<p_nickname>" + escapeXml(profile.nickname) + "</p_nickname>");
			buffer.append("<p_realname>" + escapeXml(profile.realName) + "</p_realname>");
			buffer.append("<p_gander>" + escapeXml(profile.gender) + "</p_gander>");
			buffer.append("<p_pbirthday>" + escapeXml(profile.personBirthday) + "</p_pbirthday>");
			buffer.append("<p_pmobile>" + escapeXml(profile.personMobile) + "</p_pmobile>");
			buffer.append("<p_pfix_telno>" + escapeXml(profile.personFixTelNo) + "</p_pfix_telno>");
			buffer.append("<p_pemail>" + escapeXml(profile.personEmail) + "</p_pemail>");
			buffer.append("<p_phokou>" + escapeXml(profile.personHukou) + "</p_phokou>");
			buffer.append("<p_paddress>" + escapeXml(profile.personAddress) + "</p_paddress>");
			buffer.append("<p_pcity>" + escapeXml(profile.personCity) + "</p_pcity>");
			buffer.append("<p_pprovince>" + escapeXml(profile.personProvince) + "</p_pprovince>");
			buffer.append("<p_pindustry>" + escapeXml(profile.personIndustry) + "</p_pindustry>");
			buffer.append("<p_plasted_position>" + escapeXml(profile.personLastPosition) + "</p_plasted_position>");
			buffer.append("<p_poffer_position>" + escapeXml(profile.personOfferPosition) + "</p_poffer_position>");
			buffer.append("<p_pperson_desc>" + escapeXml(profile.personDesc) + "</p_pperson_desc>");
			buffer.append("<p_emobile_telno>" + escapeXml(profile.enterpriseMobileTelNo) + "</p_emobile_telno>");
			buffer.append("<p_efix_telno>" + escapeXml(profile.enterpriseFixTelNo) + "</p_efix_telno>");
			buffer.append("<p_efax_no>" + escapeXml(profile.enterpriseFaxNo) + "</p_efax_no>");
			buffer.append("<p_eemail_addr>" + escapeXml(profile.enterpriseEmailAddr) + "</p_eemail_addr>");
			buffer.append("<p_eaddress>" + escapeXml(profile.enterpriseAddress) + "</p_eaddress>");

			buffer.append("<p_ecity>" + escapeXml(profile.enterpriseCity) + "</p_ecity>");
			buffer.append("<p_eprovince>" + escapeXml(profile.enterpriseProvince) + "</p_eprovince>");
			buffer.append("<p_eindustry>" + escapeXml(profile.enterpriseIndustry) + "</p_eindustry>");
			buffer.append("<p_ecompanyname>" + escapeXml(profile.enterpriseCompanyName) + "</p_ecompanyname>");
			buffer.append("<p_ecompanydesc>" + escapeXml(profile.enterpriseCompanyDesc) + "</p_ecompanydesc>");
			buffer.append("<p_edeptment>" + escapeXml(profile.enterpriseDepartment) + "</p_edeptment>");
			buffer.append("<p_eoffer_position>" + escapeXml(profile.enterpriseOfferPosition) + "</p_eoffer_position>");
			buffer.append("<p_eoffer_position_desc>" + escapeXml(profile.enterpriseOfferPositionDesc) + "</p_eoffer_position_desc>");
			// escapeXml takes Object, so any non-string field is also turned into text with
			// String.valueOf.
			buffer.append("<p_eoffer_num>" + escapeXml(profile.enterpriseOfferNum) + "</p_eoffer_num>");
			buffer.append("<p_everified>" + escapeXml(profile.enterpriseVerified) + "</p_everified>");
			buffer.append("</update_profile_if_req>");

			// The logged body holds every personal and enterprise value in the request.
			Logger.log("Profile_UpdateProfile", buffer.toString());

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
								parser.next();
								ret = parser.getText();
							} else if (name.equals("info")) {
								parser.next();
								info = parser.getText();
							}
						} else if (eventType == XmlPullParser.END_TAG) {
							if (name.equals("update_profile_if_res")) {
								keyValue = new KeyValue();
								keyValue.setKey(ret);
								keyValue.setValue(info);
								// Assigned directly rather than through setResult; here both reach
								// the same field.
								profileResult = keyValue;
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
			if (keyValue == null) {
				// Tests the local rather than profileResult, so a value set earlier through
				// setResult cannot hide a failed call.
				throw new Exception();
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	public final void setResult(KeyValue result) {
		// Replaces the inherited behaviour completely, because nothing is passed on to the
		// superclass.
		this.profileResult = result;
	}

	@Override
	public final KeyValue getResult() {
		// Returns null until execute succeeds or setResult is called.
		return this.profileResult;
	}

	// Escapes markup characters so the value stays text inside the request XML
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		// For example, "R&D <Team>" becomes "R&amp;D &lt;Team&gt;", because '&' is handled before
		// the other two.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T resolves to RuntimeException at the throw site. This lets a checked exception leave
		// execute unwrapped, and the method never returns normally.
		throw (T) thrown;
	}
}
