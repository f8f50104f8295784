/*
 * Parses one configuration entry from JSON into four read-only fields.
 */
package com.fenvatro.bean;

import org.json.JSONObject;

/**
 * 导航条目：标题、栏目和跳转地址（jsonUrl）。首页菜单和广告条也是同样的条目，另带一张图片。
 */
public class Navigation {
	private String title;
	private int category;
	private String jsonUrl;
	private String picture;

	public Navigation(JSONObject json) {
		// `optString` and `optInt` give empty text or 0 for a missing key, so a partial entry
		// still parses without throwing.
		title = json.optString("title");
		category = json.optInt("category");
		jsonUrl = json.optString("jsonUrl");
		picture = json.optString("picture");
	}

	public String getTitle() {
		return title;
	}

	public int getCategory() {
		return category;
	}

	public String getJsonUrl() {
		return jsonUrl;
	}

	public String getPicture() {
		return picture;
	}
}
