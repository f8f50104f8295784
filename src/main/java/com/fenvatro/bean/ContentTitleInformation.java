/*
 * An immutable article list entry, built either from server JSON or from the offline cache. It
 * carries the click count and the daodu text that `Contents` entries lack.
 */
package com.fenvatro.bean;

/**
 * 文章列表的条目：导读（daodu）是摘要，或者是一个直接打开的网址。
 */
public class ContentTitleInformation {
	private int id;
	private String title;
	private String daodu;
	private int click;
	private String addTime;

	public ContentTitleInformation(int id, String title, String daodu, int click, String addTime) {
		this.id = id;
		this.title = title;
		this.daodu = daodu;
		this.click = click;
		this.addTime = addTime;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDaodu() {
		return daodu;
	}

	public int getClick() {
		return click;
	}

	public String getAddTime() {
		return addTime;
	}
}
