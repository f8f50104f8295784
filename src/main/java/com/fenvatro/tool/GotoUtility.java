/*
 * Builds the Intent for a navigation tab, home menu item or banner, choosing the screen from
 * category and jsonUrl. gotoJump only builds the Intent. gotoAdClick passes a banner's fields with
 * inTab false and starts the result.
 */
package com.fenvatro.tool;

import android.content.Context;
import android.content.Intent;

import com.fenvatro.bean.Adbanners;
import com.fenvatro.content.ListArt_Contents;
import com.fenvatro.content.Web;
import com.fenvatro.e13091816210339.MainActivity;

/**
 * 导航、首页菜单和广告条的跳转规则：
 * 栏目 -2 为首页；jsonUrl 为 http(s) 网址时打开网页；jsonUrl 为 contents 时打开该栏目的内容列表，否则打开文章列表。
 */
public class GotoUtility {
	/** 首页的栏目 */
	public static final int CATEGORY_INDEX = -2;
	/** jsonUrl 为它时打开内容列表 */
	public static final String LIST_CONTENTS = "contents";
	/**
	 * Used both as the package context for setClass and to start activities in gotoAdClick.
	 */
	private Context context;
	/**
	 * Passed unchanged as the url extra of every list screen; the list's own id and isArt say what
	 * to fetch.
	 */
	private String serverUrl;

	public GotoUtility(Context context, String appId, String serverUrl) {
		this.context = context;
		this.serverUrl = serverUrl;
	}

	/**
	 * @param inTab 页面是否显示在标签页中：是则不显示返回键和广告条
	 */
	public Intent gotoJump(String jsonUrl, String title, int category, boolean inTab) {
		Intent intent = new Intent();
		// The home category wins over any jsonUrl, so -2 with an http link still opens
		// MainActivity.
		if (category == CATEGORY_INDEX) {
			intent.setClass(context, MainActivity.class);
		} else if (jsonUrl.startsWith("http://") || jsonUrl.startsWith("https://")) {
			intent.setClass(context, Web.class);
			intent.putExtra("url", jsonUrl);
		} else {
			intent.setClass(context, ListArt_Contents.class);
			intent.putExtra("url", serverUrl);
			intent.putExtra("id", category);
			// The match is exact and case-sensitive: "art" gives isArt true and "contents" gives
			// false.
			intent.putExtra("isArt", !LIST_CONTENTS.equals(jsonUrl));
		}
		intent.putExtra("title", title);
		intent.putExtra("AdBottom", inTab);
		return intent;
	}

	/** 打开广告条的目标页面 */
	public void gotoAdClick(Adbanners adbanners) {
		context.startActivity(gotoJump(adbanners.getJsonUrl(), adbanners.getTitle(), adbanners.getCategory(), false));
	}
}
