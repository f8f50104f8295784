/*
 * Checks the notice poller. The tab screen starts PushService, which fetches the latest notice
 * from the content server and shows it once, and which shows nothing when the server has no
 * notice. The service is built from the Intent the tab screen started, and its poll thread's
 * looper is driven by hand.
 */
package com.fenvatro.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenvatro.StubServerTest;
import com.fenvatro.e13091816210339.R;
import com.fenvatro.e13091816210339.TabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class PushServiceTest extends StubServerTest {

	/** Starts the service as the tab screen starts it, and returns its poll thread's looper. */
	private ShadowLooper startPush() {
		TabHostActivity tabs = Robolectric.setupActivity(TabHostActivity.class);
		// Uses the service Intent the tab screen actually sent, so the test fails if the tab
		// screen starts no service.
		Intent started = shadowOf(tabs).getNextStartedService();
		PushService service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1).get();
		// Polls run on this handler's looper, so they happen only when the test idles it.
		ShadowLooper looper = shadowOf(service.handler.getLooper());
		// Idling here runs the first poll.
		looper.idle();
		return looper;
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void theLatestNoticeIsShownOnceAcrossPolls() {
		ShadowLooper looper = startPush();
		assertEquals(1, shadowOf(notifications()).size());
		Notification notice = shadowOf(notifications()).getNotification(2);
		assertEquals("优惠通知", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("中秋节活动已经开始，快来看看吧。", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, notice.getSmallIcon().getResId());

		// After the notice is cancelled, one more poll interval gets the same notice from the
		// server, and no new notification may appear.
		notifications().cancelAll();
		looper.idleFor(Duration.ofMillis(PushService.INTERVAL));
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void noNoticeOnTheServerNoNotification() throws Exception {
		server.stop();
		File data = File.createTempFile("server-data", ".tsv");
		// Copies the data file without its push records, so /push answers {} with no notice.
		Files.write(data.toPath(), Files.readAllLines(new File("stubs/server-data.tsv").toPath()).stream()
				.filter(line -> !line.startsWith("push\t")).toList());
		// Replaces the field, so the @After stops this server; the original was already stopped
		// above.
		server = startServer(data);
		startPush();
		assertEquals(0, shadowOf(notifications()).size());
	}
}
