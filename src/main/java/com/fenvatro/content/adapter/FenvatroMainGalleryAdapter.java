/*
 * Feeds an endlessly scrolling `Gallery`. It reports a huge item count, maps every position back
 * onto the bitmap list by remainder, and gives each cell the fixed width and height.
 */
package com.fenvatro.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 2D 广告轮播的适配器：图片循环出现，位置对图片数取模。
 */
public class FenvatroMainGalleryAdapter extends BaseAdapter {
	private Context context;
	private int layout;
	private ArrayList<Bitmap> bitmaps;
	private int imageViewId;
	private int width, height;

	/**
	 * @param spacing 图片之间的间距，设置给 gallery
	 */
	public FenvatroMainGalleryAdapter(Context context, int layout, ArrayList<Bitmap> bitmaps, int imageViewId,
			int spacing, Gallery gallery, int width, int height) {
		this.context = context;
		this.layout = layout;
		this.bitmaps = bitmaps;
		this.imageViewId = imageViewId;
		this.width = width;
		this.height = height;
		gallery.setSpacing(spacing);
	}

	@Override
	public int getCount() {
		// `Integer.MAX_VALUE` items let the user keep scrolling. `bitmaps` must be non-empty,
		// because its size is the divisor in the lookups.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 bitmaps, positions 0, 3 and 6 all return the first bitmap, and position
		// 4 returns the second.
		return bitmaps.get(position % bitmaps.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView == null ? LayoutInflater.from(context).inflate(layout, null) : convertView;
		((ImageView) view.findViewById(imageViewId)).setImageBitmap(bitmaps.get(position % bitmaps.size()));
		// Set on every call, so recycled views also take the fixed cell size.
		view.setLayoutParams(new Gallery.LayoutParams(width, height));
		return view;
	}
}
