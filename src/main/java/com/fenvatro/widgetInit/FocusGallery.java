/*
 * A Gallery in which a fling moves exactly one item instead of scrolling by the fling's speed.
 * GalleryFlow builds on it.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页的 2D 广告图片轮播：每次滑动只移动一张图片。
 */
public class FocusGallery extends Gallery {

	public FocusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * At any speed, a fling becomes one D-pad key press, so Gallery's key handling moves the
	 * selection by one item. A velocityX of zero goes left, to the previous item.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向左滑（速度为负）显示下一张
		onKeyDown(velocityX < 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
		// super.onFling is never called, so Gallery's own momentum scroll does not start.
		return true;
	}
}
