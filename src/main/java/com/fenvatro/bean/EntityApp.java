/*
 * Wraps the parsed menu list, holding it by reference rather than copying it.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

/**
 * 应用配置中的首页内容
 */
public class EntityApp {
	private ArrayList<Menus> menus;

	public EntityApp(ArrayList<Menus> menus) {
		this.menus = menus;
	}

	public ArrayList<Menus> getMenus() {
		return menus;
	}
}
