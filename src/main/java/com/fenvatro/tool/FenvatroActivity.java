/*
 * Base class for inner pages. `initInnerPage` sets the header title and picks one of two modes: a
 * standalone page, with a back button that finishes and an ad bar added to the given layout, or a
 * tab page with no back button and double-press exit. The back-key mode is kept in `doubleBack`
 * and `backDeadline` and applied in `onBackPressed`.
 */
package com.fenvatro.tool;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.e13091816210339.R;

/**
 * 页面的基类：广告条和返回键的处理。
 */
public class FenvatroActivity extends Activity {
	/** 两次返回键之间允许的间隔 */
	private static final long BACK_INTERVAL = 2000;
	private boolean doubleBack;
	private long backDeadline;

	/**
	 * 在 layout 中加入广告条。这是一个占位的广告条（不连接任何广告网络），只显示所给的颜色和文字。
	 */
	public void addAdView(Activity activity, LinearLayout layout, int color) {
		TextView ad = new TextView(activity);
		ad.setBackgroundColor(color);
		ad.setGravity(Gravity.CENTER);
		ad.setText("广告");
		ad.setMinHeight(Tool.dp2px(activity, 48));
		layout.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 内页的顶栏：显示标题；不在标签页中（adBottom 为 false）时显示返回键和广告条，否则按两次返回键才退出。
	 */
	protected void initInnerPage(String title, int adLayoutId, boolean adBottom) {
		((TextView) findViewById(R.id.top_title)).setText(title);
		findViewById(R.id.button_right).setVisibility(View.INVISIBLE);
		Button back = (Button) findViewById(R.id.button_back);
		if (adBottom) {
			back.setVisibility(View.INVISIBLE);
		} else {
			addAdView(this, (LinearLayout) findViewById(adLayoutId), getResources().getColor(R.color.adcolor));
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		doubleBackToggle(adBottom);
	}

	/**
	 * true：第一次按返回键只提示，间隔很短地再按一次才退出（标签页中的页面）；false：按返回键直接关闭页面。
	 */
	public void doubleBackToggle(boolean doubleBack) {
		this.doubleBack = doubleBack;
	}

	@Override
	public void onBackPressed() {
		// Example: a first press at uptime 10000, with the deadline still 0, sets the deadline to
		// 12000 and only shows the toast. A second press at 11500 falls through and closes the
		// page, while one at 12500 shows the toast again.
		if (doubleBack && SystemClock.uptimeMillis() > backDeadline) {
			backDeadline = SystemClock.uptimeMillis() + BACK_INTERVAL;
			Toast.makeText(this, R.string.fenvatro_back_exit, Toast.LENGTH_SHORT).show();
			return;
		}
		super.onBackPressed();
	}
}
