/*
 * A home grid button entry, parsed the same way as `Navigation` and adding nothing.
 */
package com.fenvatro.bean;

import org.json.JSONObject;

/**
 * 首页宫格按钮
 */
public class Menus extends Navigation {

	public Menus(JSONObject json) {
		super(json);
	}
}
