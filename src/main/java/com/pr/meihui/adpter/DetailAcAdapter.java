/*
 * Lists ActivityClass entries in detail_ac_item rows, each with a picture from image_url, a name
 * and time_info. A null list counts as zero rows. Views are looked up once per row and kept in a
 * ViewHolder tag, and the picture is loaded through ImageHelper.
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
import com.pr.meihui.modle.ActivityClass;
import com.pr.meihui.util.ImageHelper;

import java.util.List;

/**
 * The shop's other activities under an activity's detail: picture, name and time of each.
 */
public class DetailAcAdapter extends BaseAdapter {

	Context mContext;
	List<ActivityClass> mList;
	LayoutInflater mInflater;

	public DetailAcAdapter(Context mContext, List<ActivityClass> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives 0, so getView is never reached with a null list.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row has its three views looked up; they are stored as the row's
		// tag and read back on reuse.
		if (conView == null) {
			holder = new ViewHolder();
			conView = mInflater.inflate(R.layout.detail_ac_item, null);
			holder.ac_image = (ImageView) conView.findViewById(R.id.ac_image);
			holder.ac_name = (TextView) conView.findViewById(R.id.ac_name);
			holder.ac_time = (TextView) conView.findViewById(R.id.ac_time);
			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
		}
		ActivityClass activity = mList.get(position);
		// Clearing the image first keeps a recycled row from showing the previous activity's
		// picture until the new one loads.
		holder.ac_image.setImageBitmap(null);
		ImageHelper.displayImage(activity.getImage_url(), holder.ac_image);
		holder.ac_name.setText(activity.getName());
		holder.ac_time.setText(activity.getTime_info());
		return conView;
	}

	/**
	 * Caches the row's views so binding a recycled row needs no findViewById.
	 */
	class ViewHolder {
		ImageView ac_image;
		TextView ac_name;
		TextView ac_time;
	}
}
