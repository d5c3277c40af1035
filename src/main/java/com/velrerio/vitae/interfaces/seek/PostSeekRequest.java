/*
 * Submits one job-seeking entry as an XML document and records the server's answer. execute builds
 * the post_seek_if_req body from the fields, escaping each value, and posts it. On HTTP 200 it
 * pull-parses the reply for ret and info. When post_seek_if_res closes, these become the key and
 * value of a KeyValue passed to setResult. If no such result is produced execute throws, and every
 * failure, checked or not, leaves the method unchanged through sneakyThrow even though none is
 * declared.
 */
package com.velrerio.vitae.interfaces.seek;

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
 * 发布求职信息
 */
public final class PostSeekRequest extends BaseRequest {

	//条件对应参数
	private String userId;
	private String seekNo;
	private String status;
	private String jobType;
	private String industry;
	private String position;
	private String location;
	private String salary;
	private String selfAssessment;
	private String publishDate;
	private String endDate;
	private String favouriteNum;
	private String transferNum;
	private String attribute1;
	private String attribute2;
	private String attribute3;
	private String attribute4;
	private String attribute5;
	private String deleteFlag;//delete_flg
	
	//构造函数
	public PostSeekRequest() {
	}
	/**
	 * Arguments are positional and all strings, so a swapped pair such as industry and position
	 * still compiles.
	 */
	public PostSeekRequest(String userId, String seekNo, String status, String jobType, String industry, String position, String location,
			String salary, String selfAssessment, String publishDate, String endDate, String favouriteNum, String transferNum, String attribute1, 
			String attribute2, String attribute3, String attribute4, String attribute5) {
		this.userId = userId;
		this.seekNo = seekNo;
		this.status = status;
		this.jobType = jobType;
		this.position = position;
		this.industry = industry;
		this.location = location;
		this.salary = salary;
		this.selfAssessment = selfAssessment;
		this.publishDate = publishDate;
		this.endDate = endDate;
		this.favouriteNum = favouriteNum;
		this.transferNum = transferNum;
		this.attribute1 =attribute1;
		this.attribute2 =attribute2;
		this.attribute3 =attribute3;
		this.attribute4 =attribute4;
		this.attribute5 =attribute5;
		
	}

