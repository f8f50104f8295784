/*
 * Checks the home screen against the content server: the banner gallery with one dot per banner,
 * the turning 3D gallery of mode 3 moved by a fling, the menu grid and the search box. Every test
 * starts from a home screen built after the config is loaded, once its grid has an adapter, and
 * pauses it afterwards.
 */
package com.fenvatro.e13091816210339;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.fenvatro.StubServerTest;
import com.fenvatro.content.ContentArt_Contents;
import com.fenvatro.content.ListArt_Contents;
import com.fenvatro.content.List_Search;
import com.fenvatro.content.Web;
import com.fenvatro.content.adapter.FenvatroMainGalleryAdapter;
import com.fenvatro.widgetInit.GalleryAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class MainActivityTest extends StubServerTest {
	private ActivityController<MainActivity> controller;
	private MainActivity home;
	private Gallery gallery2D, gallery3D;
	private RadioGroup dots;

	@Before
	public void openHome() throws Exception {
		// Runs before the activity is built, so home finds the config when it sets up its banners,
		// menus and grid.
		app.loadConfig();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		home = controller.get();
		gallery2D = home.findViewById(R.id.focusGallery);
		gallery3D = home.findViewById(R.id.galleryFlow);
		dots = home.findViewById(R.id.galleryRaidoGroup);
		GridView grid = home.findViewById(R.id.index_btn_grid);
		// An adapter on the grid is taken as the sign that setup has finished.
		idleUntil(() -> grid.getAdapter() != null);
	}

	/** Stops the banner timer. */
	@After
	public void closeHome() {
		controller.pause();
	}

	private String nextStarted() {
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void bannersLoopWithOneDotEachAndOpenTheirTarget() {
		assertTrue(gallery2D.getAdapter() instanceof FenvatroMainGalleryAdapter);
		assertEquals(View.GONE, gallery3D.getVisibility());
		assertEquals(3, dots.getChildCount());

		// 301 % 3 = 1, so dot 1 should be checked; idling runs the selection handling that was
		// posted.
		gallery2D.setSelection(301);
		shadowOf(home.getMainLooper()).idle();
		assertEquals(1, dots.getCheckedRadioButtonId());

		// Banners open with AdBottom false, the inTab that gotoAdClick always passes.
		gallery2D.performItemClick(null, 300, 300);
		Intent banner = shadowOf(home).getNextStartedActivity();
		assertEquals(ListArt_Contents.class.getName(), banner.getComponent().getClassName());
		assertEquals(2, banner.getIntExtra("id", 0));
		assertEquals(false, banner.getBooleanExtra("AdBottom", true));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void mode3ShowsTheTurningGalleryThatTheTimerMovesOn() {
		// as a start in mode 3 leaves it: the 2D setup of openHome hid the 3D gallery
		gallery3D.setVisibility(View.VISIBLE);
		// Clearing the dots lets the count below check that modeSet(3) adds three, not six.
		dots.removeAllViews();
		home.modeSet(3);
		assertTrue(gallery3D.getAdapter() instanceof GalleryAdapter);
		assertEquals(View.GONE, gallery2D.getVisibility());
		// The 3D gallery starts at 301, mid-range, with banner 1 shown.
		assertEquals(301, gallery3D.getSelectedItemPosition());
		assertEquals(3, dots.getChildCount());
		shadowOf(home.getMainLooper()).idle();
		assertEquals(1, dots.getCheckedRadioButtonId());

		// the banner timer's own fling; a Gallery fling is stepped, as it never ends on a stopped clock
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 238f, 0);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 89f, 265f, 0);
		// A negative velocityX is a leftward fling, which FocusGallery turns into one step to the
		// next item.
		gallery3D.onFling(down, up, -800f, 0);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// 300 frames of 16 ms give about 4.8 s of clock time. The clock is advanced before each
		// task so the scroll sees time pass, and at most one due task runs per frame.
		for (int i = 0; i < 300; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			if (!looper.isIdle()) {
				looper.runOneTask();
			}
		}
		// One step from 301 gives 302, which is banner 302 % 3 = 2, so dot 2 is checked.
		assertEquals(302, gallery3D.getSelectedItemPosition());
		assertEquals(2, dots.getCheckedRadioButtonId());

		// Banner 2 has a web link as its target, so Web opens.
		gallery3D.performItemClick(null, 302, 302);
		assertEquals(Web.class.getName(), nextStarted());
	}

	@Test
	public void gridItemOpensItsMenu() {
		GridView grid = home.findViewById(R.id.index_btn_grid);
		// Five menus; item 4 is expected to open a web link and item 1 a list.
		assertEquals(5, grid.getAdapter().getCount());
		grid.performItemClick(null, 4, 4);
		assertEquals(Web.class.getName(), nextStarted());
		grid.performItemClick(null, 1, 1);
		assertEquals(ListArt_Contents.class.getName(), nextStarted());
	}

	@Test
	public void searchListsTheMatchesAndEmptyOpensTheStaticPage() throws Exception {
		// With an empty search box, tapping search opens a Web page instead of a result list.
		home.findViewById(R.id.home_zd).performClick();
		assertEquals(Web.class.getName(), nextStarted());

		((EditText) home.findViewById(R.id.home_et)).setText("优惠");
		home.findViewById(R.id.home_zd).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(List_Search.class.getName(), search.getComponent().getClassName());
		List_Search results = Robolectric.buildActivity(List_Search.class, search).setup().get();
		ListView list = results.findViewById(R.id.listView);
		idleUntil(() -> list.getAdapter() != null);
		// Two articles contain the keyword. The server sorts search results newest first, then by
		// id, so item 0 is the newest match.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent article = shadowOf(results).getNextStartedActivity();
		assertEquals(ContentArt_Contents.class.getName(), article.getComponent().getClassName());
		assertEquals(server.baseUrl() + "article?id=6", article.getStringExtra("url"));

		((EditText) home.findViewById(R.id.home_et)).setText("没有这个词");
		home.findViewById(R.id.home_zd).performClick();
		results = Robolectric.buildActivity(List_Search.class, shadowOf(home).getNextStartedActivity()).setup().get();
		View message = results.findViewById(R.id.loadError);
		// A keyword that matches nothing must end with the message visible, or idleUntil fails the
		// test after ten seconds.
		idleUntil(() -> message.getVisibility() == View.VISIBLE);
	}
}
