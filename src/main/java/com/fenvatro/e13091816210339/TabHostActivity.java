/*
 * Builds the bottom tab bar from MyApp's navigation list. It first registers this app's push entry
 * in the local database and starts PushService. Then, for one to five entries, it adds one tab per
 * entry, with content from GotoUtility.gotoJump and an icon from btn. It records the tag of the
 * tab whose category is CATEGORY_INDEX and passes every category, in tab order, to
 * MyApp.setMoreIdList. Finally it selects that tab by its tag.
 */
package com.fenvatro.e13091816210339;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

import com.fenvatro.appconfig.MyApp;
import com.fenvatro.bean.Navigation;
import com.fenvatro.lbs.PushControler;
import com.fenvatro.push.DBControler;
import com.fenvatro.push.DeviceBean;
import com.fenvatro.push.PushService;
import com.fenvatro.tool.GotoUtility;
import com.fenvatro.widgetInit.TabButton;

import java.util.ArrayList;
import java.util.List;

	public class TabHostActivity extends TabActivity {
		private Intent intent = new Intent();
		private TabHost.TabSpec tabSpec;
		private static TabHost tabHost;
		/**
		 * Five icons, one per tab position, so btn[i] is valid only while the tab count stays at
		 * five or fewer.
		 */
		private int[] btn = new int[] { R.drawable.bottom_btn1,
				R.drawable.bottom_btn2, R.drawable.bottom_btn3,
				R.drawable.bottom_btn4, R.drawable.bottom_btn5 };
		private TabButton[] tabButton;
		private MyApp myApp;
		private GotoUtility gotoUtil;
		private ArrayList<Navigation> listNavigation;
		private String indexTabTag;
		//存储navigation 中的 category 的值，
		private List<Integer> listId = new ArrayList<Integer>(); 

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tabhost);
			
			Log.i("跳入：", "===========>TabHostActivity");
			
			tabHost = getTabHost();
			myApp = (MyApp) getApplicationContext();
			
			//启动推送
			DBControler dbControler = new DBControler(this);
			// The device entry is inserted and the database closed before PushService is started.
			dbControler.InsertDevice(new DeviceBean(getResources().getString(R.string.AppId), 
					R.drawable.icon, "优惠通知", PushControler.class.getName(), "GetPush"));
			dbControler.close();//关闭数据库
	        Intent push = new Intent(this,PushService.class);
	        startService(push);
			
	        
	        listNavigation = myApp.getListnavigation();
			gotoUtil=new GotoUtility(this,myApp.getAppId(),myApp.getServerUrl());
			
			// An empty list, or more than five entries, adds no tabs at all, since btn holds only
			// five icons.
			if (listNavigation != null && listNavigation.size() > 0
					&& listNavigation.size() <=5) {
				tabButton = new TabButton[listNavigation.size()];
				for (int i = 0; i < tabButton.length; i++) {
					intent = gotoUtil.gotoJump(listNavigation.get(i).getJsonUrl(),listNavigation.get(i).getTitle(), 
											        listNavigation.get(i).getCategory(),true);
					tabSpec = tabHost.newTabSpec("tab"+ i);
					tabButton[i] = new TabButton(this, btn[i],
							listNavigation.get(i).getTitle());
					tabSpec.setIndicator(tabButton[i]);
					tabSpec.setContent(intent);
					tabHost.addTab(tabSpec);
					
					// If several entries have the index category, the last one's tag wins.
					if (listNavigation.get(i).getCategory()==GotoUtility.CATEGORY_INDEX) {
						indexTabTag = "tab" + i;
					}
					Log.i("导航中有的getCategory为:", ""+listNavigation.get(i).getCategory());
					listId.add(listNavigation.get(i).getCategory());
				}
				// Hands the categories to MyApp in tab order, so index i matches the tab tagged
				// "tab"+i.
				myApp.setMoreIdList(listId);
			}

			// indexTabTag stays null when no entry has category -2.
			tabHost.setCurrentTabByTag(indexTabTag);
	}
	
	
}
