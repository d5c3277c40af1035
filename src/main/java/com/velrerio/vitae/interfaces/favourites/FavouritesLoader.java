/*
 * Asks the server for one page of a user's favourites and turns the XML reply into ResumeDetail
 * items plus a PageInfo. execute builds the request from the three constructor strings, then walks
 * the reply event by event. Per-item values collect in local variables and become an item each
 * time a lists element closes. Result, list and page info are published together only when the
 * response root closes, so getFavourites and getPageInfo return null until an execute has
 * completed.
 */
package com.velrerio.vitae.interfaces.favourites;

import android.text.TextUtils;
import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.model.PageInfo;
import com.velrerio.vitae.model.ResumeDetail;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取收藏列表（分页）。
 *
 */
public final class FavouritesLoader extends BaseRequest {

	/**
	 * The three constructor values are sent, escaped, as the p_user_id, p_change_page and
	 * p_current_page elements.
	 */
	private String userId;
	private String changePage;
	private String currentPage;
	/**
	 * Null until a reply's root element closes; it then holds every item of that reply, and is
	 * empty when the reply had no lists elements.
	 */
	private ArrayList<ResumeDetail> favourites;
	private PageInfo pageInfo;

	public FavouritesLoader(String userId, String changePage, String currentPage) {
		this.userId = userId;
		this.changePage = changePage;
		this.currentPage = currentPage;
	}

	public final ArrayList<ResumeDetail> getFavourites() {
		return favourites;
	}

	public final PageInfo getPageInfo() {
		return pageInfo;
	}

	// Escapes a value for use inside the XML request body
	private static String escape(String value) {
		// String.valueOf turns a null into the text "null", which is then sent as is; htmlEncode
		// replaces markup characters, so "a<b" goes out as "a&lt;b" and cannot break the element
		// structure.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	public final void execute() throws Exception {
		HttpURLConnection connection = openConnection("http://203.0.113.10:8080/mcvpj/getFavouriteListIF.do");
		connection.connect();
		OutputStream outputStream = connection.getOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
		InputStream inStream = null;
		InputStreamReader reader = null;
		KeyValue keyValue = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buffer.append("<get_favourite_list_if_req>");
		buffer.append("<p_user_id>" + escape(userId) + "</p_user_id>");
		buffer.append("<p_change_page>" + escape(changePage) + "</p_change_page>");
		buffer.append("<p_current_page>" + escape(currentPage) + "</p_current_page>");
		buffer.append("</get_favourite_list_if_req>");
		// getBytes() uses the platform default charset, which on Android is UTF-8, matching the
		// encoding declared in the XML header.
		dataOutputStream.write(buffer.toString().getBytes());
		dataOutputStream.flush();
		// Any status other than 200 skips parsing entirely, so keyValue stays null and the method
		// throws after closing the streams.
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			inStream = connection.getInputStream();
			reader = new InputStreamReader(inStream, "utf-8");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			int eventType = parser.getEventType();
			String ret = "", info = "";
			String favouriteNo = "", infoType = "", ownerId = "", infoNo = "", nickname = "", position = "";
			String positionDesc = "", publishYmd = "", applyNum = "", pictureUrl = "";
			ArrayList<ResumeDetail> list = null;
			PageInfo page = new PageInfo();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for text and document events, so whitespace between tags is
				// passed over and only tag events are examined.
				String name = parser.getName();
				if (name != null) {
					if (eventType == XmlPullParser.START_TAG) {
						// Opening the root creates the list that each closing lists element
						// appends to.
						if (name.equals("get_favourite_list_if_res")) {
							list = new ArrayList<ResumeDetail>();
						} else if (name.equals("ret")) {
							// Each value branch steps one event and reads its text; for an empty
							// element that event is the end tag, whose text is null, so the field
							// becomes null.
							parser.next();
							ret = parser.getText();
						} else if (name.equals("info")) {
							parser.next();
							info = parser.getText();
						} else if (name.equals("numOfOnePage")) {
							parser.next();
							page.setNumOfOnePage(parser.getText());
						} else if (name.equals("startIndex")) {
							parser.next();
							page.setStartIndex(parser.getText());
						} else if (name.equals("endIndex")) {
							parser.next();
							page.setEndIndex(parser.getText());
						} else if (name.equals("currentPage")) {
							parser.next();
							page.setCurrentPage(parser.getText());
						} else if (name.equals("totalPage")) {
							parser.next();
							page.setTotalPage(parser.getText());
						} else if (name.equals("totalRecord")) {
							parser.next();
							page.setTotalRecord(parser.getText());
						} else if (name.equals("favourite_no")) {
							parser.next();
							favouriteNo = parser.getText();
						} else if (name.equals("info_type")) {
							parser.next();
							infoType = parser.getText();
						} else if (name.equals("user_id")) {
							parser.next();
							ownerId = parser.getText();
						} else if (name.equals("info_no")) {
							parser.next();
							infoNo = parser.getText();
						} else if (name.equals("nickname")) {
							parser.next();
							nickname = parser.getText();
						} else if (name.equals("position")) {
							parser.next();
							position = parser.getText();
						} else if (name.equals("position_desc")) {
							parser.next();
							positionDesc = parser.getText();
						} else if (name.equals("publishymd")) {
							parser.next();
							publishYmd = parser.getText();
						} else if (name.equals("apply_num")) {
							parser.next();
							applyNum = parser.getText();
						} else if (name.equals("picture_url")) {
							parser.next();
							pictureUrl = parser.getText();
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						// A closing lists element ends one favourite entry and turns the collected
						// locals into an item.
						if (name.equals("lists")) {
							ResumeDetail item = new ResumeDetail();
							item.setFavouriteNo(favouriteNo);
							item.setInfoType(infoType);
							// info_type "1" fills the recruit fields; any other value, including
							// null, fills the seek fields. For example, an entry with info_type
							// "2" and user_id "u9" gets seekUserId "u9" and leaves recruitUserId
							// unset.
							if ("1".equals(infoType)) {
								item.setRecruitUserId(ownerId);
								item.setRecruitRecron(infoNo);
								item.setRecruitNickname(nickname);
								item.setRecruitPosition(position);
								item.setRecruitPositionDesc(positionDesc);
								item.setRecruitPublishYmd(publishYmd);
								item.setRecruitApplyNum(applyNum);
								item.setRecruitPicture(pictureUrl);
							} else {
								item.setSeekUserId(ownerId);
								item.setSeekRecron(infoNo);
								item.setSeekNickname(nickname);
								item.setSeekPosition(position);
								item.setSeekPositionDesc(positionDesc);
								item.setSeekPublishYmd(publishYmd);
								item.setSeekApplyNum(applyNum);
								item.setSeekPicture(pictureUrl);
							}
							list.add(item);
						} else if (name.equals("get_favourite_list_if_res")) {
							keyValue = new KeyValue();
							keyValue.setKey(ret);
							keyValue.setValue(info);
							setResult(keyValue);
							favourites = list;
							pageInfo = page;
						}
					}
				}
				// When a value branch has already moved onto the text, this call lands on that
				// element's end tag, which matches no branch and is passed over.
				eventType = parser.next();
			}
		}
		// Streams and the connection are closed before the result check, so the throw below leaves
		// nothing open.
		dataOutputStream.close();
		outputStream.close();
		if (inStream != null) {
			inStream.close();
		}
		if (reader != null) {
			reader.close();
		}
		connection.disconnect();
		// A null keyValue means the response root never closed, through a non-200 status or a
		// truncated reply; execute then throws an Exception with no message.
		if (keyValue == null) {
			throw new Exception();
		}
	}
}
