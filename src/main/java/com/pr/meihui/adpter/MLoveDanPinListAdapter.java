/*
 * Shows a list of single products, each with a picture, name, price and brand name, reusing
 * inflated rows through a ViewHolder kept in the view tag. The picture area height is fixed from
 * the screen width when a row is first inflated. Binding runs inside a try so a bad item shows a
 * toast and the row is still returned.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pr.meihui.R;
import com.pr.meihui.modle.DanPinClass;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.util.ZpzkUtil;
import com.pr.meihui.view.ReHeightImageView;

import java.util.List;

public class MLoveDanPinListAdapter extends BaseAdapter {

	List<DanPinClass> mList;

	/**
	 * Swaps the backing list without calling notifyDataSetChanged; the list redraws only when the
	 * caller does that.
	 */
	public void setList(List<DanPinClass> danPinClasses) {
		this.mList = danPinClasses;
	}

	Context mContext;
	LayoutInflater mInflater;

	public MLoveDanPinListAdapter(Context mContext, List<DanPinClass> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int index) {
		return mList == null ? null : mList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View conView, ViewGroup arg2) {
		ViewHolder holder = new ViewHolder();
		if (conView == null) {
			conView = mInflater.inflate(R.layout.mlove_dan_item, null);
			// The white background is set only on inflation; recycled rows keep it.
			conView.setBackgroundColor(Color.WHITE);
			holder.good_content = (TextView) conView
					.findViewById(R.id.good_content);
			holder.good_price = (TextView) conView
					.findViewById(R.id.good_price);
			holder.outView = (RelativeLayout) conView
					.findViewById(R.id.outView);
			holder.mImageView = (ReHeightImageView) conView
					.findViewById(R.id.mImageView);
			holder.brand_name = (TextView) conView.findViewById(R.id.brand_name);

			// Picture area height is (screenWidth - 30) / 2, e.g. 345 px on a 720 px screen.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(ZpzkUtil.getScreenWidth(mContext) - 30) / 2);
			holder.outView.setLayoutParams(ll);

			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
		}

		// Any exception while binding shows a toast instead of propagating. An item without a brand
		// shows no brand name. Views set before the failure keep their new values.
		try {
			holder.mImageView.setImageBitmap(null);
			
			ImageHelper.displayImage(mList.get(position).getImage_url(),
					holder.mImageView);
			holder.good_content.setText(mList.get(position).getName());
			holder.good_content.setTextColor(mContext.getResources().getColor(
					R.color.text_gray));
			// The price is shown after a ￥ sign exactly as getPrice() renders it.
			holder.good_price.setText("￥" + mList.get(position).getPrice());
			holder.brand_name.setText(mList.get(position).getBrand() == null ? ""
					: mList.get(position).getBrand().getName());
		} catch (Exception e) {
			Toast.makeText(mContext, "加载数据出错，请重试", Toast.LENGTH_SHORT)
					.show();
		}

		return conView;
	}

	class ViewHolder {
		RelativeLayout outView;
		ReHeightImageView mImageView;
		TextView good_content;
		TextView good_price;
		TextView brand_name;
	}
}
