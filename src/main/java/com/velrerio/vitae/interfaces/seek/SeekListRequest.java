/*
 * Fetches a page of job-seeking listings and keeps the raw reply as a cache file on external
 * storage. It then always parses that file, so an earlier cached reply is read when the connection
 * cannot be opened. execute sends the query fields as XML and copies the body of an HTTP 200 reply
 * into the file. It then pull-parses the file into TypeTwoRecord entries and a PageInfo, with ret
 * and info passed to setResult. The static connected flag records whether the last connect
 * succeeded, and execute throws, undeclared, when the parsed file lacks the closing response root.
 */
package com.velrerio.vitae.interfaces.seek;

import android.content.Context;
import android.util.Xml;

import com.velrerio.utils.FileUtils;
import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.model.PageInfo;
import com.velrerio.vitae.model.TypeTwoRecord;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获得求职信息列表
 * 
 */
public final class SeekListRequest extends BaseRequest {

	// 查询条件对应参数
	private String userId;
	private String cityId;
	private String selectFlag;
	private String changePage;
	private String currentPage;

	private Context context;
	/**
	 * Cache file name in the fixed folder; every run writes the same file, so it holds only the
	 * latest reply.
	 */
	private String fileName = "Seek_SeekList.xml";
	//网络连接是否正常
	public static boolean connected = true;
	
	// 构造函数
	public SeekListRequest() {
	}

	/**
	 * 构造函数
	 * 
	 * @param userId
	 * @param cityId
	 * @param selectFlag
	 * @param changePage
	 * @param currentPage
	 * @param context
	 */
	public SeekListRequest(String userId, String cityId, String selectFlag,
			String changePage, String currentPage, Context context) {
		this.userId = userId;
		this.cityId = cityId;
		this.selectFlag = selectFlag;
		this.changePage = changePage;
		this.currentPage = currentPage;
		this.context = context;
	}

	// result包含的内容
	private ArrayList items;
	/**
	 * Set only when the response root closes, at the same moment as items, which is a raw list of
	 * TypeTwoRecord.
	 */
	private PageInfo page;

