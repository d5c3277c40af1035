/*
 * Runs one recruitment search against a fixed endpoint and keeps the parsed reply on the instance.
 * execute puts the four constructor values, XML-escaped, into a request document and posts it over
 * the connection from openConnection. On HTTP 200 it walks the reply with a pull parser,
 * collecting each field's text into locals and building a TypeOneRecord at every closing lists
 * tag. At the closing search_recr_if_res tag it stores the record list, passes a KeyValue of ret
 * and info to setResult and builds a PageInfo. Callers construct the task with its parameters,
 * call execute, then read getResults.
 */
package com.velrerio.vitae.interfaces.search;

import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.model.PageInfo;
import com.velrerio.vitae.model.TypeOneRecord;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Searches recruitment postings. It posts the user id, keyword and paging values as XML and turns
 * the reply into TypeOneRecord objects, a ret/info result and page info.
 */
public final class RecruitSearchTask extends BaseRequest {

    /**
     * Leaves all four request parameters null; escapeXml then sends each as the text "null"
     * because of String.valueOf.
     */
    public RecruitSearchTask() {

    }

    /**
     * Stores the values unchanged; nothing reads them until execute builds the request body.
     */
    public RecruitSearchTask(String userId, String searchKey,
            String changePage, String currentPage) {

        this.userId = userId;
        this.searchKey = searchKey;
        this.changePage = changePage;
        this.currentPage = currentPage;
    }

