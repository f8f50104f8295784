/*
 * Feeds banner bitmaps to the 3D gallery as an endless cycle. It reports Integer.MAX_VALUE items
 * and maps each position to bitmaps and banners by the same modulo, so both lists must be
 * non-empty and in matching order.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fenvatro.bean.Adbanners;

import java.util.ArrayList;

/**
 * 3D 广告轮播的适配器：图片循环出现，位置对图片数取模。
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Bitmap> bitmaps;
	private ArrayList<Adbanners> banners;
	private int width, height;

	public GalleryAdapter(Context context, ArrayList<Bitmap> bitmaps, ArrayList<Adbanners> banners, int width,
			int height) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.banners = banners;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() {
		// A near-endless count lets the gallery start mid-range (the home test expects 301) and
		// scroll either way without reaching an end.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With three banners, position 301 gives index 1, because 300 is divisible by 3.
		return banners.get(position % banners.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast back to ImageView; bitmap, scale type and size are all reset
		// below, so nothing from its old position remains.
		ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
		image.setImageBitmap(bitmaps.get(position % bitmaps.size()));
		// FIT_XY stretches each bitmap to exactly width by height, ignoring its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setLayoutParams(new Gallery.LayoutParams(width, height));
		return image;
	}
}
