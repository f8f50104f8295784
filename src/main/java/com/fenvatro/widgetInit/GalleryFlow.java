/*
 * Adds a 3D turn to the one-item-fling gallery. For each child it measures the distance from the
 * gallery's center to the child's center, turns and pushes back a camera by that amount, and
 * writes the result into the child's static transformation matrix. The call in the constructor is
 * what makes Android ask for these transformations at all.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

/**
 * 首页的 3D 广告图片轮播：图片离中间越远，转得越多、退得越远；每次滑动只移动一张图片。
 */
public class GalleryFlow extends FocusGallery {
	/**
	 * Cap in degrees: a child one full child-width or more from the center turns this far.
	 */
	private static final int MAX_ROTATION_ANGLE = 60;
	/**
	 * One Camera is shared by every child, so save and restore bracket each use.
	 */
	private Camera camera = new Camera();

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int width = child.getWidth();
		// Before layout a child's width is zero; returning false applies no transformation and
		// avoids dividing by zero below.
		if (width == 0) {
			return false;
		}
		int offset = getWidth() / 2 - (child.getLeft() + width / 2);
		// Integer math, then clamped. Example: gallery 720 wide, child 480 wide at left 360, so
		// offset = 360 - 600 = -240 and angle = 60 * -240 / 480 = -30.
		int angle = Math.max(-MAX_ROTATION_ANGLE, Math.min(MAX_ROTATION_ANGLE, MAX_ROTATION_ANGLE * offset / width));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		// A larger turn pushes the child farther back by 3 units per degree, so 30 degrees gives
		// depth 90.
		camera.translate(0, 0, Math.abs(angle) * 3);
		camera.rotateY(angle);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the child's center to the origin before the camera matrix, and back after it,
		// makes the child turn about its own center rather than its top-left corner.
		matrix.preTranslate(-width / 2, -child.getHeight() / 2);
		matrix.postTranslate(width / 2, child.getHeight() / 2);
		return true;
	}
}
