/*
 * Logs a user in. execute posts the username, password, login place and time as XML, reads the
 * reply pair and user fields into a Resume, and on the closing response root stores the pair and
 * exposes the Resume through getUserInfo. The parse loop switches on the event type but keeps the
 * same rules as the other requests: only named tag events count, each value is read by stepping
 * onto the next event, and a missing root end makes execute throw.
 */
package com.velrerio.vitae.interfaces.request;

import android.text.TextUtils;
import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;
import com.velrerio.vitae.model.KeyValue;
import com.velrerio.vitae.model.Resume;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用户登录
 *
 */
public final class LoginRequest extends BaseRequest {
    private String username;// 用户名
    private String password;// 密码
    private String loginAddr;// 登录地点
    private String loginTime;// 登录时间
    private Resume userInfo;// 登录用户

    /**
     * All four values are sent as given; a null becomes the text "null" once escaped, and callers
     * may pass empty strings for place and time.
     */
    public LoginRequest(String username, String password, String loginAddr, String loginTime) {
        this.username = username;
        this.password = password;
        this.loginAddr = loginAddr;
        this.loginTime = loginTime;
    }

    public final Resume getUserInfo() {
        return userInfo;
    }

    // Escapes a value for use inside the XML request body
    private static String escape(String value) {
        // htmlEncode replaces markup characters, so a password such as "a&b" arrives as "a&amp;b"
        // inside its element and is read back by the server as one text value.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public final void execute() throws Exception {
        HttpURLConnection con = openConnection("http://203.0.113.10:8080/mcvpj/userLoginIF.do");
        con.connect();
        OutputStream os = con.getOutputStream();
        DataOutputStream dos = new DataOutputStream(os);
        InputStream is = null;
        InputStreamReader in = null;
        // Stays null unless the response root closes, and so doubles as the success flag checked
        // at the end.
        KeyValue item = null;
        Resume user = new Resume();
        String ret = "";
        String info = "";
        // Elements go out in the order username, password, place, time, all inside the
        // user_login_if_req root.
        dos.write((new StringBuffer()).append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<user_login_if_req>").append("<p_username>" + escape(username) + "</p_username>")
                .append("<p_password>" + escape(password) + "</p_password>")
                .append("<p_login_addr>" + escape(loginAddr) + "</p_login_addr>")
                .append("<p_login_ymdhms>" + escape(loginTime) + "</p_login_ymdhms>")
                .append("</user_login_if_req>").toString().getBytes());
        dos.flush();
        // Any status other than 200 skips parsing, leaving item null, so execute throws.
        if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
            is = con.getInputStream();
            in = new InputStreamReader(is, "utf-8");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in);
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                // Events with no name are stepped over here with their own next(), because
                // continue bypasses the next() at the bottom of the loop.
                if (name == null) {
                    type = parser.next();
                    continue;
                }
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("ret")) {
                            parser.next();
                            ret = parser.getText();
                        } else if (name.equals("info")) {
                            parser.next();
                            info = parser.getText();
                        } else if (name.equals("user_id")) {
                            parser.next();
                            user.setUserId(parser.getText());
                        } else if (name.equals("user_type")) {
                            parser.next();
                            user.setUserType(parser.getText());
                        } else if (name.equals("username")) {
                            parser.next();
                            user.setUserName(parser.getText());
                        } else if (name.equals("password")) {
                            parser.next();
                            user.setPassword(parser.getText());
                        } else if (name.equals("nickname")) {
                            parser.next();
                            user.setNickname(parser.getText());
                        } else if (name.equals("login_num")) {
                            // The login count is kept as text; callers that need a number must
                            // parse it themselves.
                            parser.next();
                            user.setLoginNum(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The closing root publishes the reply pair and the Resume together, so
                        // neither is set from a partial reply.
                        if (name.equals("user_login_if_res")) {
                            item = new KeyValue();
                            item.setKey(ret);
                            item.setValue(info);
                            setResult(item);
                            userInfo = user;
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
        }
        // Everything is closed before the result check, so the throw below leaves nothing open.
        os.close();
        dos.close();
        if (is != null)
            is.close();
        if (in != null)
            in.close();
        con.disconnect();
        // Thrown when no response root end was seen, whether from a non-200 status or a truncated
        // reply.
        if (item == null)
            throw new Exception();
    }
}
