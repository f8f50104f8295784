/*
 * Checks the tab screen. There is one tab per navigation entry, tagged tab0 upward, with home
 * current, and each tab holds an Intent as GotoUtility.gotoJump builds it. It also checks that a
 * tab page needs two back presses to finish while a page opened from inside needs one.
 */
package com.fenvatro.e13091816210339;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.TabHost;

import com.fenvatro.StubServerTest;
import com.fenvatro.content.ListArt_Contents;
import com.fenvatro.content.Web;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TabHostActivityTest extends StubServerTest {

	private Intent tabIntent(TabHost tabHost, int tab) {
		// Reads, through Robolectric shadows, the Intent that the spec tagged "tab" + index holds
		// as content.
		return shadowOf(shadowOf(tabHost).getSpecByTag("tab" + tab)).getContentAsIntent();
	}

	@Test
	public void oneTabPerNavigationEntryWithHomeCurrent() throws Exception {
		// The config must be loaded before the tab screen is set up, because the tabs come from
		// its navigation entries.
		app.loadConfig();
		TabHost tabHost = Robolectric.setupActivity(TabHostActivity.class).getTabHost();

		assertNotNull(shadowOf(tabHost).getSpecByTag("tab4"));
		// tab4 exists and tab5 does not, which matches the five navigation entries.
		assertNull(shadowOf(tabHost).getSpecByTag("tab5"));
		assertEquals("tab0", shadowOf(tabHost).getCurrentTabSpec().getTag());
		View indicator = shadowOf(shadowOf(tabHost).getSpecByTag("tab1")).getIndicatorAsView();
		assertEquals("新闻", ((TextView) indicator.findViewById(R.id.btn_text)).getText().toString());
		// Opening MainActivity is what gotoJump gives for the home category, -2.
		assertEquals(MainActivity.class.getName(), tabIntent(tabHost, 0).getComponent().getClassName());
		Intent news = tabIntent(tabHost, 1);
		assertEquals(ListArt_Contents.class.getName(), news.getComponent().getClassName());
		assertEquals(1, news.getIntExtra("id", 0));
		assertTrue(news.getBooleanExtra("isArt", false));
		// AdBottom true marks a tab page, the inTab of gotoJump.
		assertTrue(news.getBooleanExtra("AdBottom", false));
		// A list gets the app's server URL; its id and isArt say what to fetch.
		assertEquals(app.getServerUrl(), news.getStringExtra("url"));
		assertEquals("新闻", news.getStringExtra("title"));
		// isArt false means tab 2's jsonUrl is exactly "contents".
		assertFalse(tabIntent(tabHost, 2).getBooleanExtra("isArt", true));
		Intent web = tabIntent(tabHost, 4);
		assertEquals(Web.class.getName(), web.getComponent().getClassName());
		// {server} in the data file becomes server.baseUrl(), so tab 4's http link points at this
		// server.
		assertEquals(server.baseUrl() + "article?id=1", web.getStringExtra("url"));
	}

	@Test
	public void backInATabNeedsTwoPressesElsewhereOne() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		// The first back press only shows the exit hint toast; a second one finishes.
		home.onBackPressed();
		assertFalse(home.isFinishing());
		assertEquals(home.getString(R.string.fenvatro_back_exit), ShadowToast.getTextOfLatestToast());
		home.onBackPressed();
		assertTrue(home.isFinishing());

		// AdBottom false marks a page opened from inside the app, where one back press finishes.
		Intent inner = new Intent(app, ListArt_Contents.class).putExtra("AdBottom", false);
		ListArt_Contents list = Robolectric.buildActivity(ListArt_Contents.class, inner).setup().get();
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}
}
