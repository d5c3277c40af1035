/*
 * Registers an account from a username, password and user type by posting an XML request and
 * parsing the XML reply. On HTTP 200 the reply's ret and info become a KeyValue handed to
 * setResult. The reply's user_id and login_num are exposed through the getters. These values are
 * committed only when the closing register_username_if_res tag is read. Otherwise execute throws a
 * bare Exception after closing the streams and connection.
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

/**
 * 注册帐号
 *
 */
public final class RegisterUserNameTask extends BaseRequest {
    private String username;// 用户名
    private String password;// 密码
    private String userType;// 注册类别
    private String userId;// 注册后的userid
    private String loginNum;// 登陆次数
    private KeyValue result;// 结果

    /**
     * Null until an execute call reaches the reply's closing root tag. An empty user_id element
     * also gives null.
     */
    public final String getUserId() {
        return userId;
    }

    public final String getLoginNum() {
        return loginNum;
    }

    /**
     * Leaves username, password and userType null, and escape then sends each of them as the text
     * null.
     */
    public RegisterUserNameTask() {
    }

    public RegisterUserNameTask(String username, String password, String userType) {
        this.username = username;
        this.password = password;
        this.userType = userType;
    }

    // Escapes a value for use inside the XML request body
    private static String escape(String value) {
        // Null becomes the text null and markup characters become entities, so a password such as
        // p<w is sent as p&lt;w.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public final void execute() throws Exception {
        HttpURLConnection con = openConnection("http://203.0.113.10:8080/mcvpj/registerUserNameIF.do");
        con.connect();
        OutputStream os = null;
        DataOutputStream dos = null;
        InputStream is = null;
        InputStreamReader in = null;
        String ret = "";
        String info = "";
        KeyValue item = null;
        String _userId = "";
        // Collected in locals so that a failed or partial parse leaves the earlier userId and
        // loginNum untouched.
        String _loginNum = "";
        os = con.getOutputStream();

        dos = new DataOutputStream(os);
        dos.write((new StringBuffer()).append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<register_username_if_req>").append("<p_username>" + escape(username) + "</p_username>")
                .append("<p_password>" + escape(password) + "</p_password>").append("<p_user_type>" + escape(userType) + "</p_user_type>")
                .append("</register_username_if_req>").toString().getBytes());
        dos.flush();
        // Reading the status sends the flushed body. A non-200 reply skips parsing and leads to
        // the exception at the end.
        if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
            is = con.getInputStream();
            in = new InputStreamReader(is, "utf-8");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in);
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                // Text and document events have no name, so they are skipped without reaching the
                // switch.
                if (name == null) {
                    type = parser.next();
                    continue;
                }
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("ret")) {
                            // Moves onto the text child. The loop's own next call then steps past
                            // it to the end tag.
                            parser.next();
                            ret = parser.getText();
                        } else if (name.equals("info")) {
                            parser.next();
                            info = parser.getText();
                        } else if (name.equals("user_id")) {
                            parser.next();
                            _userId = parser.getText();
                        } else if (name.equals("login_num")) {
                            parser.next();
                            _loginNum = parser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals("register_username_if_res")) {
                            item = new KeyValue();
                            item.setKey(ret);
                            item.setValue(info);
                            setResult(item);
                            this.userId = _userId;
                            this.loginNum = _loginNum;
                        }
                        break;
                    default:
                        break;
                }

                type = parser.next();
            }
        }
        if (os != null)
            os.close();
        dos.close();
        if (is != null)
            is.close();
        if (in != null)
            in.close();
        if (con != null)
            con.disconnect();
        if (item != null)
            result = item;
        else
            throw new Exception();

    }
}
