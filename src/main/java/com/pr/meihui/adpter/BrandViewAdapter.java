/*
 * Backs a grid with a list of BrandClass, one brand_view_item cell per brand. Each cell shows the
 * brand's picture from pic_path, loaded through ImageHelper, and the brand's name. A null list
 * counts as zero cells, and the adapter only reads the list it was given.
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

/**
 * The brands of an activity, one grid cell each with the brand's picture and name.
 */
public class BrandViewAdapter extends BaseAdapter {

	Context mContext;
	List<BrandClass> mList;
	LayoutInflater mInflater;

	public BrandViewAdapter(Context mContext, List<BrandClass> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives 0, so getView is never asked for a position in it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list's order stays the
		// same.
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated and its two views are stored in a ViewHolder tag, so a recycled
		// cell skips the findViewById lookups.
		if (conView == null) {
			holder = new ViewHolder();
			conView = mInflater.inflate(R.layout.brand_view_item, null);
			holder.brand_image = (ImageView) conView.findViewById(R.id.brand_image);
			holder.brand_name = (TextView) conView.findViewById(R.id.brand_name);
			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
		}
		// Clearing the bitmap first stops a recycled cell from showing the previous brand's
		// picture while the new one loads.
		holder.brand_image.setImageBitmap(null);
		ImageHelper.displayImage(mList.get(position).getPic_path(), holder.brand_image);
		holder.brand_name.setText(mList.get(position).getName());
		return conView;
	}

	class ViewHolder {
		ImageView brand_image;
		TextView brand_name;
	}
}
