/*
 * Lays out products as rows of two cells: the constructor splits the list by index parity into a
 * left half (even indices) and a right half (odd indices), so row n shows items 2n and 2n+1. The
 * row count is the size of the left half. getView builds a recycled row once with cell sizes taken
 * from the screen width, then binds image, name and price, and a tap on a cell opens the product
 * detail screen with that product's id.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pr.meihui.DanDetailActivity;
import com.pr.meihui.R;
import com.pr.meihui.modle.DanPinClass;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.util.ZpzkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * mList holds every product, mList1 the even indices, mList2 the odd ones. Example: five items
	 * give mList1 = 0, 2, 4 and mList2 = 1, 3, so three rows, the last with only a left cell.
	 */
	private List<DanPinClass> mList;
	private List<DanPinClass> mList1;
	private List<DanPinClass> mList2;

	private LayoutInflater mInflater;

	public BrandDetailAdapter(Context mContext, List<DanPinClass> mList) {
		mList1 = new ArrayList<DanPinClass>();
		mList2 = new ArrayList<DanPinClass>();
		this.mList = mList;
		this.mContext = mContext;
		for (int i = 0; i < mList.size(); i++) {
			if (i % 2 == 0) {
				mList1.add(mList.get(i));
			} else {
				mList2.add(mList.get(i));
			}
		}
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces mList and appends the new items to the existing halves, splitting them by their
	 * index within the passed list.
	 */
	public void setList(List<DanPinClass> mList) {
		this.mList = mList;
		for (int i = 0; i < mList.size(); i++) {
			if (i % 2 == 0) {
				mList1.add(mList.get(i));
			} else {
				mList2.add(mList.get(i));
			}
		}
	}

	@Override
	public int getCount() {
		// One row per left-half item, so an odd total still gets a row for its last item.
		return mList1 == null ? 0 : mList1.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList == null ? null : mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup arg2) { // 获取视图
		ViewHolder holder = null;
		// Layout params are set only when a row view is first built; recycled rows keep them
		// through the tag.
		if (null == conView) {
			holder = new ViewHolder();
			conView = mInflater.inflate(R.layout.brand_list_item, null);
			holder.all_product = (LinearLayout) conView.findViewById(R.id.all_product);
			holder.dan_out1 = (LinearLayout) conView.findViewById(R.id.dan_out1);
			holder.dan_out2 = (LinearLayout) conView.findViewById(R.id.dan_out2);
			holder.outView2 = (RelativeLayout) conView.findViewById(R.id.outView2);
			holder.outView1 = (RelativeLayout) conView.findViewById(R.id.outView1);
			holder.mImageView1 = (ImageView) conView.findViewById(R.id.mImageView1);
			holder.mImageView2 = (ImageView) conView.findViewById(R.id.mImageView2);
			holder.good_content1 = (TextView) conView.findViewById(R.id.good_content1);
			holder.good_content2 = (TextView) conView.findViewById(R.id.good_content2);
			holder.good_price1 = (TextView) conView.findViewById(R.id.good_price1);
			holder.good_price2 = (TextView) conView.findViewById(R.id.good_price2);
			// Cell width is (screen − 50) / 2 because the margins add up to 50: 17 + 8 on the left
			// cell and 8 + 17 on the right. Example: 1080 px gives 515 px cells and 515 px high
			// image areas.
			LinearLayout.LayoutParams aa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (ZpzkUtil.getScreenWidth(mContext) - 50) / 2);
			LinearLayout.LayoutParams aa1 = new LinearLayout.LayoutParams((ZpzkUtil.getScreenWidth(mContext) - 50) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
			aa1.setMargins(17, 16, 8, 16);
			LinearLayout.LayoutParams aa2 = new LinearLayout.LayoutParams((ZpzkUtil.getScreenWidth(mContext) - 50) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
			aa2.setMargins(8, 16, 17, 16);
			holder.dan_out1.setLayoutParams(aa1);
			holder.dan_out2.setLayoutParams(aa2);
			holder.outView1.setLayoutParams(aa);
			holder.outView2.setLayoutParams(aa);
			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
		}
		// With an empty product list the row content is hidden.
		if (null != mList && mList.size() != 0) {
			if (mList1.size() < position + 1) {
				conView = null;
			} else {
				holder.all_product.setVisibility(View.VISIBLE);
				// Clearing the bitmap before the load keeps a recycled row from showing the
				// previous product's image.
				holder.mImageView1.setImageBitmap(null);
				ImageHelper.displayImage(mList1.get(position).getImage_url().trim(), holder.mImageView1);
				holder.good_content1.setText(mList1.get(position).getName());
				holder.good_price1.setText("￥" + mList1.get(position).getPrice());
				holder.dan_out1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MobclickAgent.onEvent(mContext, "dp_click");
						Bundle mBundle = new Bundle();
						// Only left-cell clicks add the "from" extra; right-cell clicks send the
						// id alone.
						mBundle.putString("from", "brand_dp_");
						mBundle.putString("id", mList1.get(position).getId());
						// NEW_TASK lets startActivity work when mContext is not an Activity
						// context.
						mContext.startActivity(new Intent(mContext, DanDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(mBundle));
					}
				});
				// A right cell exists only when the odd half has an item at this row.
				if (null != mList2 && mList2.size() > position && null != mList2.get(position)) { // 如果有第二个
					holder.dan_out2.setVisibility(View.VISIBLE);
					holder.dan_out2.setBackgroundColor(Color.WHITE);
					holder.mImageView2.setImageBitmap(null);
					ImageHelper.displayImage(mList2.get(position).getImage_url().trim(), holder.mImageView2);
					holder.good_content2.setText(mList2.get(position).getName());
					holder.good_price2.setText("￥" + mList2.get(position).getPrice());
					holder.dan_out2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							MobclickAgent.onEvent(mContext, "dp_click");
							Bundle mBundle = new Bundle();
							mBundle.putString("id", mList2.get(position).getId());
							mContext.startActivity(new Intent(mContext, DanDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(mBundle));
						}
					});
				} else {// 如果没有第二个
					// Without a right item the cell is removed from the layout.
					holder.dan_out2.setBackgroundColor(Color.parseColor("#eeedf0"));
					holder.dan_out2.setVisibility(View.GONE);
				}
			}
		} else {
			holder.all_product.setVisibility(View.GONE);
		}
		return conView;
	}

	class ViewHolder {
		LinearLayout all_product;
		LinearLayout dan_out1; // 单品外框1
		LinearLayout dan_out2;// 单品外框2
		RelativeLayout outView2;
		RelativeLayout outView1;
		ImageView mImageView1;// 单品图1
		ImageView mImageView2;// 单品图2
		TextView good_content1;// 单品说明内容
		TextView good_content2;
		TextView good_price1;// 单品价格
		TextView good_price2;
	}
}
