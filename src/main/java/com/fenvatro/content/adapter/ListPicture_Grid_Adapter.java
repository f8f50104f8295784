/*
 * Builds home grid cells from two parallel inputs: `titles` decides how many cells there are, and
 * `bitmaps` supplies the icon at the same index.
 */
package com.fenvatro.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.e13091816210339.R;

import java.util.ArrayList;

/**
 * 首页宫格：每格一个图标和标题。
 */
public class ListPicture_Grid_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<Bitmap> bitmaps;
	private String[] titles;
	private int titleLines;

	/**
	 * @param titleLines 标题最多显示的行数
	 */
	public ListPicture_Grid_Adapter(Context context, ArrayList<Bitmap> bitmaps, String[] titles, int titleLines) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.titles = titles;
		this.titleLines = titleLines;
	}

	@Override
	public int getCount() {
		// `bitmaps` must have at least as many entries as `titles`, because `getView` indexes both
		// by the same position.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView == null ? LayoutInflater.from(context).inflate(R.layout.index_btn, null) : convertView;
		((ImageView) view.findViewById(R.id.index_btn_img)).setImageBitmap(bitmaps.get(position));
		TextView title = (TextView) view.findViewById(R.id.index_btn_btn);
		// Applied on every bind, so recycled cells keep the limit; longer titles are cut after
		// `titleLines` lines.
		title.setMaxLines(titleLines);
		title.setText(titles[position]);
		return view;
	}
}
