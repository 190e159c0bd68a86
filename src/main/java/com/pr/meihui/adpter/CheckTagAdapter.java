/*
 * Shows sub-tag names as a single-choice list. The index p records the highlighted row, and modify
 * changes it and forces a full redraw. While binding a row, getView compares the position with p:
 * a match gets white text on hongkuang, and every other row gets grey text on baikuang.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pr.meihui.R;
import com.pr.meihui.modle.SecTagItemClass;

import java.util.List;

public class CheckTagAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	List<SecTagItemClass> mClasses;
	/**
	 * -1 matches no position, so no row is highlighted until modify is called.
	 */
	int p=-1;
	public CheckTagAdapter(Context mContext,List<SecTagItemClass> mClasses) {
		this.mClasses=mClasses;
		mInflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mClasses==null?0:mClasses.size();
	}

	@Override
	public Object getItem(int position) {
		return mClasses==null?null:mClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// Marks the item at p as selected and redraws the list
	public void modify(int p){
		this.p=p;
		// Invalidating rebinds every visible row, which clears the old highlight along with
		// drawing the new one.
		this.notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View conver, ViewGroup parent) {
		ViewHolder holder;
		if (conver == null) {
			holder = new ViewHolder();
			conver = mInflater.inflate(R.layout.check_text, null);
			holder.mTextView=(TextView) conver.findViewById(R.id.check_tag_item);
			conver.setTag(holder);
		} else {
			holder = (ViewHolder) conver.getTag();
		}
		
		holder.mTextView.setText(mClasses.get(position).getSub_tag_name()+"");
		
		// Both branches set colour and background, because a recycled row would otherwise keep the
		// previous row's highlight.
		if(p==position){
			holder.mTextView.setTextColor(Color.WHITE);
			holder.mTextView.setBackgroundResource(R.drawable.hongkuang);
		}else{
			holder.mTextView.setTextColor(Color.parseColor("#7F7F7F"));
			holder.mTextView.setBackgroundResource(R.drawable.baikuang);
		}
		
		return conver;
	}
	
	class ViewHolder{
		TextView mTextView;
	}

}
