/*
 * Base class for tests that need the content server. Before each test it starts ContentServer with
 * stubs/server-data.tsv on the port of the app's server URL, and it stops the server after the
 * test. Helpers let a test pump the main looper while worker threads post to it, and switch the
 * reported network on or off.
 */
package com.fenvatro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.fenvatro.appconfig.MyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

/** Runs each test with the stand-in content server on the port of R.string.serverurlhead. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
	/**
	 * The Robolectric application cast to MyApp; the cast fails if the test application is of
	 * another class.
	 */
	protected MyApp app;
	/**
	 * Tests may stop or replace this field; stopServer stops whichever server the field holds
	 * last.
	 */
	protected ContentServer server;

	@Before
	public void startServer() throws Exception {
		app = (MyApp) RuntimeEnvironment.getApplication();
		server = startServer(new File("stubs/server-data.tsv"));
	}

	protected ContentServer startServer(File data) throws Exception {
		// The server URL must carry an explicit port, because Uri.getPort gives -1 without one.
		return ContentServer.start(Uri.parse(app.getServerUrl()).getPort(), data);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until done holds, while worker threads post to it. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls for up to ten seconds of wall time. Each round runs every queued main-looper task,
		// then sleeps 10 ms so worker threads can post results.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after idling, so pending tasks run at least once even when
			// it already holds.
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	protected void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline means no active network, which Tool.isNetworkAvailable reports as false. Online
		// means a connected Wi-Fi network.
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}
}
