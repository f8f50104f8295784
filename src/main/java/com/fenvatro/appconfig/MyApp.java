/*
 * Keeps the app-wide configuration in the one Application object, which `getInstance` exposes.
 * `loadConfig` fetches a single JSON document from the server. It builds the navigation, menu and
 * ad-banner entries and downloads every menu and banner picture, and only after all of that does
 * it publish the results to the fields the getters return. Until a load succeeds those getters
 * return null and the size getters return 0. The first-open time is stored separately in private
 * shared preferences, so it survives restarts.
 */
package com.fenvatro.appconfig;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.fenvatro.bean.Adbanners;
import com.fenvatro.bean.EntityApp;
import com.fenvatro.bean.Menus;
import com.fenvatro.bean.Navigation;
import com.fenvatro.e13091816210339.R;
import com.fenvatro.function.GetList;
import com.fenvatro.function.InternetURL;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用对象：保存从服务器读取的应用配置（导航、首页菜单、广告条及其图片）和首次打开的时间。
 */
public class MyApp extends Application {
	/**
	 * Set in `onCreate`, so it is null only before the Application exists; it is static so code
	 * without a `Context` can still reach the app.
	 */
	private static MyApp instance;
	private ArrayList<Navigation> listnavigation;
	private EntityApp ea;
	private ArrayList<Bitmap> menusPicturesD;
	private ArrayList<Adbanners> adbanners_list;
	private ArrayList<Bitmap> adbanners_pictures;
	private int mWidth, mHeigth;
	private List<Integer> moreIdList;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApp getInstance() {
		return instance;
	}

	public String getAppId() {
		return getString(R.string.AppId);
	}

	public String getServerUrl() {
		return getString(R.string.serverurlhead);
	}

	/**
	 * 从服务器读取本应用的配置，在工作线程中调用；连不上服务器时抛出异常。
	 */
	public void loadConfig() throws Exception {
		// A network, HTTP-status or JSON failure anywhere below propagates before any field is
		// assigned, so a failed load leaves the earlier values, or nulls, untouched.
		JSONObject config = new JSONObject(GetList.GetString(InternetURL.getAppConfigUrl(getServerUrl(), getAppId())));
		ArrayList<Navigation> navigation = new ArrayList<Navigation>();
		JSONArray array = config.getJSONArray("navigation");
		for (int i = 0; i < array.length(); i++) {
			navigation.add(new Navigation(array.getJSONObject(i)));
		}
		ArrayList<Menus> menus = new ArrayList<Menus>();
		ArrayList<Bitmap> menusPictures = new ArrayList<Bitmap>();
		array = config.getJSONArray("menus");
		for (int i = 0; i < array.length(); i++) {
			menus.add(new Menus(array.getJSONObject(i)));
			// Pictures are added in step with menus, so picture i belongs to menu i; one failed
			// image download aborts the whole load.
			menusPictures.add(GetList.GetBitmap(menus.get(i).getPicture()));
		}
		ArrayList<Adbanners> adbanners = new ArrayList<Adbanners>();
		ArrayList<Bitmap> adbannersPictures = new ArrayList<Bitmap>();
		array = config.getJSONArray("adbanners");
		for (int i = 0; i < array.length(); i++) {
			adbanners.add(new Adbanners(array.getJSONObject(i)));
			adbannersPictures.add(GetList.GetBitmap(adbanners.get(i).getPicture()));
		}
		mWidth = config.getInt("width");
		mHeigth = config.getInt("height");
		// Fields are assigned only after every parse and download has succeeded. Readers on other
		// threads should wait for the caller's success signal before using them.
		listnavigation = navigation;
		ea = new EntityApp(menus);
		menusPicturesD = menusPictures;
		adbanners_list = adbanners;
		adbanners_pictures = adbannersPictures;
	}

	/** 记录首次打开的时间，之后启动不再显示引导页 */
	public void setOpenTime() {
		// `commit` writes synchronously. Any nonzero stored time makes `getOpenTime` report that
		// the app has been opened before.
		getSharedPreferences("fenvatro", Context.MODE_PRIVATE).edit()
				.putLong("openTime", System.currentTimeMillis()).commit();
	}

	/** 没有记录时为 0 */
	public long getOpenTime() {
		return getSharedPreferences("fenvatro", Context.MODE_PRIVATE).getLong("openTime", 0);
	}

	public ArrayList<Navigation> getListnavigation() {
		return listnavigation;
	}

	public EntityApp getEa() {
		return ea;
	}

	public ArrayList<Bitmap> getMenusPicturesD() {
		return menusPicturesD;
	}

	public ArrayList<Adbanners> getAdbanners_list() {
		return adbanners_list;
	}

	public ArrayList<Bitmap> getAdbanners_pictures() {
		return adbanners_pictures;
	}

	public int getmWidth() {
		return mWidth;
	}

	public int getmHeigth() {
		return mHeigth;
	}

	public void setMoreIdList(List<Integer> moreIdList) {
		this.moreIdList = moreIdList;
	}
}
