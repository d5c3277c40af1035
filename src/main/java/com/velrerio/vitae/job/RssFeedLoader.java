/*
 * Downloads one of four fixed RSS feeds, chosen by the constructor index, and turns each item
 * element into a JobStory. execute decodes the response with the charset paired with that feed and
 * pull-parses it. It remembers the latest title, link, description and pubDate texts and emits a
 * story at every closing item tag. The list is replaced on every execute and read afterwards
 * through getItems.
 */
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
    /**
     * Parallel to feedCharsets: the same index selects a feed and the charset its body is decoded
     * with.
     */
    String feedUrls[] = {
            "http://www.beniao.com/rssFeed.aspx?cid=22",
            "http://www.ming-deng.com/data/rss/61.xml",
            "http://news.hexun.com/rss/career.xml",
            "http://www.beniao.com/rssFeed.aspx?cid=14"};
    String feedCharsets[] = {"gb2312", "gb2312", "utf-8", "gb2312"};
    private int index = 0;
    private ArrayList items;

    /**
     * The index is not checked here. A value outside 0 to 3 throws ArrayIndexOutOfBoundsException
     * when execute looks up the feed.
     */
    public RssFeedLoader(int index) {
        this.index = index;
    }

    @Override
    public final void execute() throws IOException, XmlPullParserException {
        URL url = new URL(feedUrls[index]);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Both timeouts are in milliseconds, so each allows 100 seconds.
        conn.setReadTimeout(100000);
        conn.setConnectTimeout(100000);
        conn.connect();
        // No status check is made. For statuses of 400 and above, getInputStream throws an
        // IOException that propagates out of execute.
        InputStream inputStream = conn.getInputStream();
        // Because the parser is handed a Reader, the paired charset, not the XML prolog, decides
        // how the bytes are decoded.
        InputStreamReader reader = new InputStreamReader(inputStream, feedCharsets[index]);
        items = new ArrayList();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        int eventType = parser.getEventType();
        String node_content = "";
        String node_url = "";
        String node_title = "";
        String node_pubDate = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            if (name == null) {
                eventType = parser.next();
                continue;
            }
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // The channel's own title is also caught here. It is overwritten by the first
                    // item's title, or kept for that item if it has none.
                    if (name.equals("title")) {
                        parser.next();
                        node_title = parser.getText();
                    } else if (name.equals("link")) {
                        parser.next();
                        node_url = parser.getText();
                    } else if (name.equals("description")) {
                        parser.next();
                        node_content = parser.getText();
                    } else if (name.equals("category")) {
                        parser.next();
                        parser.getText();
                    } else if (name.equals("author")) {
                        parser.next();
                        parser.getText();
                    } else if (name.equalsIgnoreCase("pubdate")) {
                        parser.next();
                        node_pubDate = parser.getText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (name.equals("item")) {
                        JobStory story = new JobStory();
                        story.title = node_title;
                        story.url = node_url;
                        story.info = node_content;
                        story.date = node_pubDate;
                        items.add(story);
                        // The next item starts empty rather than with this item's values.
                        node_content = node_url = node_title = node_pubDate = "";
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        if (inputStream != null)
            inputStream.close();
        reader.close();
        if (conn != null)
            conn.disconnect();
    }

    /**
     * Null until execute has run. Afterwards it is a raw list of JobStory objects, empty when the
     * feed had no items.
     */
    public final ArrayList getItems() {
        return items;
    }
}