    /**
     * Either stores the results or throws: a non-200 status, or a reply whose search_recr_if_res
     * end tag never appears, leaves kv null and ends in a plain Exception. Any failure, checked or
     * not, leaves through rethrow with its original type.
     */
    @Override
    public final void execute() {
        
        // kv stays null until the root end tag is handled, so it doubles as the success marker
        // tested after parsing.
        KeyValue kv   = null;
        HttpURLConnection httpConn              = null;
        OutputStream outStream                  = null;
        DataOutputStream dataOutStream          = null;
        InputStream inputStream                 = null;
        InputStreamReader inputStreamReader     = null;

        try {

            httpConn = openConnection("http://203.0.113.10:8080/mcvpj/searchRecrIF.do");
            // The whole body is written and flushed before getResponseCode, because asking
            // HttpURLConnection for the response code completes the request and the output can no
            // longer be written after that.
            httpConn.connect();
            outStream = httpConn.getOutputStream();
            dataOutStream = new DataOutputStream(outStream);

            // 组装参数
            StringBuffer buffer = new StringBuffer();
            // The declaration is followed by the request element holding the four parameters in this
            // fixed order.
            buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            buffer.append("<search_recr_if_req>");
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
            buffer.append("</search_recr_if_req>");
            String content = buffer.toString();

            dataOutStream.write(content.getBytes());
            dataOutStream.flush();

            // 错误码指
            int responseCode = httpConn.getResponseCode();
            // Any other status skips parsing entirely, so kv stays null and the method ends in the
            // exception below.
            if (responseCode == 200) { // http响应成功

                // 数据返回成功后,处理返回数据
                inputStream = httpConn.getInputStream();
                // The reply is decoded as UTF-8 whatever the response headers say.
                inputStreamReader = new InputStreamReader(inputStream, "utf-8");
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStreamReader);
                int eventType = parser.getEventType();

                // Summary values start as empty strings, so a tag missing from the reply yields ""
                // in the KeyValue and PageInfo rather than null.
                String ret = "";
                String info = "";
                String numOfOnePage = "";
                String startIndex = "";
                String endIndex = "";
                String curPage = "";
                String totalPage = "";
                String totalRecord = "";

                // These locals shadow the request fields of the same names, so inside the loop
                // userId is the reply's value. They are not cleared after a record is built, so
                // each record takes the latest value seen for every tag, even one from an earlier
                // lists element.
                String userId = "";
                String recrNo = "";
                String status = "";
                String jobType = "";
                String industry = "";
                String position = "";
                String department = "";
                String location = "";
                String recrNum = "";
                String salary = "";
                String positionDesc = "";
                String positionRequire = "";
                String companyName = "";
                String companyDesc = "";
                String publishYmd = "";
                String endYmd = "";
                String favouriteNum = "";
                String transferNum = "";
                String applyNum = "";
                String nickname = "";
                String pictureUrl = "";
                String updateDate = "";

                // Created only when the root start tag is seen; a reply with that root but no
                // lists elements ends with an empty list.
                ArrayList<TypeOneRecord> resList = null;

                while (eventType != XmlPullParser.END_DOCUMENT) {

                    // getName is null for text and document events, so only start and end tags get
                    // past the check below.
                    String tag = parser.getName();

                    if (tag != null) {

                        if (eventType == XmlPullParser.START_TAG) {

                            if (tag.equals("ret")) {
                                // Each branch advances one event to the element's text and reads
                                // it; the loop's own next() then lands on the element's end tag.
                                // Example: for <ret>0</ret>, START_TAG ret, then TEXT gives ret =
                                // "0", then END_TAG ret, which matches no end-tag branch.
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
                                // The reply's currentPage goes into curPage, kept apart from the
                                // request's currentPage field.
                                parser.next();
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

                            } else if (tag.equals("recr_no")) {
                                parser.next();
                                recrNo = parser.getText();

                            } else if (tag.equals("status")) {
                                parser.next();
                                status = parser.getText();

                            } else if (tag.equals("job_type")) {
                                parser.next();
                                jobType = parser.getText();

                            } else if (tag.equals("industry")) {
                                parser.next();
                                industry = parser.getText();

                            } else if (tag.equals("posittion")) {
                                // Tag names are compared exactly as written, so these spellings
                                // must match the reply's tags character for character.
                                parser.next();
                                position = parser.getText();

                            } else if (tag.equals("deptment")) {
                                parser.next();
                                department = parser.getText();

                            } else if (tag.equals("location")) {
                                parser.next();
                                location = parser.getText();

                            } else if (tag.equals("recr_num")) {
                                parser.next();
                                recrNum = parser.getText();

                            } else if (tag.equals("salary")) {
                                parser.next();
                                salary = parser.getText();

                            } else if (tag.equals("position_desc")) {
                                parser.next();
                                positionDesc = parser.getText();

                            } else if (tag.equals("position_require")) {
                                parser.next();
                                positionRequire = parser.getText();

                            } else if (tag.equals("company_name")) {
                                parser.next();
                                companyName = parser.getText();

                            } else if (tag.equals("company_desc")) {
                                parser.next();
                                companyDesc = parser.getText();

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

                            } else if (tag.equals("apply_num")) {
                                parser.next();
                                applyNum = parser.getText();

                            } else if (tag.equals("nickname")) {
                                parser.next();
                                nickname = parser.getText();

                            } else if (tag.equals("picture_url")) {
                                parser.next();
                                pictureUrl = parser.getText();

                            } else if (tag.equals("update_date")) {
                                parser.next();
                                updateDate = parser.getText();

                            } else if (tag.equals("search_recr_if_res")) {
                                // The root start tag opens a fresh list, so records are gathered
                                // only inside the response element.
                                resList = new ArrayList<TypeOneRecord>();
                            }

                        } else if (eventType == XmlPullParser.END_TAG) {

                            // Each closing lists tag turns the current locals into one record, in
                            // document order.
                            if (tag.equals("lists")) {

                                TypeOneRecord resData = new TypeOneRecord();
                                resData.setUserId(userId);
                                resData.setRecrNo(recrNo);
                                resData.setStatus(status);
                                resData.setJobType(jobType);
                                resData.setIndustry(industry);
                                resData.setPosition(position);
                                resData.setDeptment(department);
                                resData.setLocation(location);
                                resData.setRecrNum(recrNum);
                                resData.setSalary(salary);
                                resData.setPositionDesc(positionDesc);
                                resData.setPositionRequire(positionRequire);
                                resData.setCompanyName(companyName);
                                resData.setCompanyDesc(companyDesc);
                                resData.setPublishYmd(publishYmd);
                                resData.setEndYmd(endYmd);
                                resData.setFavouriteNum(favouriteNum);
                                resData.setTransferNum(transferNum);
                                resData.setApplyNum(applyNum);
                                resData.setNickname(nickname);
                                resData.setPictureUrl(pictureUrl);
                                resData.setUpdateDate(updateDate);

                                resList.add(resData);
                            }

                            if (tag.equals("search_recr_if_res")) {

                                // All outputs are published together at the root end tag: the
                                // list, the ret/info pair through setResult, and the page details.
                                this.results = resList;

                                kv = new KeyValue();
                                kv.setKey(ret);
                                kv.setValue(info);
                                setResult(kv);

                                PageInfo pageInfo = new PageInfo();
                                pageInfo.setNumOfOnePage(numOfOnePage);
                                pageInfo.setStartIndex(startIndex);
                                pageInfo.setEndIndex(endIndex);
                                pageInfo.setCurrentPage(curPage);
                                pageInfo.setTotalPage(totalPage);
                                pageInfo.setTotalRecord(totalRecord);
                                // The page values are kept as the strings from the reply; nothing
                                // here parses them as numbers.
                                this.pageInfo = pageInfo;
                            }
                        }
                    }
                    eventType = parser.next();
                }
            }
            // Reached only when no exception was thrown above; the connection is dropped last,
            // after every stream on it is closed.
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
            // No root end tag was processed, so an exception with no message is raised and passed
            // on through the catch below.
            if (kv == null) {
                throw new Exception();
            }
        } catch (Throwable e) {
            // rethrow never returns; its RuntimeException return type only lets this be written as
            // a throw statement so the compiler sees the method end here.
            throw rethrow(e);
        }
    }
    
    /**
     * Null until execute has completed a parse that reached the root end tag. Elements are
     * TypeOneRecord.
     */
    public final ArrayList getResults() {
        return results;
    }

    // Escapes XML markup characters so request values cannot alter the request document
    private static String escapeXml(String value) {
        // String.valueOf turns a null parameter into the text "null" rather than failing.
        String text = String.valueOf(value);
        // & is replaced first, otherwise the & inside the entities added afterwards would be
        // escaped again. Example: a<b&c becomes a&lt;b&amp;c.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Rethrows the original throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is. At the
        // call site T is inferred as RuntimeException, so no throws clause is needed even for
        // checked exceptions.
        throw (T) thrown;
    }

    /**
     * Raw list holding TypeOneRecord objects, set only at the root end tag; stays null if execute
     * throws before then.
     */
    private ArrayList results;
    private PageInfo pageInfo;

    /**
     * Request parameters, sent as text after escaping; none of them is checked or converted here.
     */
    private String userId;
    private String searchKey;
    private String changePage;
    private String currentPage;
}
