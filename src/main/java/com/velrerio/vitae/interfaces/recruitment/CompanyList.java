/*
 * Requests one page of company entries and turns the XML reply into CompanyItem objects. execute
 * posts a small XML document with the user id, page-change value and current page through the
 * inherited openConnection, and it parses the reply only on HTTP 200. Element text is collected
 * into local variables. Each closing lists element turns the current values into a CompanyItem,
 * and the closing get_company_list_if_res element publishes the return code, message and list into
 * the fields. Callers read the list through getCompanies after execute returns.
 */
package com.velrerio.vitae.interfaces.recruitment;

import android.text.TextUtils;
import android.util.Xml;

import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.BaseRequest;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class CompanyList extends BaseRequest {
	
	/**
	 * Log tag for the request body; inside the parse loop, the loop's own tag variable hides this
	 * field.
	 */
	private String tag="Recruitment_Company";
	private String userId;
	private String changePage;
	private String currentPage;
	private String message;
	private String retCode;
	/**
	 * Stays as it was until a reply closes get_company_list_if_res, so a non-200 reply or a
	 * truncated document leaves the previous value, which starts as null.
	 */
	private ArrayList companies;

    /**
     * Leaves all three parameters null, and escape then sends each of them as the text null.
     */
    public CompanyList() {
    }
    
    public CompanyList(String userId, String changePage, String currentPage) {
        this.userId = userId;
        this.changePage = changePage;
        this.currentPage = currentPage;
    }

	// Escapes XML special characters so field values cannot alter the request document
	private static String escape(String value)
	{
		// String.valueOf maps null to the four letters null, and htmlEncode turns markup
		// characters into entities, so a value such as A&B is sent as A&amp;B.
		return TextUtils.htmlEncode(String.valueOf(value));
	}
    
    @Override
    public final void execute()
        throws IOException, XmlPullParserException
    {
		InputStream inputStream=null;
		InputStreamReader inputSR=null;
		HttpURLConnection connection=openConnection("http://203.0.113.10:8080/mcvpj/getCompanyListIF.do");
		connection.connect();
		OutputStream outputStream=connection.getOutputStream();
		DataOutputStream dos=new DataOutputStream(outputStream);
		StringBuffer buffer=new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buffer.append("<get_company_list_if_req>");
		buffer.append("<p_user_id>"+escape(userId)+"</p_user_id>");
		buffer.append("<p_change_page>" + escape(changePage) + "</p_change_page>");
        buffer.append("<p_current_page>" + escape(currentPage) + "</p_current_page>");
		buffer.append("</get_company_list_if_req>");
		Logger.log(tag, buffer.toString());
		// getBytes uses the platform charset, which is UTF-8 on Android and so matches the
		// declaration at the top of the body.
		dos.write(buffer.toString().getBytes());
		dos.flush();
		if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
			inputStream=connection.getInputStream();
			inputSR=new InputStreamReader(inputStream, "utf-8");
			XmlPullParser parser=Xml.newPullParser();
			parser.setInput(inputSR);
			int eventType=parser.getEventType();
			// Values start empty and are never reset between records, so an entry that lacks a tag
			// carries the previous entry's value for it.
			String user_id="";
			String user_type="";
			String username = "";
			String nickname = "";
			String picture_url = "";
			String e_mobile_telno = "";
			String e_fix_telno = "";
			String e_email_addr = "";
			String e_address = "";
			String e_city = "";
			String e_province = "";
			String e_industry = "";
			String e_companyname = "";
			String e_companydesc = "";
			String e_deptment = "";
			String e_offered_position = "";
			String e_offered_position_desc = "";
			String e_offered_num = "";
			String e_verified = "";
			String follower_num = "";
			String fans_num = "";
			String seek_num = "";
			String recr_num = "";
			String favourite_num = "";
			String login_num = "";
			// The list is created only at the start of get_company_list_if_res, so lists elements
			// must sit inside that root for add to have a list to add to.
			ArrayList companyList=null;
			String ret="";
			String info="";
			while(eventType!=XmlPullParser.END_DOCUMENT){
				String tag=parser.getName();
				// Text and document events have no name, so only start and end tags reach the
				// switch.
				if(tag!=null){
					switch(eventType){
					case XmlPullParser.START_TAG:
						if (tag.equals("ret")) {
							// Moves to the element's text. For an empty element the next event is
							// the end tag, so getText yields null and that null is stored.
							parser.next();
							ret = parser.getText();
						}else if(tag.equals("info")){
							parser.next();
							info=parser.getText();
						}else if(tag.equals("user_id")){
							parser.next();
							user_id=parser.getText();
						}else if(tag.equals("user_type")){
							parser.next();
							user_type=parser.getText();
						}else if(tag.equals("username")){
							parser.next();
							username=parser.getText();
						}else if(tag.equals("nickname")){
							parser.next();
							nickname=parser.getText();
						}else if(tag.equals("picture_url")){
							parser.next();
							picture_url=parser.getText();
						}else if(tag.equals("e_mobile_telno")){
							parser.next();
							e_mobile_telno=parser.getText();
						}else if(tag.equals("e_fix_telno")){
							parser.next();
							e_fix_telno=parser.getText();
						}else if(tag.equals("e_email_addr")){
							parser.next();
							e_email_addr=parser.getText();
						}else if(tag.equals("e_address")){
							parser.next();
							e_address=parser.getText();
						}else if(tag.equals("e_city")){
							parser.next();
							e_city=parser.getText();
						}else if(tag.equals("e_province")){
							parser.next();
							e_province=parser.getText();
						}else if(tag.equals("e_industry")){
							parser.next();
							e_industry=parser.getText();
						}else if(tag.equals("e_companyname")){
							parser.next();
							e_companyname=parser.getText();
						}else if(tag.equals("e_companydesc")){
							parser.next();
							e_companydesc=parser.getText();
						}else if(tag.equals("e_deptment")){
							parser.next();
							e_deptment=parser.getText();
						}else if(tag.equals("e_offered_position")){
							parser.next();
							e_offered_position=parser.getText();
						}else if(tag.equals("e_offered_position_desc")){
							parser.next();
							e_offered_position_desc=parser.getText();
						}else if(tag.equals("e_offered_num")){
							parser.next();
							e_offered_num=parser.getText();
						}else if(tag.equals("e_verified")){
							parser.next();
							e_verified=parser.getText();
						}else if(tag.equals("follower_num")){
							parser.next();
							follower_num=parser.getText();
						}else if(tag.equals("fans_num")){
							parser.next();
							fans_num=parser.getText();
						}else if(tag.equals("seek_num")){
							parser.next();
							seek_num=parser.getText();
						}else if(tag.equals("recr_num")){
							parser.next();
							recr_num=parser.getText();
						}else if(tag.equals("favourite_num")){
							parser.next();
							favourite_num=parser.getText();
						}else if(tag.equals("login_num")){
							parser.next();
							login_num=parser.getText();
						}else if(tag.equals("get_company_list_if_res")){
							companyList=new ArrayList();
						}
						break;
					case XmlPullParser.END_TAG:
						// Each closing lists element is one company: all 25 collected values are
						// copied into a new item tied to this request.
						if(tag.equals("lists")){
							CompanyItem item=new CompanyItem(this);
							item.setUserId(user_id);
							item.setUserType(user_type);
							item.setUsername(username);
							item.setNickname(nickname);
							item.setPictureUrl(picture_url);
							item.setMobileTelno(e_mobile_telno);
							item.setFixTelno(e_fix_telno);
							item.setEmail(e_email_addr);
							item.setAddress(e_address);
							item.setCity(e_city);
							item.setProvince(e_province);
							item.setIndustry(e_industry);
							item.setCompanyName(e_companyname);
							item.setCompanyDesc(e_companydesc);
							item.setDepartment(e_deptment);
							item.setOfferedPosition(e_offered_position);
							item.setOfferedPositionDesc(e_offered_position_desc);
							item.setOfferedNum(e_offered_num);
							item.setVerified(e_verified);
							item.setFollowerNum(follower_num);
							item.setFansNum(fans_num);
							item.setSeekNum(seek_num);
							item.setRecrNum(recr_num);
							item.setFavouriteNum(favourite_num);
							item.setLoginNum(login_num);
							companyList.add(item);
						}
						// Closing the root is the only point where results become visible, so a
						// reply cut off before it leaves the fields unchanged.
						if (tag.equals("get_company_list_if_res")) {
							 retCode=ret;
							 message=info;
							 companies=companyList;
							}
						
						break;
					}
				}
				eventType=parser.next();
			}
		}
		// Cleanup runs after parsing whether or not the reply was HTTP 200, and the connection is
		// disconnected last.
		if(outputStream!=null){
			outputStream.close();
		}
		dos.close();
		if(inputStream!=null){
			inputStream.close();
		}
		if(inputSR!=null){
			inputSR.close();
		}
		if(connection!=null){
			connection.disconnect();
		}
    }
    
	/**
	 * Returns the raw list of CompanyItem objects from the last completed reply, or null if no
	 * reply has completed.
	 */
	public final ArrayList getCompanies() {
		return companies;
	}
    
}