	/**
	 * 对外调用函数
	 */
	@Override
	@SuppressWarnings( { "null", "unchecked" })
	public final void execute() {
		try {
		InputStream is = null;
		OutputStream os = null;
		DataOutputStream out = null;
		KeyValue result = null;

		FileOutputStream fos = null;
		StringBuffer sbXml = new StringBuffer();
		
		//通过缓存文件取得求职信息
 		  //程序文件夹路径
		  String strFolder = "/sdcard/.vatie/";
		  FileUtils.createDir(strFolder);
		  
		  //建立XML的缓存文件
		  File file = new File(strFolder+fileName);
		  
		  String link = "http://203.0.113.10:8080/mcvpj/getAllSeekListIF.do";
		
			HttpURLConnection conn = this.openConnection(link);
			// connected is static and shared by every instance, so it reflects only the latest
			// execute call of any of them. It is reset here so an earlier failure does not stick.
			// Only connect below is guarded, so failures in the later network steps still reach
			// the outer catch.
			connected = true;
			//连接失败时不抛出异常，继续解析已有的缓存文件
			try{	conn.connect();}catch(Exception ex){connected =false;}
			// The old cache file is deleted only when online. If the reply is then not 200, no new
			// file is written, and opening it below fails with FileNotFoundException, which is
			// rethrown.
			if(connected){
			//删除以前的文件；离线时保留它，作为缓存解析
			FileUtils.deleteFile(strFolder+fileName);
				
			os = conn.getOutputStream();
			// 创建一个新的数据输出流，将数据写入指定基础输出流
			out = new DataOutputStream(os);
			
			// 写入get_all_seek_list_if_req提交数据
			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sb.append("<get_all_seek_list_if_req>");
			// Values are appended as they are; a null field becomes the text null through string
			// concatenation.
			sb.append("<p_user_id>" + this.userId + "</p_user_id>");
			sb.append("<p_city_id>" + this.cityId + "</p_city_id>");
			sb.append("<p_select_flg>" + this.selectFlag + "</p_select_flg>");
			sb.append("<p_change_page>" + this.changePage + "</p_change_page>");
			sb.append("<p_current_page>" + this.currentPage	+ "</p_current_page>");
			sb.append("</get_all_seek_list_if_req>");
			Logger.log("Seek_SeekList", sb.toString());
	
			// 写入请求数据
			out.write(sb.toString().getBytes());
			
			// 刷新数据输出流 ,将当前缓冲区内的数据强制写入流当中
			out.flush();

			// 取得httpConnection的响应信息
			int httpcode = conn.getResponseCode();

			if (httpcode == 200) {
				// 获取连接上resource的输入流
				is = conn.getInputStream();
				
				// The body is copied byte for byte in chunks of up to 1024 bytes; a 2500-byte body
				// might arrive as 1024, 1024 and 452 bytes before read returns -1.
				fos = new FileOutputStream(file);
				
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				while ((length = is.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
				}
				//将文档正文写入文件
				fos.close();
			}
			
		}
			// 使用android提供的pull解析器,初始化解析器完成后将等待解析的xml文档输送给解析器
			XmlPullParser parser = Xml.newPullParser();
			
			//解析本地缓存文件
			FileInputStream fis = new FileInputStream(file);
			// Parsing always reads the file, whether it was just written or left from an earlier
			// run; offline with no cache file, opening it throws FileNotFoundException.
			parser.setInput(fis, "utf-8");
			
			// 取得最初的解析事件
			int eventType = parser.getEventType();
			
			// 匹配各标签并提取值
			String ret = "";
			String info = "";
			String numOfOnePage = "";
			String startIndex = "";
			String endIndex = "";
			String currentPage = "";
			String totalPage = "";
			String totalRecord = "";
			ArrayList detail = null;
			String user_id = "";
			String seek_no = "";
			String status = "";
			String job_type = "";
			String industry = "";
			String posittion = "";
			String location = "";
			String salary = "";
			String self_assessment = "";
			String publishymd = "";
			String endymd = "";
			String favourite_num = "";
			String transfer_num = "";
			String nickname = "";
			String picture_url = "";
			String update_date = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// returns the name of the tag
				String tagName = parser.getName();
				// Only named events, which here means start and end tags, are examined; text
				// events are skipped.
				if (tagName != null) {
					// 解析各属性值
					switch (eventType) {
					case XmlPullParser.START_TAG:
						
						// Each matched tag advances onto its text and stores it. For
						// <currentPage>2</currentPage>, currentPage becomes "2", and the loop's
						// own next() then reaches the end tag.
						if (tagName.equals("ret")) {
							eventType = parser.next();
							ret = parser.getText();
						} else if (tagName.equals("info")) {
							eventType = parser.next();
							info = parser.getText();
						} else if (tagName.equals("numOfOnePage")) {
							eventType = parser.next();
							numOfOnePage = parser.getText();
						} else if (tagName.equals("startIndex")) {
							eventType = parser.next();
							startIndex = parser.getText();
						} else if (tagName.equals("endIndex")) {
							eventType = parser.next();
							endIndex = parser.getText();
						} else if (tagName.equals("currentPage")) {
							eventType = parser.next();
							currentPage = parser.getText();
						} else if (tagName.equals("totalPage")) {
							eventType = parser.next();
							totalPage = parser.getText();
						} else if (tagName.equals("totalRecord")) {
							eventType = parser.next();
							totalRecord = parser.getText();
						} else if (tagName.equals("user_id")) {
							eventType = parser.next();
							user_id = parser.getText();
						} else if (tagName.equals("seek_no")) {
							eventType = parser.next();
							seek_no = parser.getText();
						} else if (tagName.equals("status")) {
							eventType = parser.next();
							status = parser.getText();
						} else if (tagName.equals("job_type")) {
							eventType = parser.next();
							job_type = parser.getText();
						} else if (tagName.equals("industry")) {
							eventType = parser.next();
							industry = parser.getText();
						} else if (tagName.equals("posittion")) {
							// The posittion tag is matched exactly as written, so it must stay
							// identical to the reply's spelling.
							eventType = parser.next();
							posittion = parser.getText();
						} else if (tagName.equals("location")) {
							eventType = parser.next();
							location = parser.getText();
						} else if (tagName.equals("salary")) {
							eventType = parser.next();
							salary = parser.getText();
						} else if (tagName.equals("self_assessment")) {
							eventType = parser.next();
							self_assessment = parser.getText();
						} else if (tagName.equals("publishymd")) {
							eventType = parser.next();
							publishymd = parser.getText();
						} else if (tagName.equals("endymd")) {
							eventType = parser.next();
							endymd = parser.getText();
						} else if (tagName.equals("favourite_num")) {
							eventType = parser.next();
							favourite_num = parser.getText();
						} else if (tagName.equals("transfer_num")) {
							eventType = parser.next();
							transfer_num = parser.getText();
						} else if (tagName.equals("nickname")) {
							eventType = parser.next();
							nickname = parser.getText();
						} else if (tagName.equals("picture_url")) {
							eventType = parser.next();
							picture_url = parser.getText();
						} else if (tagName.equals("update_date")) {
							eventType = parser.next();
							update_date = parser.getText();
						} else if (tagName.equals("get_all_seek_list_if_res")) {
							// The list is created by the root start tag, so listing elements must
							// follow it.
							detail = new ArrayList();
						}
						break;
					case XmlPullParser.END_TAG:
						if (tagName.equals("lists")) {
							TypeTwoRecord item = new TypeTwoRecord();
							item.setUserId(user_id);
							// The seek_no text is stored through setRecrNo of TypeTwoRecord.
							item.setRecrNo(seek_no);
							item.setStatus(status);
							item.setJobType(job_type);
							item.setIndustry(industry);
							item.setPosition(posittion);
							item.setLocation(location);
							item.setSalary(salary);
							item.setSelfAssessment(self_assessment);
							item.setPublishYmd(publishymd);
							item.setEndYmd(endymd);
							item.setFavouriteNum(favourite_num);
							item.setTransferNum(transfer_num);
							item.setNickname(nickname);
							item.setPictureUrl(picture_url);
							item.setUpdateDate(update_date);
							detail.add(item);
						}
						// At the closing root, result, items and page are all published together;
						// the page values stay strings exactly as read.
						if (tagName.equals("get_all_seek_list_if_res")) {
							result = new KeyValue();
							result.setKey(ret);
							result.setValue(info);
							/*
							 * 	设置处理结果	
							 */
							setResult(result);
							items = detail;
							
							PageInfo pageInfo = new PageInfo();
							pageInfo.setNumOfOnePage(numOfOnePage);
							pageInfo.setStartIndex(startIndex);
							pageInfo.setEndIndex(endIndex);
							pageInfo.setCurrentPage(currentPage);
							pageInfo.setTotalPage(totalPage);
							pageInfo.setTotalRecord(totalRecord);
							this.page = pageInfo;
						}
						break;
					}
				}
				eventType = parser.next();
			}
			fis.close();
		
		// 关闭连接
		if (os != null) {
			os.close();
		}
		// On the offline path os, out and is were never opened, hence these null checks.
		if (out != null) {
			out.close();
		}
		if (is != null) {
			is.close();
		}
		if (conn != null) {
			conn.disconnect();
		}
		/*
		 * 添加判断返回值是否合法
		 */
		if(result == null){
			// Reached when the file had no closing response root, for example a cached file from a
			// failed or truncated reply.
			throw new Exception();
		}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 传出函数
	 */
	public final ArrayList getItems() {
		// Returns the stored list itself, or null before a complete parse.
		return items;
	}

	// 不声明受检异常而将其原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Uses the same erased unchecked cast as PostSeekRequest, letting execute rethrow checked
		// I/O and parser exceptions without declaring them.
		throw (T) thrown;
	}

}
