/*
 * Posts a paging query for a user's contacts and turns the XML reply into a list of PersonListItem
 * objects. execute builds the request document from the three query fields and sends it. On HTTP
 * 200 it walks the reply with a pull parser, gathering tag text into locals, and builds one item
 * each time a lists element closes. When the get_person_list_if_res root closes, the return code,
 * info text and list are copied into the fields, after which getPersons returns the list. execute
 * must therefore run before getPersons, and I/O or parse errors reach the caller as the declared
 * checked exceptions.
 */
package com.velrerio.vitae.interfaces.seek;

import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.util.Logger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获得所有人脉
 */
public final class PersonListRequest extends BaseRequest {

	//查询条件对应参数
	private String userId;
	/**
	 * Paging inputs copied unchanged into the p_change_page and p_current_page elements.
	 */
	private String changePage;
	private String currentPage;
	
	//构造函数
	public PersonListRequest() {
	}
	public PersonListRequest(String userId, String changePage, String currentPage) {
		this.userId = userId;
		this.changePage = changePage;
		this.currentPage = currentPage;
	}

	//result包含的内容
	private String returnCode;
	private String info;
	/**
	 * Raw list of PersonListItem; it is null until a reply's root element closes, and it stays
	 * null when the HTTP code is not 200.
	 */
	private ArrayList persons;

