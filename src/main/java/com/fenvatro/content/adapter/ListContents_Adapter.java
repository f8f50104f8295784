/*
 * Shows `Contents` items in a fixed row layout that displays only the title; items are read from
 * the caller's list by reference.
 */
package com.fenvatro.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.bean.Contents;
import com.fenvatro.e13091816210339.R;

import java.util.ArrayList;

/**
 * 内容列表的适配器
 */
public class ListContents_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * A raw list, but every element must be a `Contents` or the cast in `getView` fails.
	 */
	private ArrayList list;

	public ListContents_Adapter(Context context, ArrayList list) {
		this.context = context;
		this.list = list;
	}

	/** 加到所给的列表中，之后调用 notifyDataSetChanged */
	public void addView(Contents item) {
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
		// A recycled row is reused as it is; only its title text is replaced.
		View view = convertView == null ? LayoutInflater.from(context).inflate(R.layout.con_list_item, null) : convertView;
		((TextView) view.findViewById(R.id.tv_conlist_item)).setText(((Contents) list.get(position)).getTitle());
		return view;
	}
}
