/*
 * Splits start-up between a worker thread, which runs the blocking config load, and a main-thread
 * Handler. The Handler receives 1 or -1 and either moves on or shows the error. The screen stays
 * open after a failure, because `finish` runs only on success.
 */
package com.fenvatro.e13091816210339;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatro.appconfig.MyApp;

/**
 * 启动页：在工作线程中从服务器读取应用配置，然后打开引导页（开启且首次打开时）或标签页。
 * 连不上服务器时停止进度并显示错误。
 */
public class WelcomeActivity extends Activity {
	private ProgressBar progress;
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		progress = (ProgressBar) findViewById(R.id.welcome_progress);
		text = (TextView) findViewById(R.id.welcome_text);
		new Thread(loadRunnable).start();
	}

	private Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				MyApp.getInstance().loadConfig();
				handler.sendEmptyMessage(1);
			} catch (Exception e) {
				Log.e("启动", "读取应用配置失败", e);
				handler.sendEmptyMessage(-1);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The guide opens only when the GuideSwich string parses as true
				// (case-insensitive) and no open time has been stored yet.
				boolean guide = Boolean.parseBoolean(getString(R.string.GuideSwich))
						&& MyApp.getInstance().getOpenTime() == 0;
				startActivity(new Intent(WelcomeActivity.this, guide ? GuideActivity.class : TabHostActivity.class));
				finish();
			} else {
				// No retry is scheduled; the load runs once for each `onCreate`.
				progress.setVisibility(View.GONE);
				text.setText(R.string.fenvatro_net_error);
			}
		}
	};
}
