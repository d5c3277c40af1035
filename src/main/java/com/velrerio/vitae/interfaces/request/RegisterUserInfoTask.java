/*
 * Sends a user's profile data to a registration endpoint as one XML document and reads back a
 * status pair. execute writes the request and, on HTTP 200, pull-parses the reply for ret and
 * info. These become a KeyValue once the closing register_userinfo_if_res tag is seen. That
 * KeyValue goes to setResult and to the private result field. If it never appears, including on a
 * non-200 reply, execute throws a bare Exception after releasing the streams and connection.
 */
package com.velrerio.vitae.interfaces.request;

import android.text.TextUtils;
import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.model.KeyValue;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

public final class RegisterUserInfoTask extends BaseRequest {
    private String userId;
    private String userType;
    private String username;
    private String password;
    private String nickname;
    private String position;
    private String positionDesc;
    /**
     * No code here assigns these two fields, so the login address and time always go out as empty
     * elements.
     */
    private String loginAddr = "";
    private String loginTime = "";
    private KeyValue result;

    /**
     * Leaves every field except loginAddr and loginTime null, so escape sends each of them as the
     * text null.
     */
    public RegisterUserInfoTask() {
    }

    public RegisterUserInfoTask(String userId, String userType,
                                String username, String password, String nickname,
                                String position, String positionDesc) {
        this.userId = userId;
        this.userType = userType;
        this.username = username;
        this.password = password;
        this.nickname = nickname;
        this.position = position;
        this.positionDesc = positionDesc;
    }

    // Escapes a value for use inside the XML request body
    private static String escape(String value) {
        // String.valueOf maps null to the text null, and htmlEncode turns markup characters into
        // entities, so a value such as a<b&c is sent as a&lt;b&amp;c and stays inside its element.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public final void execute() throws Exception {
        HttpURLConnection con = openConnection("http://203.0.113.10:8080/mcvpj/registerUserInfoIF.do");
        con.connect();
        OutputStream os = null;
        DataOutputStream dos = null;
        InputStream is = null;
        InputStreamReader in = null;
        String ret = "";
        String info = "";
        KeyValue item = null;
        os = con.getOutputStream();
        dos = new DataOutputStream(os);
        // Nine child elements go out in a fixed order inside register_userinfo_if_req, each value
        // escaped first.
        dos.write((new StringBuffer()).append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<register_userinfo_if_req>").append((new StringBuilder("<p_user_id>"))
                        .append(escape(userId)).append("</p_user_id>").toString())
                .append((new StringBuilder("<p_user_type>"))
                        .append(escape(userType)).append("</p_user_type>").toString())
                .append((new StringBuilder("<p_username>"))
                        .append(escape(username)).append("</p_username>").toString())
                .append((new StringBuilder("<p_password>"))
                        .append(escape(password)).append("</p_password>").toString())
                .append((new StringBuilder("<nickname>"))
                        .append(escape(nickname)).append("</nickname>").toString())
                .append((new StringBuilder("<p_position>"))
                        .append(escape(position)).append("</p_position>").toString())
                .append((new StringBuilder("<p_position_desc>"))
                        .append(escape(positionDesc)).append("</p_position_desc>").toString())
                .append((new StringBuilder("<p_login_addr>"))
                        .append(escape(loginAddr)).append("</p_login_addr>").toString())
                .append((new StringBuilder("<p_login_ymdhms>"))
                        .append(escape(loginTime)).append("</p_login_ymdhms>").toString())
                .append("</register_userinfo_if_req>").toString().getBytes());
        dos.flush();
        // Reading the status sends the flushed body and waits for the reply. Any other status
        // skips parsing and leaves item null, which ends in the exception below.
        if (con.getResponseCode() == 200) {
            is = con.getInputStream();
            in = new InputStreamReader(is, "utf-8");
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(in);
            String node_name = null;
            int eventType = xpp.getEventType();
            do {
                // The loop ends only here, when the parser reaches the end of the reply.
                if (eventType == XmlPullParser.END_DOCUMENT)
                    break;
                node_name = xpp.getName();
                // Text and document events have no name, so only tags are examined.
                if (node_name != null) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (node_name.equals("ret")) {
                                // Steps onto the element's text. For an empty element this lands
                                // on its end tag, whose text is null, so ret becomes null.
                                xpp.next();
                                ret = xpp.getText();
                            } else if (node_name.equals("info")) {
                                xpp.next();
                                info = xpp.getText();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // The pair is built only when the root's closing tag is read, so a
                            // reply cut short before it yields no result.
                            if (node_name.equals("register_userinfo_if_res")) {
                                item = new KeyValue();
                                item.setKey(ret);
                                item.setValue(info);
                                setResult(item);
                            }
                            break;
                        default:
                            break;
                    }
                }
                eventType = xpp.next();
            } while (true);
        }
        if (os != null) {
            os.close();
        }
        dos.close();
        if (is != null) {
            is.close();
        }
        if (in != null) {
            in.close();
        }
        if (con != null) {
            con.disconnect();
        }
        if (item != null) {
            result = item;
        } else {
            throw new Exception();
        }
    }
}
