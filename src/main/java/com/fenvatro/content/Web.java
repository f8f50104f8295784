/*
 * Shows the Intent's title in the shared inner-page header and loads the url extra in a `WebView`.
 */
package com.fenvatro.content;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvatro.e13091816210339.R;
import com.fenvatro.tool.FenvatroActivity;

/**
 * 网页：显示标题并打开 url。
 */
public class Web extends FenvatroActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_zd);
		Intent intent = getIntent();
		initInnerPage(intent.getStringExtra("title"), R.id.art_con_ad, intent.getBooleanExtra("AdBottom", false));
		// A plain `WebViewClient` is set next; without a client, link clicks would be handed to an
		// outside browser.
		WebView webView = (WebView) findViewById(R.id.webView);
		// 网页中的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(intent.getStringExtra("url"));
	}
}
