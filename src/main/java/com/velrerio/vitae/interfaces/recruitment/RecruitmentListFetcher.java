/*
 * Fetches one page of job postings, keeps the raw reply in a cache file on external storage, and
 * parses that file into TypeOneRecord objects plus paging data. execute first tries to connect. If
 * that fails, or if the server does not answer HTTP 200, it parses the file from an earlier call
 * instead and clears the static online flag. On success the reply bytes overwrite the cache before
 * parsing, so the network and offline paths share one parser. Results become visible through
 * setResult, items and pageInfo only when the parser reaches the closing get_all_recr_list_if_res
 * element.
 */
package com.velrerio.vitae.interfaces.recruitment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.velrerio.utils.FileUtils;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.model.PageInfo;
import com.velrerio.vitae.model.TypeOneRecord;
import com.velrerio.vitae.interfaces.BaseRequest;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class RecruitmentListFetcher extends BaseRequest{
	private String userId;
	private String cityId;
	private String selectFlg;
	private String changePage;
	private String currentPage;
	/**
	 * Every instance uses the same cache file name, so each successful fetch replaces the single
	 * cached page.
	 */
	private String fileName;
	private Context context;
	/**
	 * Static, so it reflects the most recent execute of any instance: true when that call got a
	 * fresh reply, false when it fell back to the cache.
	 */
	public static boolean online=true;
	private ArrayList items;
	private PageInfo pageInfo;

	/**
	 * The request parameters stay null and are sent as the text null.
	 */
	public RecruitmentListFetcher(){
		fileName="Recruitment_RecrList.xml";
	}
	public RecruitmentListFetcher(String userId, String cityId, String selectFlg,
			String changePage, String currentPage, Context context) {
		super();
		fileName="Recruitment_RecrList.xml";
		this.userId = userId;
		this.cityId = cityId;
		this.selectFlg = selectFlg;
		this.changePage = changePage;
		this.currentPage = currentPage;
		this.context=context;
	}

	// Escapes XML special characters so field values cannot alter the request document
	private static String escape(String value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	@Override
	public final void execute() throws Exception {
		HttpURLConnection connection=null;
		DataOutputStream dos=null;
		InputStream inputStream=null;
		OutputStream outputStream=null;
		ArrayList list=null;
		// The cache location is prepared before connecting, because both the online and the
		// offline path end by reading this file.
		FileUtils.createDir("/sdcard/.vatie/");
        FileUtils.createFile("/sdcard/.vatie/"+fileName);
        File file=new File("/sdcard/.vatie/"+fileName);
		connection=openConnection("http://203.0.113.10:8080/mcvpj/getAllRecrListIF.do");
		// Reset first, so a fallback from an earlier call does not carry over into this one.
		online=true;
		boolean connected=true;
		// A failed connect is not rethrown; it switches this call to the cached file.
		try {
			connection.connect();
		} catch (Exception e) {
			// Offline: fall back to the cached response file
			connected=false;
			online=false;
		}
		if(connected){
			outputStream=connection.getOutputStream();
			dos=new DataOutputStream(outputStream);
			StringBuffer buffer=new StringBuffer();
			buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			buffer.append("<get_all_recr_list_if_req>");
			buffer.append("<p_user_id>"+escape(userId)+"</p_user_id>");
			buffer.append("<p_city_id>"+escape(cityId)+"</p_city_id>");
			buffer.append("<p_select_flg>"+escape(selectFlg)+"</p_select_flg>");
			buffer.append("<p_change_page>"+escape(changePage)+"</p_change_page>");
			// currentPage here still refers to the field, because the local of the same name is
			// declared only after the request is built.
			buffer.append("<p_current_page>"+escape(currentPage)+"</p_current_page>");
			buffer.append("</get_all_recr_list_if_req>");
			Logger.log("get recruitment", cityId);
			Logger.log("Recruitment_RecrList", buffer.toString());
			dos.write(buffer.toString().getBytes());
			dos.flush();
			if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
				inputStream=connection.getInputStream();
				// FileOutputStream truncates the file, so the new reply fully replaces the cached
				// one; the bytes are copied in 1024-byte chunks without decoding.
				FileOutputStream fo=new FileOutputStream(file);
				byte[] b=new byte[1024];
				int r;
				while((r=inputStream.read(b))!=-1){
					fo.write(b,0,r);
				}
				fo.close();
			} else {
				// An error reply leaves the cached list, which is shown as offline data
				online=false;
			}
		}
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// The file is parsed in every case. After a failed connect or an error status it holds
		// whatever an earlier successful call stored, and if nothing was ever stored, no result
		// can be read from it.
		FileInputStream fi=new FileInputStream(file);
		xmlPullParser.setInput(fi,"utf-8");
		int eventType = xmlPullParser.getEventType();
		// These paging values come from the reply and end up in pageInfo; from here on, the local
		// currentPage hides the field.
		String numOfOnePage="",startIndex="",endIndex="",currentPage="",totalPage="",totalRecord="";
		String pUserId="";
		String recrNo="";
		String status="";
		String jobType="";
		String industry="";
		String posittion="";
		String deptment="";
		String location="";
		String recrNum="";
		String salary="";
		String positionDesc="";
		String positionRequire="";
		String companyName="";
		String companyDesc="";
		String publishYMD="";
		String endYMD="";
		String favouriteNum="";
		String transferNum="";
		String applyNum="";
		String nickname="";
		String pictureUrl="";
		String updateDate="";
		String ret="";
        String info="";
        // keyValue stays null unless the root element closes, and that null is what the final
        // check tests.
        TypeOneRecord item=null;
        KeyValue keyValue=null;
	
				while(eventType != XmlPullParser.END_DOCUMENT){
					// Only named events matter here, because text between tags is read directly
					// after each start tag.
					String currentTag=xmlPullParser.getName();
					if(currentTag!=null){
						
						switch(eventType){
						case XmlPullParser.START_TAG://开始元素事件
							if(currentTag.equals("ret")){
								// Reading the text right after the start tag stores null for an
								// empty element. Values are not reset between records, so a record
								// without a tag inherits the previous record's value.
								xmlPullParser.next();
								ret=xmlPullParser.getText();
							}else if(currentTag.equals("info")){
								xmlPullParser.next();
								info=xmlPullParser.getText();
							}else if(currentTag.equals("numOfOnePage")){
								xmlPullParser.next();
								numOfOnePage=xmlPullParser.getText();
							}else if(currentTag.equals("startIndex")){
								xmlPullParser.next();
								startIndex=xmlPullParser.getText();
							}else if(currentTag.equals("endIndex")){
								xmlPullParser.next();
								endIndex=xmlPullParser.getText();
							}else if(currentTag.equals("currentPage")){
								xmlPullParser.next();
								currentPage=xmlPullParser.getText();
							}else if(currentTag.equals("totalPage")){
								xmlPullParser.next();
								totalPage=xmlPullParser.getText();
							}else if(currentTag.equals("totalRecord")){
								xmlPullParser.next();
								totalRecord=xmlPullParser.getText();
							}else if(currentTag.equals("user_id")){
								xmlPullParser.next();
								pUserId=xmlPullParser.getText();
							}else if(currentTag.equals("recr_no")){
								xmlPullParser.next();
								recrNo=xmlPullParser.getText();
							}else if(currentTag.equals("status")){
								xmlPullParser.next();
								status=xmlPullParser.getText();
							}else if(currentTag.equals("job_type")){
								xmlPullParser.next();
								jobType=xmlPullParser.getText();
							}else if(currentTag.equals("industry")){
								xmlPullParser.next();
								industry=xmlPullParser.getText();
							}else if(currentTag.equals("posittion")){
								xmlPullParser.next();
								posittion=xmlPullParser.getText();
							}else if(currentTag.equals("deptment")){
								xmlPullParser.next();
								deptment=xmlPullParser.getText();
							}else if(currentTag.equals("location")){
								xmlPullParser.next();
								location=xmlPullParser.getText();
							}else if(currentTag.equals("recr_num")){
								xmlPullParser.next();
								recrNum=xmlPullParser.getText();
							}else if(currentTag.equals("salary")){
								xmlPullParser.next();
								salary=xmlPullParser.getText();
							}else if(currentTag.equals("position_desc")){
								xmlPullParser.next();
								positionDesc=xmlPullParser.getText();
							}else if(currentTag.equals("position_require")){
								xmlPullParser.next();
								positionRequire=xmlPullParser.getText();
							}else if(currentTag.equals("company_name")){
								xmlPullParser.next();
								companyName=xmlPullParser.getText();
							}else if(currentTag.equals("company_desc")){
								xmlPullParser.next();
								companyDesc=xmlPullParser.getText();
							}else if(currentTag.equals("publishymd")){
								xmlPullParser.next();
								publishYMD=xmlPullParser.getText();
							}else if(currentTag.equals("endymd")){
								xmlPullParser.next();
								endYMD=xmlPullParser.getText();
							}else if(currentTag.equals("favourite_num")){
								xmlPullParser.next();
								favouriteNum=xmlPullParser.getText();
							}else if(currentTag.equals("transfer_num")){
								xmlPullParser.next();
								transferNum=xmlPullParser.getText();
							}else if(currentTag.equals("apply_num")){
								xmlPullParser.next();
								applyNum=xmlPullParser.getText();
							}else if(currentTag.equals("nickname")){
								xmlPullParser.next();
								nickname=xmlPullParser.getText();
							}else if(currentTag.equals("picture_url")){
								xmlPullParser.next();
								pictureUrl=xmlPullParser.getText();
							}else if(currentTag.equals("update_date")){
								xmlPullParser.next();
								updateDate=xmlPullParser.getText();
							}else if(currentTag.equals("get_all_recr_list_if_res")){
								// lists elements must appear after this opening tag, since list is
								// created only here.
								list=new ArrayList();
							}
							break;
						case XmlPullParser.END_TAG://结束元素事件
						{
							if (currentTag.equals("lists"))
							{
								// Builds one TypeOneRecord for each closing lists element from the
								// current values; the reply's posittion tag feeds setPosition.
								item=new TypeOneRecord();
								item.setUserId(pUserId);
								item.setRecrNo(recrNo);
								item.setStatus(status);
								item.setJobType(jobType);
								item.setIndustry(industry);
								item.setPosition(posittion);
								item.setDeptment(deptment);
								item.setLocation(location);
								item.setRecrNum(recrNum);
								item.setSalary(salary);
								item.setPositionDesc(positionDesc);
								item.setPositionRequire(positionRequire);
								item.setCompanyName(companyName);
								item.setCompanyDesc(companyDesc);
								item.setPublishYmd(publishYMD);
								item.setEndYmd(endYMD);
								item.setFavouriteNum(favouriteNum);
								item.setTransferNum(transferNum);
								item.setApplyNum(applyNum);
								item.setNickname(nickname);
								item.setPictureUrl(pictureUrl);
								item.setUpdateDate(updateDate);
								list.add(item);
							};
							if (currentTag.equals("get_all_recr_list_if_res"))
							{
								// The result pairs ret as key with info as value, and items and a
								// fresh PageInfo are published together with it.
								keyValue=new KeyValue();
								keyValue.setKey(ret);
								keyValue.setValue(info);
								this.setResult(keyValue);
								items=list;
								pageInfo = new PageInfo();
								pageInfo.setNumOfOnePage(numOfOnePage);
	                            pageInfo.setStartIndex(startIndex);
	                            pageInfo.setEndIndex(endIndex);
	                            pageInfo.setCurrentPage(currentPage);
	                            pageInfo.setTotalPage(totalPage);
	                            pageInfo.setTotalRecord(totalRecord);
							}
						}
						break;
						}
					}
					eventType=xmlPullParser.next();
				}
				// The cache stream is closed first, then the network streams if they were opened,
				// and finally the connection.
				fi.close();
				if(outputStream!=null){
					outputStream.close();
				}
				if(dos!=null){
					dos.close();
				}
				if(inputStream!=null){
					inputStream.close();
				}
				if(connection!=null){
					connection.disconnect();
				}
				// A reply that never closed get_all_recr_list_if_res, whether it came from the
				// network or from the cache, ends the call with a bare Exception after cleanup.
				if(keyValue==null){
					throw new Exception();
				}
	
	
	}
	/**
	 * Returns the raw list of TypeOneRecord objects from the last completed parse, or null before
	 * any parse has completed.
	 */
	public final ArrayList getItems() {
		return items;
	}
	
		
	
}
