/*
 * Feeds a list widget with one row per brand, showing its name, its value as text and an image
 * loaded through ImageHelper. The first inflation of a row stores its child views in a ViewHolder
 * set as the row's tag, so a recycled convertView only needs its data rebound.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pr.meihui.R;
import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.util.ImageHelper;

import java.util.List;

public class MyBrandsAdapter extends BaseAdapter {
	private List<BrandClass> mList;
	private LayoutInflater mInflater;

	public MyBrandsAdapter(Context mContext, List<BrandClass> mList) {
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget asks for no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int postion) {
		return mList == null ? null : mList.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// When convertView is null, the row layout is built and its children are looked up
			// once here.
			convertView = mInflater.inflate(R.layout.pinpai_item, null);
			holder.brand_name1 = (TextView) convertView
					.findViewById(R.id.brand_name1);
			holder.brand_image1 = (ImageView) convertView
					.findViewById(R.id.brand_image1);
			holder.styles = (TextView)convertView.findViewById(R.id.styles);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.brand_name1.setText(mList.get(position).getName());
		// The value is shown through its toString() as a single string, unlike the favourite
		// adapters, which join its entries one by one.
		holder.styles.setText(mList.get(position).getValue().toString());
		ImageHelper.displayImage(mList.get(position).getImage_url(),
				holder.brand_image1);
		return convertView;
	}

	class ViewHolder {
		TextView brand_name1;
		ImageView brand_image1;
		TextView styles;
	}

}
