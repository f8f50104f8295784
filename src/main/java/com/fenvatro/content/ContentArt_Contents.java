/*
 * Shows one article or content item entirely from its launch Intent extras: title, optional click
 * count, add time, and a body loaded into a `WebView` from the url extra.
 */
package com.fenvatro.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvatro.e13091816210339.R;
import com.fenvatro.tool.FenvatroActivity;

/**
 * 文章或内容页面：标题、点击数（仅文章）、时间，正文为 url 的网页。
 */
public class ContentArt_Contents extends FenvatroActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_con_activity);
		Intent intent = getIntent();
		initInnerPage(intent.getStringExtra("title"), R.id.art_con_ad, intent.getBooleanExtra("AdBottom", false));
		TextView tvClick = (TextView) findViewById(R.id.tv_clicknum);
		// isArt defaults to true, so a caller that omits it still gets the click line, which shows
		// 0 when no click extra was sent.
		if (intent.getBooleanExtra("isArt", true)) {
			tvClick.setText(getString(R.string.art_click_num, intent.getIntExtra("click", 0)));
		} else {
			tvClick.setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.tv_time)).setText(getString(R.string.art_add_time, intent.getStringExtra("time")));
		((WebView) findViewById(R.id.webview_art)).loadUrl(intent.getStringExtra("url"));
	}
}
