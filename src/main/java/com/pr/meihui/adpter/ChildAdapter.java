/*
 * Lists brand names in child_item_layout rows for whichever list of EasyBrandClass it currently
 * holds. A null list shows as zero rows. setChildData swaps in the brands of another style, and
 * the caller then refreshes the view.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pr.meihui.R;
import com.pr.meihui.modle.EasyBrandClass;

import java.util.List;

/**
 * The brands of the style chosen in the brand popup's left list.
 */
public class ChildAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	List<EasyBrandClass> mBrands;

	public ChildAdapter(Context mContext, List<EasyBrandClass> mBrands) {
		this.mBrands = mBrands;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only the reference is replaced; the list on screen changes after notifyDataSetChanged, which
	 * this method does not call.
	 */
	public void setChildData(List<EasyBrandClass> mBrands) {
		this.mBrands = mBrands;
	}

	@Override
	public int getCount() {
		return mBrands == null ? 0 : mBrands.size();
	}

	@Override
	public Object getItem(int position) {
		return mBrands == null ? null : mBrands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		if (conView == null) {
			conView = mInflater.inflate(R.layout.child_item_layout, null);
		}
		((TextView) conView.findViewById(R.id.child_textView)).setText(mBrands.get(position).getName());
		return conView;
	}
}
