/*
 * Lists BrandStyle names in group_item_layout rows and colours the row at selectedPosition
 * theme_blue and every other row text_gray. A null list counts as zero rows. The caller sets the
 * selection with setSelectedPosition and then refreshes the list.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pr.meihui.R;
import com.pr.meihui.modle.BrandStyle;

import java.util.List;

/**
 * The styles of the brand popup's left list; the selected style is shown in blue.
 */
public class GroupAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	Context mContext;
	List<BrandStyle> mStyles;
	/**
	 * -1 matches no position, so no row is blue until a style is chosen.
	 */
	int selectedPosition = -1;

	public GroupAdapter(Context mContext, List<BrandStyle> mStyles) {
		this.mContext = mContext;
		this.mStyles = mStyles;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only the field changes; the colours update after the caller calls notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return mStyles == null ? 0 : mStyles.size();
	}

	@Override
	public Object getItem(int position) {
		return mStyles == null ? null : mStyles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		if (conView == null) {
			conView = mInflater.inflate(R.layout.group_item_layout, null);
		}
		TextView name = (TextView) conView.findViewById(R.id.group_textView);
		name.setText(mStyles.get(position).getName());
		// The colour is set on every bind because a recycled row keeps the colour it last had. For
		// example, with selectedPosition 2 only row 2 is blue.
		name.setTextColor(mContext.getResources().getColor(
				position == selectedPosition ? R.color.theme_blue : R.color.text_gray));
		return conView;
	}
}
