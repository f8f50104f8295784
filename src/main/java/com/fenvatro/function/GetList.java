/*
 * Performs the app's blocking HTTP reads and turns the responses into objects. Every public method
 * goes through `GetBytes`, which requires status 200 and reads the whole body into memory. The
 * callers then either parse the bytes as UTF-8 JSON or decode them as a bitmap. The methods throw
 * rather than return partial results, so they must run off the main thread.
 */
package com.fenvatro.function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.bean.Contents;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 从服务器读取数据
 */
public class GetList {

	/** 每页的条数固定为 12 的内容列表 */
	private static final int CONTENTS_PAGE_SIZE = 12;

	public static int GetArticalListPages(String serverUrl, int category, String appId, int pageSize)
			throws Exception {
		// Expects a JSON object with an integer pages field; a missing field throws
		// `JSONException`.
		return new JSONObject(GetString(InternetURL.getPagesUrl(serverUrl, "articles", category, appId,
				pageSize))).getInt("pages");
	}

	public static int GetContentsListPages(String serverUrl, int category, String appId) throws Exception {
		return new JSONObject(GetString(InternetURL.getPagesUrl(serverUrl, "contents", category, appId,
				CONTENTS_PAGE_SIZE))).getInt("pages");
	}

	public static ArrayList<ContentTitleInformation> GetArticalList(String url) throws Exception {
		JSONArray array = new JSONArray(GetString(url));
		ArrayList<ContentTitleInformation> list = new ArrayList<ContentTitleInformation>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// id and title are required, because `getInt` and `getString` throw when they are
			// absent. daodu, click and addTime fall back to empty text or 0.
			list.add(new ContentTitleInformation(item.getInt("id"), item.getString("title"),
					item.optString("daodu"), item.optInt("click"), item.optString("addTime")));
		}
		return list;
	}

	public static ArrayList<Contents> GetContentsList(String url) throws Exception {
		JSONArray array = new JSONArray(GetString(url));
		ArrayList<Contents> list = new ArrayList<Contents>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			list.add(new Contents(item.getInt("id"), item.getString("title"), item.optString("addTime")));
		}
		return list;
	}

	/** 读取一个地址的文本（UTF-8） */
	public static String GetString(String url) throws IOException {
		return new String(GetBytes(url), "utf-8");
	}

	/** 读取一张图片 */
	public static Bitmap GetBitmap(String url) throws IOException {
		byte[] data = GetBytes(url);
		// `decodeByteArray` returns null for bytes that are not an image, so the result can be
		// null without any exception.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static byte[] GetBytes(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 ends in an `IOException` naming the code and the url; the
			// finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("服务器返回 " + conn.getResponseCode() + "：" + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks until `read` returns -1, collecting the full body.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
