/*
 * Shows a three-page introduction in a ViewPager, with a button laid over the top right corner of
 * the pages. The start control on the last page and the overlaid button both open TabHostActivity,
 * finish this activity and then call MyApp.setOpenTime. Page views are inflated once in onCreate
 * and kept in a list, and IntroducePageAdapter attaches and detaches them by position as the user
 * swipes.
 */
package com.fenvatro.e13091816210339;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenvatro.appconfig.MyApp;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

	public class GuideActivity extends Activity{
		private MyButton myButton;
		/**
		 * View id given to the overlaid button through setId.
		 */
		private final static int MYBUTTON = 19900905;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			RelativeLayout layout = new RelativeLayout(this);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			layout.setLayoutParams(rl);
			ViewPager vp = new ViewPager(this);
			List<View> views = new ArrayList<View>();
			views.add(getLayoutInflater().inflate(R.layout.introduce01, null));// 引导页1
			views.add(getLayoutInflater().inflate(R.layout.introduce02, null));// 引导页2
			// 引导页3
			View view3 = getLayoutInflater().inflate(R.layout.introduce03, null);
			view3.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent iNext = new Intent(GuideActivity.this, TabHostActivity.class);
					startActivity(iNext);
					finish();
	                MyApp.getInstance().setOpenTime();
				}
			});
			views.add(view3);
			final IntroducePageAdapter adapter = new IntroducePageAdapter(views);
			vp.setAdapter(adapter);
			vp.setLayoutParams(rl);
			layout.addView(vp);
			myButton = new MyButton(this);
			myButton.setBackgroundResource(R.drawable.guide_button_default);
			myButton.setId(MYBUTTON);
			// rl is replaced rather than changed, so the pager keeps the fill-parent params it got
			// above while the button only wraps its content.
			rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The button is added after the pager, so it is drawn above the pages.
			layout.addView(myButton, rl);
			vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				@Override
				public void onPageSelected(int position) {
					if(position>adapter.getCount()-1){
						Intent iNext = new Intent(GuideActivity.this, TabHostActivity.class);
						startActivity(iNext);
						finish();
										
	                    MyApp.getInstance().setOpenTime();
					}
				}
				
			});
			setContentView(layout);
		}
		/**
		 * Button that leaves the guide when clicked and swaps its background while pressed.
		 */
		class MyButton extends Button{

			public MyButton(Context context) {
				super(context);
				this.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent iNext = new Intent(GuideActivity.this, TabHostActivity.class);
						startActivity(iNext);
						finish();
						
	                    MyApp.getInstance().setOpenTime();
					}
				});
				this.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// ACTION_DOWN shows the pressed drawable; up, cancel, move and any other
						// action restore the default one, so even a move while held resets it.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							setBackgroundResource(R.drawable.guide_button_selected);
							break;
						case MotionEvent.ACTION_UP:
							setBackgroundResource(R.drawable.guide_button_default);
							break;
						default:
							setBackgroundResource(R.drawable.guide_button_default);
							break;
						}
						// Returning false leaves the touch unconsumed, so the button's normal
						// click handling still runs and the click listener fires on release.
						return false;
					}
				});
			}

		}
		/**
		 * 页卡适配器
		 */
		private class IntroducePageAdapter extends PagerAdapter {
			private List<View> views;
			/**
			 * Keeps the caller's list itself; a page view is reused, not re-inflated, when it
			 * scrolls back into view.
			 */
			public IntroducePageAdapter(List<View> lv) {
				this.views = lv;
			}

			@Override
			public int getCount() {
				return views.size();
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are keyed by their own view, because instantiateItem returns the view it
				// added.
				return view == object;
			}
			/**
			 * Detaches the stored page view from the pager, so instantiateItem can add the same
			 * view again later.
			 */
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}
			/**
			 * Adds the stored view for this position to the pager and returns that view as the
			 * page key.
			 */
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
			@Override
			public Parcelable saveState() {
				// No adapter state is saved.
				return null;
			}
		}

		/**
		 * The back key is reported as unhandled without passing it to the default Activity
		 * handling; every other key goes to super.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return false;
			default:
				return super.onKeyDown(keyCode, event);
			}
		}
		/**
		 * Writes Msg at verbose level to the imported Log class under a fixed tag.
		 */
		public static void Debug(String Msg) {

			Log.v("Terry", Msg);

		}

	}
