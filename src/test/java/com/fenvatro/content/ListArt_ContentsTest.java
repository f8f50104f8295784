/*
 * Checks the article and content list screen against the content server. It covers paging with the
 * footer, reading lists back offline and with the server stopped, the empty and error messages
 * with tap-to-retry, and what a tapped item opens. Each list is opened through
 * GotoUtility.gotoJump as a tab would open it, and helpers wait on the main looper for loads that
 * end on worker threads.
 */
package com.fenvatro.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.StubServerTest;
import com.fenvatro.e13091816210339.R;
import com.fenvatro.tool.GotoUtility;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListArt_ContentsTest extends StubServerTest {

	/** Opens the list of a category as a tab does, and waits for the first load to end. */
	private ListArt_Contents open(String jsonUrl, int category) throws Exception {
		// inTab true sets AdBottom; jsonUrl "art" gives isArt true, "contents" gives false, and
		// category becomes the id extra.
		Intent intent = new GotoUtility(app, app.getAppId(), app.getServerUrl()).gotoJump(jsonUrl, "列表", category, true);
		ListArt_Contents list = Robolectric.buildActivity(ListArt_Contents.class, intent).setup().get();
		ListView lv = list.findViewById(R.id.art_list_lv);
		TextView message = list.findViewById(R.id.loadError);
		// Waits for either outcome: an adapter means items arrived, and a visible loadError view
		// means the load ended with a message.
		idleUntil(() -> lv.getAdapter() != null || message.getVisibility() == View.VISIBLE);
		return list;
	}

	private static ListView listView(ListArt_Contents list) {
		return list.findViewById(R.id.art_list_lv);
	}

	/** The items in the list, without the footer. */
	private static int items(ListArt_Contents list) {
		ListAdapter adapter = listView(list).getAdapter();
		// With a footer, ListView wraps the adapter in a HeaderViewListAdapter, whose count
		// includes the footer; the wrapped adapter counts only the items.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount()
				: adapter.getCount();
	}

	/** Taps the footer and waits until the list holds count items, which only the UI thread adds. */
	private static void loadMore(ListArt_Contents list, int count) throws Exception {
		// Exactly one footer means more pages remain to be loaded.
		assertEquals(1, listView(list).getFooterViewsCount());
		int before = items(list);
		list.findViewById(R.id.layout_footer).performClick();
		Thread.sleep(500); // the worker has fetched the page by now
		// The looper was not idled during the sleep, so nothing posted to the UI thread has run
		// and the count must not have changed yet.
		assertEquals(before, items(list));
		// The ListView count includes the footer, so it is at least count once the items are in.
		idleUntil(() -> items(list) == count && listView(list).getCount() >= count);
	}

	private static String message(ListArt_Contents list) {
		return ((TextView) list.findViewById(R.id.loadError)).getText().toString();
	}

	private Intent tap(ListArt_Contents list, int position) {
		// Passes position as both the position and the id of the click.
		listView(list).performItemClick(null, position, position);
		// Robolectric hands out each started Intent once, so a tap that starts nothing gives null.
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void pagesLoadOnlineAndComeBackOffline() throws Exception {
		setOnline(true);
		ListArt_Contents list = open("art", 1);
		// The first page of category 1 holds 12 articles. loadMore reaching 15 below means the
		// second page adds the last 3.
		assertEquals(12, items(list));
		assertEquals("双十一预售即将开始", tap(list, 0).getStringExtra("title"));
		setOnline(false); // the first page alone stored the page total
		assertEquals(1, listView(open("art", 1)).getFooterViewsCount());
		// The first list pages only after going back online, so its second page comes from the
		// server before the offline pass below.
		setOnline(true);
		loadMore(list, 15);
		assertEquals("上半年销售额稳步增长", tap(list, 14).getStringExtra("title"));
		// jsonUrl "contents" opens the content list of category 2, which is expected to hold 5
		// entries.
		ListArt_Contents contents = open("contents", 2);
		assertEquals(5, items(contents));

		// From here on nothing can be fetched, so every expectation below must be met from what
		// the online pass loaded.
		setOnline(false);
		server.stop();
		list = open("art", 1);
		assertEquals(12, items(list));
		loadMore(list, 15);
		assertEquals("上半年销售额稳步增长", tap(list, 14).getStringExtra("title"));
		contents = open("contents", 2);
		Intent content = tap(contents, 0);
		// A content tap opens ContentArt_Contents with a URL built on the app's server URL, even
		// while offline.
		assertEquals(ContentArt_Contents.class.getName(), content.getComponent().getClassName());
		assertEquals(app.getServerUrl() + "content?id=2", content.getStringExtra("url"));
		assertEquals("2013-09-10 08:00", content.getStringExtra("time"));
	}

	@Test
	public void emptyAndFailedLoadsShowTheirMessageAndRetry() throws Exception {
		setOnline(true);
		// Category 5 has nothing, so the no-content message shows rather than the error.
		ListArt_Contents empty = open("art", 5);
		assertEquals(empty.getString(R.string.art_loadmsg_no_content), message(empty));

		setOnline(false);
		// Category 3 was never loaded online, so offline there is nothing to fall back on and the
		// error message shows.
		ListArt_Contents failed = open("art", 3);
		assertEquals(failed.getString(R.string.art_load_err), message(failed));
		setOnline(true);
		// Tapping the message retries; back online, the three items of category 3 load.
		failed.findViewById(R.id.loadError).performClick();
		idleUntil(() -> listView(failed).getAdapter() != null);
		assertEquals(3, items(failed));
	}

	@Test
	public void articleTapsOpenTheArticleOrItsLink() throws Exception {
		setOnline(true);
		ListArt_Contents list = open("art", 1);
		Intent link = tap(list, 2); // article 8, whose guide text is a link
		assertEquals(Web.class.getName(), link.getComponent().getClassName());
		// The Web Intent carries the link as its url, here a content page on the same server.
		assertEquals(server.baseUrl() + "content?id=2", link.getStringExtra("url"));
		Intent article = tap(list, 0);
		assertEquals(ContentArt_Contents.class.getName(), article.getComponent().getClassName());
		assertEquals(server.baseUrl() + "article?id=15", article.getStringExtra("url"));
		// A plain article opens ContentArt_Contents with the article URL and its click count as
		// extras.
		assertEquals(402, article.getIntExtra("click", 0));

		// Builds the article screen from the tap's Intent, then checks its header texts, the
		// visible back button, one child in the ad area and the URL the web view loaded.
		ContentArt_Contents page = Robolectric.buildActivity(ContentArt_Contents.class, article).setup().get();
		assertEquals("双十一预售即将开始", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
		assertEquals("点击：402", ((TextView) page.findViewById(R.id.tv_clicknum)).getText().toString());
		assertEquals("时间：2013-09-17 19:00", ((TextView) page.findViewById(R.id.tv_time)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.button_back).getVisibility());
		assertEquals(1, ((android.view.ViewGroup) page.findViewById(R.id.art_con_ad)).getChildCount());
		assertEquals(article.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_art)).getLastLoadedUrl());
		assertFalse(page.isFinishing());
	}
}
