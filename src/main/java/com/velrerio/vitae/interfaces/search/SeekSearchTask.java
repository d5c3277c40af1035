/*
 * Runs one job-seeker search and keeps the parsed reply on the instance, following the same steps
 * as the recruitment search but against searchSeekIF.do with search_seek_if_req and
 * search_seek_if_res as root elements. execute escapes and posts the four parameters, then on HTTP
 * 200 pulls field texts into locals and builds a TypeTwoRecord at each closing lists tag. At the
 * closing root tag it hands a KeyValue of ret and info to setResult and stores the record list and
 * a PageInfo. Callers construct the task, call execute, then read getResults.
 */
package com.velrerio.vitae.interfaces.search;

import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.model.PageInfo;
import com.velrerio.vitae.model.TypeTwoRecord;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Searches job-seeker entries. It sends the same four parameters as the recruitment search and
 * builds TypeTwoRecord objects, a ret/info result and page info from the reply.
 */
public final class SeekSearchTask extends BaseRequest {

    /**
     * All four parameters stay null and are sent as the text "null", because escapeXml uses
     * String.valueOf.
     */
    public SeekSearchTask() {

    }

    /**
     * Values are stored as given and read only when execute assembles the request.
     */
    public SeekSearchTask(String userId, String searchKey,
            String changePage, String currentPage) {

        this.userId = userId;
        this.searchKey = searchKey;
        this.changePage = changePage;
        this.currentPage = currentPage;
    }

