/*
 * Checks the start screen. It loads the app config from the content server, then opens the guide
 * on a first start or the tab screen once an open time is recorded. It shows the network error and
 * stays open when the server is down.
 */
package com.fenvatro.e13091816210339;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.StubServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends StubServerTest {

	private Intent launch() throws Exception {
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		// Finishing is taken as the signal that the next screen has been started, so its Intent
		// can be read.
		idleUntil(activity::isFinishing);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstStartOpensTheGuideThenTheTabScreen() throws Exception {
		assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals(5, app.getListnavigation().size());
		assertEquals("新闻", app.getListnavigation().get(1).getTitle());
		assertEquals(5, app.getEa().getMenus().size());
		assertEquals(3, app.getAdbanners_pictures().size());
		// 640 is the width given by the app record of the data file, served by /app.
		assertEquals(640, app.getmWidth());

		// Recording an open time turns the next launch from the guide to the tab screen.
		app.setOpenTime();
		assertEquals(TabHostActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void serverDownShowsTheError() throws Exception {
		// Stopped before the activity starts, so its config request fails.
		server.stop();
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		TextView text = activity.findViewById(R.id.welcome_text);
		String error = activity.getString(R.string.fenvatro_net_error);
		idleUntil(() -> text.getText().toString().equals(error));
		// The error hides the progress bar and leaves the activity open.
		assertEquals(View.GONE, activity.findViewById(R.id.welcome_progress).getVisibility());
		assertTrue(!activity.isFinishing());
	}
}