	/**
	 * 对外调用函数
	 */
	@Override
	public final void execute() throws IOException, XmlPullParserException {
		String link = "http://203.0.113.10:8080/mcvpj/getPersonListIF.do";
		HttpURLConnection conn = this.openConnection(link);
		conn.connect();
		OutputStream os = conn.getOutputStream();
		DataOutputStream out = new DataOutputStream(os);
		InputStream is = null;
		InputStreamReader isr = null;
		// 写入提交数据
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<get_person_list_if_req>");
		// Values are concatenated as they are, and a null field is written as the text null by
		// string concatenation, giving for example <p_user_id>null</p_user_id>.
		sb.append("<p_user_id>" + this.userId + "</p_user_id>");
		sb.append("<p_change_page>" + this.changePage + "</p_change_page>");
		sb.append("<p_current_page>" + this.currentPage + "</p_current_page>");
		sb.append("</get_person_list_if_req>");
		Logger.log("Seek_Person", sb.toString());
		out.write(sb.toString().getBytes());
		out.flush();
		// Any status other than 200 skips parsing without raising an error, leaving returnCode,
		// info and persons as they were.
		int httpcode = conn.getResponseCode();
		if (httpcode == 200) {
			is = conn.getInputStream();
			isr = new InputStreamReader(is, "utf-8");
        	//使用android提供的pull解析器,初始化解析器完成后将等待解析的xml文档输送给解析器
	        XmlPullParser pullParser = Xml.newPullParser();
	        pullParser.setInput(isr);
	        
	        //解析代码
	        
	        int eventType = pullParser.getEventType();
	        
			String ret = "";
			String info = "";
			
			// Stays null until the get_person_list_if_res start tag is seen, so every lists
			// element must come after it in the reply.
			ArrayList detail = null;
			String user_id = "";
			String user_type = "";
			String username = "";
			String password = "";
			String nickname = "";
			String picture_url = "";
			String birthday = "";
			String mobile_telno = "";
			String fix_telno = "";
			String email_addr = "";
			String hokou = "";
			String address = "";
			String city = "";
			String province = "";
			String industry = "";
			String lasted_position = "";
			String desire_position = "";
			String person_desc = "";
			String follower_num = "";
			String fan_num = "";
			String seek_num = "";
			String recr_num = "";
			String favourite_num = "";
			String login_num = "";
	        
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	        	String tagName = pullParser.getName();//returns the name of the tag.
	        	// Text and document events have no name, so only start and end tags reach the
	        	// switch.
	        	if (tagName != null) {
	        		switch (eventType) {
		        		case XmlPullParser.START_TAG:
		        			//匹配各标签并提取值
		        			if (tagName.equals("ret")) {
		        				// For a recognised tag the parser is advanced one event onto its
		        				// text and the text is read; the next() at the bottom of the loop
		        				// then lands on the end tag. For <ret>0</ret> this gives START_TAG
		        				// ret, then TEXT "0" so ret becomes "0", then END_TAG ret, which
		        				// matches nothing.
		        				eventType = pullParser.next();
		        				ret = pullParser.getText();
							} else if (tagName.equals("info")) {
								eventType = pullParser.next();
								info = pullParser.getText();
							}else if (tagName.equals("user_id")) {
								eventType = pullParser.next();
		        				user_id = pullParser.getText();
							}else if (tagName.equals("user_type")) {
								eventType = pullParser.next();
								user_type = pullParser.getText();
							}else if (tagName.equals("username")) {
		        				eventType = pullParser.next();
		        				username = pullParser.getText();
							} else if (tagName.equals("password")) {
								eventType = pullParser.next();
								password = pullParser.getText();
							}else if (tagName.equals("nickname")) {
								eventType = pullParser.next();
								nickname = pullParser.getText();
							}else if (tagName.equals("picture_url")) {
		        				eventType = pullParser.next();
		        				picture_url = pullParser.getText();
							} else if (tagName.equals("p_birthday")) {
								eventType = pullParser.next();
								birthday = pullParser.getText();
							}else if (tagName.equals("p_mobile_telno")) {
		        				eventType = pullParser.next();
		        				mobile_telno = pullParser.getText();
							} else if (tagName.equals("p_fix_telno")) {
								eventType = pullParser.next();
								fix_telno = pullParser.getText();
							}else if (tagName.equals("p_email_addr")) {
		        				eventType = pullParser.next();
		        				email_addr = pullParser.getText();
							} else if (tagName.equals("p_hokou")) {
								eventType = pullParser.next();
								hokou = pullParser.getText();
							}
							else if (tagName.equals("p_address")) {
								eventType = pullParser.next();
								address = pullParser.getText();
							} else if (tagName.equals("p_city")) {
								eventType = pullParser.next();
								city = pullParser.getText();
							}else if (tagName.equals("p_province")) {
								eventType = pullParser.next();
								province = pullParser.getText();
							} else if (tagName.equals("p_industry")) {
								eventType = pullParser.next();
								industry = pullParser.getText();
							}else if (tagName.equals("p_lasted_position")) {
								eventType = pullParser.next();
								lasted_position = pullParser.getText();
							} else if (tagName.equals("p_desire_position")) {
								eventType = pullParser.next();
								desire_position = pullParser.getText();
							}else if (tagName.equals("p_person_desc")) {
								eventType = pullParser.next();
								person_desc = pullParser.getText();
							}else if (tagName.equals("follower_num")) {
								eventType = pullParser.next();
								follower_num = pullParser.getText();
							} else if (tagName.equals("fan_num")) {
								eventType = pullParser.next();
								fan_num = pullParser.getText();
							}
							else if (tagName.equals("seek_num")) {
								eventType = pullParser.next();
								seek_num = pullParser.getText();
							} else if (tagName.equals("recr_num")) {
								eventType = pullParser.next();
								recr_num = pullParser.getText();
							}else if (tagName.equals("favourite_num")) {
								eventType = pullParser.next();
								favourite_num = pullParser.getText();
							}else if (tagName.equals("login_num")) {
								eventType = pullParser.next();
								login_num = pullParser.getText();
							} else if (tagName.equals("get_person_list_if_res")) {
								detail = new ArrayList();
							}
		        			break;
		        		case XmlPullParser.END_TAG:
		        			// A closing lists tag marks one complete person; the item takes
		        			// whatever values the locals hold at that moment.
		        			if (tagName.equals("lists")) {
		        				PersonListItem item = new PersonListItem(this);
		        				item.setUserId(user_id);
		        				item.setUserType(user_type);
		        				item.setUsername(username);
		        				item.setPassword(password);
		        				item.setNickname(nickname);
		        				item.setPictureUrl(picture_url);
				        		item.setBirthday(birthday);
				        		item.setMobileTel(mobile_telno);
				        		item.setFixTel(fix_telno);
				        		item.setEmail(email_addr);
				        		item.setHokou(hokou);
				        		item.setAddress(address);
				        		item.setCity(city);
				        		item.setProvince(province);
				        		item.setIndustry(industry);
				        		item.setLastedPosition(lasted_position);
				        		item.setDesirePosition(desire_position);
				        		item.setPersonDesc(person_desc);
				        		item.setFollowerNum(follower_num);
				        		item.setFanNum(fan_num);
				        		item.setSeekNum(seek_num);
				        		item.setRecrNum(recr_num);
				        		item.setFavouriteNum(favourite_num);
				        		item.setLoginNum(login_num);
		        				detail.add(item);
							} if (tagName.equals("get_person_list_if_res")) {
								this.returnCode = ret;
								this.info = info;
								this.persons = detail;
							}
		        			break;
	        		}
	        	}
	        	// Advances on every iteration, including after a tag whose text was read, so the
	        	// loop always moves forward until END_DOCUMENT.
	        	eventType = pullParser.next();//取得下一个解析事件
	        }
	    }
		// 关闭连接
		out.close();
		// This point is reached only when no exception was thrown above; on a non-200 reply is and
		// isr are still null, hence the checks.
		if (is != null) {
			is.close();
		}
		if (os != null) {
			os.close();
		}
		if (isr != null) {
			isr.close();
		}
		if (conn != null) {
			conn.disconnect();
		}
	}
	
	/**
	 * 传出函数
	 */
	public final ArrayList getPersons() {
		// Returns the stored list itself, not a copy, or null if execute has not completed a
		// parse.
		return persons;
	}
}
