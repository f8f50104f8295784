/*
 * Fetches the newest push for one registered app and shows it as a notification at most once. The
 * last shown id is remembered per appId in private preferences. Its static (Context, DeviceBean)
 * signature is what `PushService` invokes by reflection.
 */
package com.fenvatro.lbs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.fenvatro.appconfig.MyApp;
import com.fenvatro.function.GetList;
import com.fenvatro.function.InternetURL;
import com.fenvatro.push.DeviceBean;

import org.json.JSONObject;

/**
 * 推送：向服务器查询应用最新的一条推送，没有显示过的显示为通知。
 */
public class PushControler {

	public static void GetPush(Context context, DeviceBean device) throws Exception {
		JSONObject push = new JSONObject(GetList.GetString(InternetURL.getPushUrl(
				MyApp.getInstance().getServerUrl(), device.getAppId())));
		SharedPreferences shown = context.getSharedPreferences("fenvatro_push", Context.MODE_PRIVATE);
		// A response without an id means there is no push. An id equal to the stored one, or to 0
		// when nothing is stored, has already been shown.
		if (!push.has("id") || push.getInt("id") == shown.getInt(device.getAppId(), 0)) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel. Creating the same channel id again does not
		// add a second one, so this runs on every push.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("push", device.getTitle(),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "push");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(device.getIcon()).setContentTitle(device.getTitle())
				.setContentText(push.getString("content"));
		manager.notify(push.getInt("id"), builder.build());
		// The id is stored only after `notify`, so a failure before this point lets the same push
		// be tried again on the next poll.
		shown.edit().putInt(device.getAppId(), push.getInt("id")).commit();
	}
}
