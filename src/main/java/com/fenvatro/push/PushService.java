/*
 * Polls on a dedicated `HandlerThread`, so the blocking network calls stay off the main thread.
 * Each poll reads the registered devices, invokes each device's handler by reflection, and then
 * reposts itself after `INTERVAL`.
 */
package com.fenvatro.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

/**
 * 推送服务：启动时和之后每隔一段时间，对每个注册的设备调用它所指定的类的静态方法 (Context, DeviceBean)。
 */
public class PushService extends Service {
	/** 两次查询之间的间隔 */
	static final long INTERVAL = 10 * 60 * 1000;
	private HandlerThread thread;
	Handler handler;

	private Runnable poll = new Runnable() {
		@Override
		public void run() {
			DBControler dbControler = new DBControler(PushService.this);
			for (DeviceBean device : dbControler.getDevices()) {
				try {
					// `getMethod` finds only public methods, and `invoke` with a null target
					// requires a static one. An exception from one device is logged and does not
					// stop the others.
					Class.forName(device.getClassName()).getMethod(device.getMethodName(), Context.class,
							DeviceBean.class).invoke(null, PushService.this, device);
				} catch (Exception e) {
					Log.e("推送", "查询推送失败：" + device.getClassName() + "." + device.getMethodName(), e);
				}
			}
			dbControler.close();
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		thread = new HandlerThread("PushService");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing first stops repeated start commands from stacking extra poll loops; each start
		// triggers an immediate poll.
		handler.removeCallbacks(poll);
		handler.post(poll);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		thread.quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
