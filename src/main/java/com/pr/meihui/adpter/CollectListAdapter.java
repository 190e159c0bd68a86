/*
 * Shows one collect_list_item row per CollectClass, with the collection's name and url in two text
 * views. Rows are reused when the list view hands back a convertView. The list given to the
 * constructor is read on every call and is never copied or changed.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pr.meihui.R;
import com.pr.meihui.modle.CollectClass;

import java.util.List;

/**
 * One row per collection: its name and link.
 */
public class CollectListAdapter extends BaseAdapter {
	private List<CollectClass> mList;
	private LayoutInflater mInflater;

	public CollectListAdapter(Context mContext, List<CollectClass> mList) {
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The list must not be null: unlike the other adapters here, there is no null check, so
		// size() is called on it directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is handed in for reuse, and the texts below are
			// rewritten each time so a reused row shows no stale values.
			convertView = mInflater.inflate(R.layout.collect_list_item, null);
		}
		CollectClass collect = mList.get(position);
		((TextView) convertView.findViewById(R.id.collect_name)).setText(collect.getName());
		((TextView) convertView.findViewById(R.id.collect_url)).setText(collect.getUrl());
		return convertView;
	}
}
