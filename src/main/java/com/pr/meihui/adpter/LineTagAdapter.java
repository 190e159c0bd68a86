/*
 * Draws a row of filter tags, each a fifth of the screen wide, with the tag at the selected index
 * shown in the highlight colour and a bottom bar. Calling modefyStatus picks the selected index
 * and redraws the list.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pr.meihui.R;
import com.pr.meihui.modle.FiltersClass;
import com.pr.meihui.util.ZpzkUtil;

import java.util.List;

public class LineTagAdapter extends BaseAdapter {

	Context mContext;
	List<FiltersClass> mList;
	LayoutInflater mInflater;

	public LineTagAdapter(Context mContext, List<FiltersClass> mList) {
		this.mContext = mContext;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int index) {
		return mList == null ? null : mList.get(index);

	}

	public long getItemId(int index) {
		return index;
	}
	/**
	 * Index of the highlighted tag; -1 matches no index, so nothing is highlighted until
	 * modefyStatus is called.
	 */
	int p = -1;

	/**
	 * notifyDataSetChanged makes every visible tag rebind, so the old highlight clears and the new
	 * one appears.
	 */
	public void modefyStatus(int position) {
		this.p = position;
		notifyDataSetChanged();
	}

	public View getView(int index, View conView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A fresh view is inflated on every call and conView is ignored, so no recycled view
		// carries state into this one.
		conView = mInflater.inflate(R.layout.line_tag, null);
		holder.mTextView = (TextView) conView.findViewById(R.id.simple_text);
		holder.bottom_line = (FrameLayout) conView
				.findViewById(R.id.bottom_line);
		// Each tag takes screenWidth / 5, e.g. 144 px on a 720 px screen, so five tags span the
		// width; the bar beneath is 5 px tall and pinned to the bottom.
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(ZpzkUtil
				.getScreenWidth(mContext) / 5, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams(ZpzkUtil
				.getScreenWidth(mContext) / 5, 5);
		ll2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		holder.mTextView.setLayoutParams(ll);
		holder.bottom_line.setLayoutParams(ll2);
		holder.mTextView.setText(mList.get(index).getName() + "");
		holder.mTextView.setTextColor(mContext.getResources().getColor(
				R.color.text_gray));
		// Gray text and a hidden bar are the default, and only index p overrides them below.
		holder.bottom_line.setVisibility(View.GONE);
		// highlight the selected tag
		if (p == index) {
			holder.mTextView.setTextColor(mContext.getResources().getColor(
					R.color.origionColor));
			holder.bottom_line.setVisibility(View.VISIBLE);
		}
		return conView;
	}

	class ViewHolder {
		TextView mTextView;
		FrameLayout bottom_line;
	}
}