	@Override
	public void execute() {
		InputStreamReader isr = null;
		OutputStream os = null;
		DataOutputStream out = null;
		InputStream is = null;
		// Stays null unless the reply's root element closes; the check after the connection is
		// closed depends on this.
		KeyValue result = null;
		
		try {
			String link =  "http://203.0.113.10:8080/mcvpj/postSeekIF.do";
			System.out.println("link = " + link);
			
			HttpURLConnection conn = this.openConnection(link);
			
			conn.connect();
			os = conn.getOutputStream();
			//创建一个新的数据输出流，将数据写入指定基础输出流
			out = new DataOutputStream(os);
			//写入post_seek_if_req提交数据
			StringBuffer sendXml = new StringBuffer();
			String xmlField = "";
			sendXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sendXml.append("<post_seek_if_req>");
			// Each value passes through escapeXml, so a position of R&D is sent as R&amp;D and
			// cannot break the element structure.
			xmlField = "<p_user_id>"+escapeXml(userId)+"</p_user_id>";
        	sendXml.append(xmlField);
        	xmlField = "<p_seek_no>"+escapeXml(seekNo)+"</p_seek_no>";
        	sendXml.append(xmlField);
        	xmlField = "<p_status>"+escapeXml(status)+"</p_status>";
        	sendXml.append(xmlField);
        	xmlField = "<p_job_type>"+escapeXml(jobType)+"</p_job_type>";
        	sendXml.append(xmlField);
        	xmlField = "<p_industry>"+escapeXml(industry)+"</p_industry>";
        	sendXml.append(xmlField);
        	xmlField = "<p_position>"+escapeXml(position)+"</p_position>";
        	sendXml.append(xmlField);
        	xmlField = "<p_location>"+escapeXml(location)+"</p_location>";
        	sendXml.append(xmlField);
        	xmlField = "<p_salary>"+escapeXml(salary)+"</p_salary>";
        	sendXml.append(xmlField);
        	xmlField = "<p_self_assessment>"+escapeXml(selfAssessment)+"</p_self_assessment>";
        	sendXml.append(xmlField);
        	xmlField = "<p_publishymd>"+escapeXml(publishDate)+"</p_publishymd>";
        	sendXml.append(xmlField);
        	xmlField = "<p_endymd>"+escapeXml(endDate)+"</p_endymd>";
        	sendXml.append(xmlField);
        	xmlField = "<p_favourite_num>"+escapeXml(favouriteNum)+"</p_favourite_num>";
        	sendXml.append(xmlField);
        	xmlField = "<p_transfer_num>"+escapeXml(transferNum)+"</p_transfer_num>";
        	sendXml.append(xmlField);
        	xmlField = "<p_attribute1>"+escapeXml(attribute1)+"</p_attribute1>";
        	sendXml.append(xmlField);
        	xmlField = "<p_attribute2>"+escapeXml(attribute2)+"</p_attribute2>";
        	sendXml.append(xmlField);
        	xmlField = "<p_attribute3>"+escapeXml(attribute3)+"</p_attribute3>";
        	sendXml.append(xmlField);
        	xmlField = "<p_attribute4>"+escapeXml(attribute4)+"</p_attribute4>";
        	sendXml.append(xmlField);
        	xmlField = "<p_attribute5>"+escapeXml(attribute5)+"</p_attribute5>";
        	sendXml.append(xmlField);
        	xmlField = "<p_delete_flg>"+escapeXml(deleteFlag)+"</p_delete_flg>";
        	sendXml.append(xmlField);
			sendXml.append("</post_seek_if_req>");
			
			//写入请求数据
			out.write(sendXml.toString().getBytes());
			//刷新数据输出流 ,将当前缓冲区内的数据强制写入流当中
			out.flush();
			//取得httpConnection的响应信息
			int httpcode = conn.getResponseCode();
			System.out.println(httpcode);
			String ret = "";
			String info = "";
			// On any other status nothing is parsed, result stays null and the method ends in the
			// exception below.
			if (httpcode == 200) {
				//获取连接上resource的输入流
				is = conn.getInputStream();
				//创建并返回与基于字节的输入流is相应的Reader
				isr = new InputStreamReader(is, "utf-8");
				//xmlpullparser 是pull解析方式的一个接口，使用时通过xmlPuller获得一个实现此接口的对象parser
				XmlPullParser parser = Xml.newPullParser();
				//初始化解析器完成后将等待解析的xml文档输送给解析器
				parser.setInput(isr);
				//取得最初的解析事件
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					//returns the name of the tag
					String tagName = parser.getName();
					//解析各属性值
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// Advancing onto the text event inside the branch reads the element's
						// content; the next() at the loop's end then steps onto the closing tag.
						if (tagName.equals("ret")) {
							//取得下一个解析事件
							eventType = parser.next();
							//获得解析的值
		    				ret = parser.getText();
						} else if (tagName.equals("info")) {
							eventType = parser.next();
							info = parser.getText();
						}
						break;
					case XmlPullParser.END_TAG:
						// The closing root tag is where the parsed ret and info are published; a
						// reply without it yields no result.
						if(tagName.equals("post_seek_if_res")){
							result = new KeyValue();
							result.setKey(ret);
							result.setValue(info);
							/*
							 * 	设置处理结果	
							 */
							setResult(result);
						}
					break;
					}
						eventType = parser.next();
						/* Returns the type of the next event,*/
				}	
			}
			// 关闭连接
			out.close();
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
			/*
			 * 添加判断返回值是否合法
			 */
			if(result == null){
				// A bare Exception with no message signals that no result was parsed, for example
				// after an HTTP 500 reply.
				throw new Exception();
			}
		} catch (Throwable e) {
			// Catching Throwable covers I/O and parser errors as well as the exception above, and
			// all of them reach the caller as originally thrown.
			throw sneakyThrow(e);
		}
	}

	// 转义XML特殊字符，null仍按"null"写入
	private static String escapeXml(String value) {
		if (value == null) {
			return "null";
		}
		// The ampersand is replaced first so the entities added afterwards are not escaped again;
		// with & replaced last, a < would end up as &amp;lt;. For example, a<b&c becomes
		// a&lt;b&amp;c. Quotes are not replaced.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// 不声明受检异常而将其原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type parameter is unchecked and erased at run time, so the original
		// throwable is thrown unchanged. Declaring a RuntimeException return type lets callers
		// write throw sneakyThrow(e), so the compiler treats the catch block as ending there.
		throw (T) thrown;
	}

}
