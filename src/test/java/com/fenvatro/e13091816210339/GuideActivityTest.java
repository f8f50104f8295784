/*
 * Checks the guide pager. The start button on its last page opens the tab screen, finishes the
 * guide and records an open time, while a back press leaves the guide open. It needs no content
 * server.
 */
package com.fenvatro.e13091816210339;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.fenvatro.appconfig.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void startOnTheLastPageOpensTheTabScreenOnce() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		ViewGroup root = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		// The pager is reached by position, as the first child of the layout root, so the layout
		// must keep it first.
		ViewPager pager = (ViewPager) root.getChildAt(0);
		pager.setCurrentItem(2);
		// An open time of 0 means none is recorded yet, which the tap below must change.
		assertEquals(0, MyApp.getInstance().getOpenTime());

		guide.findViewById(R.id.start).performClick();

		assertEquals(TabHostActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertTrue(MyApp.getInstance().getOpenTime() > 0);
	}

	@Test
	public void backLeavesTheGuideOpen() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		// Both down and up are sent, because a back press completes on the up event.
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(guide.isFinishing());
	}
}
