/*
 * Shows tag names, one per row, from detail_tag_item. The row's TextView is stored directly as the
 * view tag, so a recycled row needs no lookup before its text is replaced.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pr.meihui.R;
import com.pr.meihui.modle.TagClass;

import java.util.ArrayList;
import java.util.List;

public class DetailTagAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The empty list is replaced by the constructor argument, which may be null; getCount then
	 * reports 0, so getView is not called.
	 */
	private List<TagClass> mTags = new ArrayList<TagClass>();

	public DetailTagAdapter(Context mContext, List<TagClass> mTags) {
		mInflater = LayoutInflater.from(mContext);
		this.mTags = mTags;
	}

	@Override
	public int getCount() {
		return mTags == null ? 0 : mTags.size();
	}

	@Override
	public Object getItem(int position) {
		return mTags == null ? null : mTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		TextView mTextView;
		if (conView == null) {
			conView = mInflater.inflate(R.layout.detail_tag_item, null);
			mTextView = (TextView) conView.findViewById(R.id.detail_tag_name);
			// Storing the TextView itself as the tag works because it is the only view bound per
			// row.
			conView.setTag(mTextView);
		} else {
			mTextView = (TextView) conView.getTag();
		}
		mTextView.setText(mTags.get(position).getName());
		return conView;
	}

}
