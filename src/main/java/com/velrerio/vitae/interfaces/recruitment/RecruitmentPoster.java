/*
 * Submits one job posting and reports the server's return code and message. The constructor takes
 * all nineteen values in a fixed order, and execute writes each one, escaped, into a
 * post_recr_if_req document sent through the inherited openConnection. Only an HTTP 200 reply is
 * parsed: the text of ret and info is collected and, when post_recr_if_res closes, stored through
 * setResult as a KeyValue. If no result has been recorded by the end, execute throws.
 */
package com.velrerio.vitae.interfaces.recruitment;

import android.text.TextUtils;
import android.util.Xml;

import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.interfaces.BaseRequest;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

public final class RecruitmentPoster extends BaseRequest {
	private String userId;
	private String recrNo;
	private String status;
	private String jobType;
	private String industry;
	private String position;
	private String deptment;
	private String location;
	private String recrNum;
	private String offeredSalary;
	private String positionDesc;
	private String positionRequire;
	private String companyName;
	private String companyDesc;
	private String publishDate;
	private String endDate;
	private String favouriteNum;
	private String transferNum;
	private String applyNum;

    /**
     * Arguments are positional strings with no checks, so swapping two of them, such as
     * publishDate and endDate, sends each value under the other's element.
     */
    public RecruitmentPoster(String userId, String recrNo, String status, String jobType, String industry, String position, String deptment, String location, 
            String recrNum, String offeredSalary, String positionDesc, String positionRequire, String companyName, String companyDesc, String publishDate, String endDate, 
            String favouriteNum, String transferNum, String applyNum)
    {
        this.userId = userId;
        this.recrNo = recrNo;
        this.status = status;
        this.jobType = jobType;
        this.industry = industry;
        this.position = position;
        this.deptment = deptment;
        this.location = location;
        this.recrNum = recrNum;
        this.offeredSalary = offeredSalary;
        this.positionDesc = positionDesc;
        this.positionRequire = positionRequire;
        this.companyName = companyName;
        this.companyDesc = companyDesc;
        this.publishDate = publishDate;
        this.endDate = endDate;
        this.favouriteNum = favouriteNum;
        this.transferNum = transferNum;
        this.applyNum = applyNum;
    }

	// Escapes XML special characters so field values cannot alter the request document
	private static String escape(String value)
	{
		// String.valueOf turns a null argument into the text null, and htmlEncode replaces markup
		// characters, so a description such as a<b is sent as a&lt;b.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	public final void execute() throws Exception
	{
		InputStreamReader inputSReader = null;
		HttpURLConnection httpUrlConn=openConnection("http://203.0.113.10:8080/mcvpj/postRecrIF.do");
		// Connecting is not guarded here, so a network failure propagates to the caller as an
		// exception instead of producing a result.
		httpUrlConn.connect();
		OutputStream outputStream=httpUrlConn.getOutputStream();
		DataOutputStream dos=new DataOutputStream(outputStream);
		StringBuffer buffer=new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		buffer.append("<post_recr_if_req>");
		buffer.append("<p_user_id>"+escape(userId)+"</p_user_id>");
		buffer.append("<p_recr_no>"+escape(recrNo)+"</p_recr_no>");
		buffer.append("<p_status>"+escape(status)+"</p_status>");
		buffer.append("<p_job_type>"+escape(jobType)+"</p_job_type>");
		buffer.append("<p_industry>"+escape(industry)+"</p_industry>");
		// The element is spelled p_posittion, the same spelling the list reply uses for this
		// value.
		buffer.append("<p_posittion>"+escape(position)+"</p_posittion>");
		buffer.append("<p_deptment>"+escape(deptment)+"</p_deptment>");
		buffer.append("<p_location>"+escape(location)+"</p_location>");
		buffer.append("<p_recr_num>"+escape(recrNum)+"</p_recr_num>");
		buffer.append("<p_offered_salary>"+escape(offeredSalary)+"</p_offered_salary>");
		buffer.append("<p_position_desc>"+escape(positionDesc)+"</p_position_desc>");
		buffer.append("<p_position_require>"+escape(positionRequire)+"</p_position_require>");
		buffer.append("<p_company_name>"+escape(companyName)+"</p_company_name>");
		buffer.append("<p_company_desc>"+escape(companyDesc)+"</p_company_desc>");
		// publishDate and endDate go out under the publishymd and endymd elements exactly as
		// given, without any date formatting.
		buffer.append("<p_publishymd>"+escape(publishDate)+"</p_publishymd>");
		buffer.append("<p_endymd>"+escape(endDate)+"</p_endymd>");
		buffer.append("<p_favourite_num>"+escape(favouriteNum)+"</p_favourite_num>");
		buffer.append("<p_transfer_num>"+escape(transferNum)+"</p_transfer_num>");
		buffer.append("<p_apply_num>"+escape(applyNum)+"</p_apply_num>");
		buffer.append("</post_recr_if_req>");
		// getBytes uses the platform charset, which is UTF-8 on Android, matching the declared
		// encoding.
		dos.write(buffer.toString().getBytes());
		dos.flush();
		InputStream inputStream = null;
		// Any other status code skips parsing entirely, so this call records no result.
		if(httpUrlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
			inputStream = httpUrlConn.getInputStream();
			inputSReader = new InputStreamReader(inputStream,"utf-8");
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputSReader);
			int eventType = xmlPullParser.getEventType();
			// Both start empty. An empty ret or info element yields null, because getText after
			// the start tag then sees the end tag.
			String ret = "";
            String info = "";
			while(eventType != XmlPullParser.END_DOCUMENT){
				String currentTag = xmlPullParser.getName();
                if(currentTag != null)
                {
                    switch(eventType)
                    {
					case XmlPullParser.START_TAG://开始元素事件
					{
	                    if (currentTag.equals("ret"))
	                    {
	                        xmlPullParser.next();
	                        ret = xmlPullParser.getText();
	                    } else
	                    if (currentTag.equals("info"))
	                    {
	                        xmlPullParser.next();
	                        info = xmlPullParser.getText();
	                    }
					}break;
					case XmlPullParser.END_TAG://结束元素事件
					{
						// The result is set only when the root closes, so a truncated reply
						// records nothing.
						if (currentTag.equals("post_recr_if_res"))
						{
							KeyValue keyValue=new KeyValue();
							keyValue.setKey(ret);
							keyValue.setValue(info);
							this.setResult(keyValue);
								
						};
					}break;
					}
                

				}
				eventType = xmlPullParser.next();
			}
		}
		// Cleanup runs for both parsed and unparsed replies, and the connection is released last.
		dos.close();
		if(inputStream!=null){
			inputStream.close();
		}
		if(outputStream!=null){
			outputStream.close();
		}
		if(inputSReader!=null){
			inputSReader.close();
		}
		if(httpUrlConn!=null){
			httpUrlConn.disconnect();
		}
		// result is the inherited field, and a missing result is reported only as a bare Exception
		// with no message.
		if(result==null) {
			throw new Exception();
		}
		
	}
	
}
