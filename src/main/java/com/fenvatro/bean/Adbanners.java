/*
 * An ad-banner entry, parsed exactly like a `Navigation` with no added fields.
 */
package com.fenvatro.bean;

import org.json.JSONObject;

/**
 * 首页广告条
 */
public class Adbanners extends Navigation {

	public Adbanners(JSONObject json) {
		super(json);
	}
}
