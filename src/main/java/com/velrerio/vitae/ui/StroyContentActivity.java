/*
 * Shows one story in a WebView. The URL comes from the stroy_link extra set by StroyActivity, and
 * a StroyContentWebViewClient is installed after loading starts.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.velrerio.vitae.R;

public class StroyContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detial_stroy);
		WebView webView = (WebView) findViewById(R.id.webview);
		// 传值url
		Intent intent = getIntent();
		String url = intent.getStringExtra("stroy_link");
		webView.loadUrl(url);

		webView.setWebViewClient(new StroyContentWebViewClient(this));
	}

}