    /**
     * Ends normally only if the root end tag was parsed; a non-200 status or a reply without it
     * leaves kv null and throws, and any other failure keeps its original type through rethrow.
     */
    @Override
    public final void execute() {

        // Set only at the search_seek_if_res end tag and tested after parsing to decide success.
        KeyValue kv   = null;
        HttpURLConnection httpConn              = null;
        OutputStream outStream                  = null;
        DataOutputStream dataOutStream          = null;
        InputStream inputStream                 = null;
        InputStreamReader inputStreamReader     = null;

        try {

            httpConn = openConnection("http://203.0.113.10:8080/mcvpj/searchSeekIF.do");

            // The body has to be written and flushed before getResponseCode, which completes the
            // request.
            httpConn.connect();
            outStream = httpConn.getOutputStream();
            dataOutStream = new DataOutputStream(outStream);

            // 组装参数
            StringBuffer buffer = new StringBuffer();
            buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            buffer.append("<search_seek_if_req>");
            // 组装用户id
            String pUserId = "<p_user_id>"
                    + escapeXml(userId)
                    + "</p_user_id>";
            buffer.append(pUserId);
            // 检索关键字
            String pSearchKey = "<p_search_key>"
                    + escapeXml(searchKey)
                    + "</p_search_key>";
            buffer.append(pSearchKey);
            // 上/下页标志
            String pChangePage = "<p_change_page>"
                    + escapeXml(changePage)
                    + "</p_change_page>";
            buffer.append(pChangePage);
            // 当前页码
            String pCurrentPage = "<p_current_page>"
                    + escapeXml(currentPage)
                    + "</p_current_page>";
            buffer.append(pCurrentPage);
            buffer.append("</search_seek_if_req>");
            String content = buffer.toString();

            dataOutStream.write(content.getBytes());
            dataOutStream.flush();

            // 错误码指
            int responseCode = httpConn.getResponseCode();
            // Other status codes skip parsing, which leaves kv null and leads to the exception
            // after cleanup.
            if (responseCode == 200) { // http响应成功

                // 数据返回成功后,处理返回数据
                inputStream = httpConn.getInputStream();
                // The reply is always decoded as UTF-8.
                inputStreamReader = new InputStreamReader(inputStream, "utf-8");
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStreamReader);
                int eventType = parser.getEventType();

                // Empty-string defaults mean a missing tag gives "" in the result and page info,
                // not null.
                String ret = "";
                String info = "";
                String numOfOnePage = "";
                String startIndex = "";
                String endIndex = "";
                String curPage = "";
                String totalPage = "";
                String totalRecord = "";

                // These shadow the request fields of the same names inside execute. They keep
                // their values across records, so a record lacking a tag inherits that tag's value
                // from the previous one.
                String userId = "";
                String seekNo = "";
                String status = "";
                String jobType = "";
                String industry = "";
                String position = "";
                String location = "";
                String salary = "";
                String selfAssessment = "";
                String publishYmd = "";
                String endYmd = "";
                String favouriteNum = "";
                String transferNum = "";
                String nickname = "";
                String pictureUrl = "";
                String updateDate = "";

                // Allocated at the root start tag; stays empty if the reply has no lists elements.
                ArrayList<TypeTwoRecord> resList = null;

                while (eventType != XmlPullParser.END_DOCUMENT) {

                    // Only START_TAG and END_TAG events have a name, so text and document events
                    // fall through to the next() call.
                    String tag = parser.getName();
                    if (tag != null) {

                        if (eventType == XmlPullParser.START_TAG) {

                            if (tag.equals("ret")) {
                                // Moves to the text event and reads it; the loop's next() then
                                // steps onto this element's end tag. Example:
                                // <seek_no>12</seek_no> gives seekNo = "12".
                                parser.next();
                                ret = parser.getText();

                            } else if (tag.equals("info")) {
                                parser.next();
                                info = parser.getText();

                            } else if (tag.equals("numOfOnePage")) {
                                parser.next();
                                numOfOnePage = parser.getText();

                            } else if (tag.equals("startIndex")) {
                                parser.next();
                                startIndex = parser.getText();

                            } else if (tag.equals("endIndex")) {
                                parser.next();
                                endIndex = parser.getText();

                            } else if (tag.equals("currentPage")) {
                                parser.next();
                                // Kept in curPage so the reply's page number does not overwrite
                                // the request's currentPage field.
                                curPage = parser.getText();

                            } else if (tag.equals("totalPage")) {
                                parser.next();
                                totalPage = parser.getText();

                            } else if (tag.equals("totalRecord")) {
                                parser.next();
                                totalRecord = parser.getText();

                            } else if (tag.equals("user_id")) {
                                parser.next();
                                userId = parser.getText();

                            } else if (tag.equals("seek_no")) {
                                parser.next();
                                seekNo = parser.getText();

                            } else if (tag.equals("status")) {
                                parser.next();
                                status = parser.getText();

                            } else if (tag.equals("job_type")) {
                                parser.next();
                                jobType = parser.getText();

                            } else if (tag.equals("industry")) {
                                parser.next();
                                industry = parser.getText();

                            } else if (tag.equals("position")) {
                                parser.next();
                                position = parser.getText();

                            } else if (tag.equals("location")) {
                                parser.next();
                                location = parser.getText();

                            } else if (tag.equals("salary")) {
                                parser.next();
                                salary = parser.getText();

                            } else if (tag.equals("self_assessment")) {
                                parser.next();
                                selfAssessment = parser.getText();

                            } else if (tag.equals("publishymd")) {
                                parser.next();
                                publishYmd = parser.getText();

                            } else if (tag.equals("endymd")) {
                                parser.next();
                                endYmd = parser.getText();

                            } else if (tag.equals("favourite_num")) {
                                parser.next();
                                favouriteNum = parser.getText();

                            } else if (tag.equals("transfer_num")) {
                                parser.next();
                                transferNum = parser.getText();

                            } else if (tag.equals("nickname")) {
                                parser.next();
                                nickname = parser.getText();

                            } else if (tag.equals("picture_url")) {
                                parser.next();
                                pictureUrl = parser.getText();

                            } else if (tag.equals("update_date")) {
                                parser.next();
                                updateDate = parser.getText();

                            } else if (tag.equals("search_seek_if_res")) {
                                // The root start tag begins a new list for this parse.
                                resList = new ArrayList<TypeTwoRecord>();
                            }

                        } else if (eventType == XmlPullParser.END_TAG) {

                            // One record is added per closing lists tag, using whatever the locals
                            // hold at that moment.
                            if (tag.equals("lists")) {

                                TypeTwoRecord resData = new TypeTwoRecord();
                                resData.setUserId(userId);
                                // The seek_no value is stored through setRecrNo on TypeTwoRecord.
                                resData.setRecrNo(seekNo);
                                resData.setStatus(status);
                                resData.setJobType(jobType);
                                resData.setIndustry(industry);
                                resData.setPosition(position);
                                resData.setLocation(location);
                                resData.setSalary(salary);
                                resData.setSelfAssessment(selfAssessment);
                                resData.setPublishYmd(publishYmd);
                                resData.setEndYmd(endYmd);
                                resData.setFavouriteNum(favouriteNum);
                                resData.setTransferNum(transferNum);
                                resData.setNickname(nickname);
                                resData.setPictureUrl(pictureUrl);
                                resData.setUpdateDate(updateDate);

                                resList.add(resData);
                            }

                            // At the root end tag the ret/info pair goes to setResult, then the
                            // list and the page details are stored.
                            if (tag.equals("search_seek_if_res")) {

                                kv = new KeyValue();
                                kv.setKey(ret);
                                kv.setValue(info);
                                setResult(kv);

                                this.results = resList;

                                PageInfo pageInfo = new PageInfo();
                                pageInfo.setNumOfOnePage(numOfOnePage);
                                pageInfo.setStartIndex(startIndex);
                                pageInfo.setEndIndex(endIndex);
                                pageInfo.setCurrentPage(curPage);
                                pageInfo.setTotalPage(totalPage);
                                pageInfo.setTotalRecord(totalRecord);
                                // Page values stay the strings read from the reply; none is parsed
                                // or range-checked here.
                                this.pageInfo = pageInfo;
                            }
                        }
                    }
                    eventType = parser.next();
                }
            }
            // Reached only when the request and parse completed without throwing; streams are
            // closed before the connection is dropped.
            if (outStream != null) {
                outStream.close();
            }
            if (dataOutStream != null) {
                dataOutStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
            // kv still null means the root end tag was never handled, so a message-less exception
            // is thrown and passed on by the catch.
            if (kv == null) {
                throw new Exception();
            }
        } catch (Throwable e) {
            // rethrow always throws; its return type only lets this compile as a throw statement.
            throw rethrow(e);
        }
    }
    
    /**
     * Null until a parse has reached the root end tag. Elements are TypeTwoRecord.
     */
    public final ArrayList getResults() {
        return results;
    }

    // Escapes XML markup characters so request values cannot alter the request document
    private static String escapeXml(String value) {
        // A null argument becomes the text "null" through String.valueOf.
        String text = String.valueOf(value);
        // & must be replaced before < and > so the added entities are not escaped twice. Example:
        // x&y<z becomes x&amp;y&lt;z.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Rethrows the original throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is rethrown unchanged, and
        // inferring T as RuntimeException at the call site avoids declaring checked exceptions.
        throw (T) thrown;
    }

    /**
     * Raw list of TypeTwoRecord objects, assigned only when the root end tag is parsed.
     */
    private ArrayList results;
    private PageInfo pageInfo;

    /**
     * Request values, escaped and sent as element text; nothing here validates or converts them.
     */
    private String userId;
    private String searchKey;
    private String changePage;
    private String currentPage;
}
