/*
 * An immutable content list entry with only id, title and add time; `DBManager` stores it with
 * isArt 0.
 */
package com.fenvatro.bean;

/**
 * 内容列表的条目
 */
public class Contents {
	private int id;
	private String title;
	private String addTime;

	public Contents(int id, String title, String addTime) {
		this.id = id;
		this.title = title;
		this.addTime = addTime;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddTime() {
		return addTime;
	}
}
