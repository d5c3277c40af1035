/*
 * Posts the application's name, package, code version, system version and client identity as an
 * XML body to a fixed update-check endpoint, then pulls four values out of the XML reply. Callers
 * run execute() first and then read getResult(). A VersionInfo is created only when the reply's
 * closing VERSION_UP_CHECK tag is reached. When no result exists after the exchange, including on
 * a non-200 status, execute() throws. Every failure leaves unchanged and undeclared through
 * sneakyThrow.
 */
package com.velrerio.vitae.interfaces.update;

import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

/**
 * 向服务器提交应用版本信息，并解析返回的 VERSION_UP_CHECK 结果。
 * 未得到结果时抛出异常。
 */
public final class VersionChecker extends BaseRequest {

    /**************************************
     * 变量定义
     **************************************/

    private String softwareName;
    private String packageName;
    private String codeVersion;
    private String clientIdentity;
    private String systemVersion;


    /**
     * Stays null until a closing VERSION_UP_CHECK tag is parsed; execute() never clears it.
     */
    private VersionInfo result = null;

    /**
     * Leaves every field null, and string concatenation then writes the text "null" into each
     * request element.
     */
    public VersionChecker() {

    }

    /**
     * The parameter order puts systemVersion before clientIdentity, which differs from the field
     * order.
     */
    public VersionChecker(final String softwareName, final String packageName, final String codeVersion, final String systemVersion, final String clientIdentity) {
        this.softwareName = softwareName;
        this.packageName = packageName;
        this.codeVersion = codeVersion;
        this.systemVersion = systemVersion;
        this.clientIdentity = clientIdentity;
    }


    @Override
    public final void execute() {
        final String requestUrl = "http://203.0.113.10:8080/mcvpj/" + "versionUpCheckAction.do";

        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        InputStream input = null;
        InputStreamReader inputReader = null;
        HttpURLConnection urlConn = null;
        // These start as empty strings, so an element missing from the reply reaches VersionInfo
        // as "".
        String fileFullPath = "";
        String info = "";
        String returnValue = "";
        String checkResult = "";

        try {

            urlConn = openConnection(requestUrl);
            urlConn.connect();
            // Get an output stream for writing.
            outputStream = urlConn.getOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            //拼xml字符串
            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            sb.append("<p_softwareName>" + softwareName + "</p_softwareName>"); // 应用程序名称
            sb.append("<p_package>" + packageName + "</p_package>");  // 应用程序包名
            sb.append("<p_codeVersion>" + codeVersion + "</p_codeVersion>");  // 应用程序版本
            sb.append("<p_systemVersion>" + systemVersion + "</p_systemVersion>");  // 系统版本
            sb.append("<p_clientIdentity>" + clientIdentity + "</p_clientIdentity>");  // 客户端标识

            dataOutputStream.write((sb.toString()).getBytes());
            dataOutputStream.flush();
            // Reading the status code completes the request, so the body must be written and
            // flushed before this call.
            int response = urlConn.getResponseCode();

            // Any other status skips parsing, which leaves result null and leads to the exception
            // below.
            if (response == HttpURLConnection.HTTP_OK) {
                input = urlConn.getInputStream();
                inputReader = new InputStreamReader(input, "utf-8");

                final XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(inputReader);
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    // The pull parser gives a name only for tag events, so text and document
                    // events drop straight through to next().
                    final String nodeName = xmlPullParser.getName();
                    if (nodeName != null) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (nodeName.equals("ret")) {
                                    // Moves onto the element's text child and captures it. The
                                    // loop's own next() then continues past it.
                                    xmlPullParser.next();
                                    returnValue = xmlPullParser.getText();
                                } else if (nodeName.equals("info")) {
                                    xmlPullParser.next();
                                    info = xmlPullParser.getText();
                                } else if (nodeName.equals("CHECKRESULT")) {
                                    xmlPullParser.next();
                                    checkResult = xmlPullParser.getText();
                                } else if (nodeName.equals("FILEFULLPATH")) {
                                    xmlPullParser.next();
                                    fileFullPath = xmlPullParser.getText();
                                    System.out.println("file path:" + fileFullPath);
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                // Built from whatever values have been collected so far. For
                                // example, a reply
                                // `<VERSION_UP_CHECK><ret>0</ret></VERSION_UP_CHECK>` yields
                                // VersionInfo("0", "", "", ""). A later VERSION_UP_CHECK would
                                // replace it.
                                if (nodeName.equals("VERSION_UP_CHECK")) {
                                    result = new VersionInfo(returnValue, info, checkResult, fileFullPath);
                                }
                                break;
                        }
                    }
                    eventType = xmlPullParser.next();
                }
            }

            if (outputStream != null) {
                outputStream.close();
            }
            dataOutputStream.close();

            if (input != null) {
                input.close();
            }

            if (inputReader != null) {
                inputReader.close();
            }

            if (urlConn != null) {
                urlConn.disconnect();
            }

            // A missing result is turned into a generic exception so that the caller sees a
            // failure.
            if (result == null) {
                throw new Exception();
            }
        } catch (final Throwable t) {
            // Rethrows the original throwable without wrapping. The throw keyword only satisfies
            // flow analysis, because sneakyThrow never returns.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns null until a successful execute().
     */
    public final VersionInfo getResult() {
        return result;
    }

    // 不声明 throws 而原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, and T is inferred as RuntimeException at the
        // call site. Checked exceptions therefore pass through with no throws clause.
        throw (T) thrown;
    }
}
