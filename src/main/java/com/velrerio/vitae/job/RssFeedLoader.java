package com.velrerio.vitae.job;

import android.util.Xml;

import com.velrerio.vitae.interfaces.BaseRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("unchecked")
public final class RssFeedLoader extends BaseRequest {
    String feedUrls[] = {
            "http://www.beniao.com/rssFeed.aspx?cid=22",
            "http://www.ming-deng.com/data/rss/61.xml",
            "http://news.hexun.com/rss/career.xml",
            "http://www.beniao.com/rssFeed.aspx?cid=14"};
    String feedCharsets[] = {"gb2312", "gb2312", "utf-8", "gb2312"};
    private int index = 0;
    private ArrayList items;

    public RssFeedLoader(int index) {
        this.index = index;
    }

    @Override
    public final void execute() throws IOException, XmlPullParserException {
        URL url = new URL(feedUrls[index]);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(100000);
        conn.setConnectTimeout(100000);
        conn.connect();
        InputStream inputstream = conn.getInputStream();
        InputStreamReader inputstreamreader = new InputStreamReader(inputstream,
                feedCharsets[index]);
        items = new ArrayList();
        XmlPullParser xmlpullparser = Xml.newPullParser();
        xmlpullparser.setInput(inputstreamreader);
        int eventType = xmlpullparser.getEventType();
        String node_content = "";
        String node_url = "";
        String node_title = "";
        String node_pubDate = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = xmlpullparser.getName();
            if (name == null) {
                eventType = xmlpullparser.next();
                continue;
            }
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (name.equals("title")) {
                        xmlpullparser.next();
                        node_title = xmlpullparser.getText();
                    } else if (name.equals("link")) {
                        xmlpullparser.next();
                        node_url = xmlpullparser.getText();
                    } else if (name.equals("description")) {
                        xmlpullparser.next();
                        node_content = xmlpullparser.getText();
                    } else if (name.equals("category")) {
                        xmlpullparser.next();
                        xmlpullparser.getText();
                    } else if (name.equals("author")) {
                        xmlpullparser.next();
                        xmlpullparser.getText();
                    } else if (name.equalsIgnoreCase("pubdate")) {
                        xmlpullparser.next();
                        node_pubDate = xmlpullparser.getText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (name.equals("item")) {
                        JobStory jobstory = new JobStory();
                        jobstory.title = node_title;
                        jobstory.url = node_url;
                        jobstory.info = node_content;
                        jobstory.date = node_pubDate;
                        items.add(jobstory);
                        // The next item starts empty rather than with this item's values.
                        node_content = node_url = node_title = node_pubDate = "";
                    }
                    break;
                default:
                    break;
            }
            eventType = xmlpullparser.next();
        }
        if (inputstream != null)
            inputstream.close();
        inputstreamreader.close();
        if (conn != null)
            conn.disconnect();
    }

    public final ArrayList getItems() {
        return items;
    }
}
