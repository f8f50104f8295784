/*
 * Builds every server address by concatenating onto the server root. Nothing is encoded here, so
 * each value is placed in the query exactly as given.
 */
package com.fenvatro.function;

/**
 * 服务器接口地址。serverUrl 即 R.string.serverurlhead，以“/”结尾。
 */
public class InternetURL {

	/** 应用配置：导航、首页菜单、广告条 */
	public static String getAppConfigUrl(String serverUrl, String appId) {
		// Example: appId A gives the root followed by app?appId=A, the address `MyApp.loadConfig`
		// reads.
		return serverUrl + "app?appId=" + appId;
	}

	/** 文章或内容列表（kind 为 articles 或 contents）的总页数 */
	public static String getPagesUrl(String serverUrl, String kind, int category, String appId, int pageSize) {
		// Example: kind articles, appId A, category 5 and size 12 give the root followed by
		// articles/pages?appId=A&category=5&size=12.
		return serverUrl + kind + "/pages?appId=" + appId + "&category=" + category + "&size=" + pageSize;
	}

	/** 文章列表的一页，order 为排序方式（TD：时间倒序） */
	public static String GetArticalListURL(String serverUrl, int page, int pageSize, int category,
			String order, String appId) {
		return serverUrl + "articles?appId=" + appId + "&category=" + category + "&page=" + page
				+ "&size=" + pageSize + "&order=" + order;
	}

	/** 内容列表的一页 */
	public static String GetContentsListURL(String serverUrl, int page, int pageSize, int category,
			String order, String appId) {
		return serverUrl + "contents?appId=" + appId + "&category=" + category + "&page=" + page
				+ "&size=" + pageSize + "&order=" + order;
	}

	/** 文章页面 */
	public static String getArticalContent(String serverUrl, int id) {
		// `List_Search` loads this address in the article page's `WebView`.
		return serverUrl + "article?id=" + id;
	}

	/** 内容页面 */
	public static String getContentsUrl(String serverUrl, int id) {
		return serverUrl + "content?id=" + id;
	}

	/** 搜索，keyword 已经过 URL 编码 */
	public static String getSearchUrl(String serverUrl, String appId, String keyword) {
		return serverUrl + "search?appId=" + appId + "&keyword=" + keyword;
	}

	/** 最新一条推送 */
	public static String getPushUrl(String serverUrl, String appId) {
		return serverUrl + "push?appId=" + appId;
	}
}
