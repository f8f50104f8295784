/*
 * Binds `ContentTitleInformation` items to a layout chosen by the caller, so one adapter serves
 * rows with different sets of text views. The list is held by reference, and `addView` writes into
 * the caller's own list.
 */
package com.fenvatro.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.bean.ContentTitleInformation;

import java.util.ArrayList;

/**
 * 文章列表的适配器：viewIds[i] 显示字段 fields[i]（0 标题，1 导读，2 时间）。
 */
public class ListArt_Adapter extends BaseAdapter {
	private Context context;
	private int layout;
	/**
	 * A raw list, but every element must be a `ContentTitleInformation` or the cast in `getView`
	 * fails.
	 */
	private ArrayList list;
	private int[] viewIds;
	private int[] fields;

	public ListArt_Adapter(Context context, int layout, ArrayList list, int[] viewIds, int[] fields) {
		this.context = context;
		this.layout = layout;
		this.list = list;
		this.viewIds = viewIds;
		this.fields = fields;
	}

	/** 加到所给的列表中，之后调用 notifyDataSetChanged */
	public void addView(ContentTitleInformation item) {
		list.add(item);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView == null ? LayoutInflater.from(context).inflate(layout, null) : convertView;
		ContentTitleInformation item = (ContentTitleInformation) list.get(position);
		String[] values = { item.getTitle(), item.getDaodu(), item.getAddTime() };
		// The loop runs over `viewIds`, so `fields` needs at least as many entries. Example:
		// viewIds {a, b} with fields {0, 2} writes the title into a and the add time into b.
		for (int i = 0; i < viewIds.length; i++) {
			((TextView) view.findViewById(viewIds[i])).setText(values[fields[i]]);
		}
		return view;
	}
}
