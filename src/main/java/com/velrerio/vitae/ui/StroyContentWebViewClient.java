/*
 * Keeps link navigation inside the same WebView. Each requested URL is loaded into that view, and
 * returning true tells the WebView the app has handled it.
 */
package com.velrerio.vitae.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

//网页浏览监听器
final class StroyContentWebViewClient extends WebViewClient {

	//所在Activity
    final StroyContentActivity activity;

    StroyContentWebViewClient(StroyContentActivity activity) {
        super();
        this.activity = activity;
    }

	//需要重载的跳转链接时
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
