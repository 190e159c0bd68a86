/*
 * Shows one brand per row as a picture with its note as the caption, reusing inflated rows through
 * a ViewHolder kept in the view tag. Tapping a row whose brand has both an id and a note opens
 * ActivityBrand and logs a "brand_click" analytics event.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pr.meihui.ActivityBrand;
import com.pr.meihui.R;
import com.pr.meihui.modle.EasyBrandClass;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.util.ZpzkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HotBrandsAdapter extends BaseAdapter {

	List<EasyBrandClass> mBrandClasses;
	LayoutInflater mInflater;
	Context mContext;

	public HotBrandsAdapter(Context mContext, List<EasyBrandClass> mList) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		mBrandClasses = mList;
	}

	public int getCount() {

		return mBrandClasses.size();
	}

	public Object getItem(int arg0) {
		return mBrandClasses == null ? null : mBrandClasses.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View conView, ViewGroup arg2) {
		ViewHolder holder;
		if (conView == null) {
			holder = new ViewHolder();
			conView = mInflater.inflate(R.layout.hot_brand, null);
			holder.mImageView = (ImageView) conView.findViewById(R.id.mImageView);
			holder.brand_dec = (TextView) conView.findViewById(R.id.brand_dec);
			holder.layout = (LinearLayout) conView.findViewById(R.id.layout);
			// Picture height is half the screen width minus 2, scaled by 20/19 in integer steps:
			// at 720 px, 718 / 2 = 359, then 359 * 20 / 19 = 377 px.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(ZpzkUtil.getScreenWidth(mContext) - 2) / 2 * 20 / 19);
			holder.mImageView.setLayoutParams(ll);
			conView.setTag(holder);
		} else
			holder = (ViewHolder) conView.getTag();

		// Clears the picture left in a recycled view before this row's image is loaded.
		holder.mImageView.setImageBitmap(null);
		final EasyBrandClass mClass = mBrandClasses.get(position);
		if (mClass == null)
			conView = null;
		else {
			// The note is the caption text, and an empty string replaces it when it is null so a
			// recycled row does not keep an old caption.
			if (mClass.getNote()!=null) {
				holder.brand_dec.setText(mClass.getNote()+"");
			} else {
				holder.brand_dec.setText("");
			}

			ImageHelper.displayImage(mClass.getImage_url(), holder.mImageView);
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps do nothing unless both id and note are present; the note is passed on
					// as the brand name.
					if (mClass.getId()!= null && mClass.getNote()!=null) {
						to_brand_activity(mClass.getId(), mClass.getNote(),
								mClass.getPic_path());
						MobclickAgent.onEvent(mContext, "brand_click");
					}

				}
			});
		}

		return conView;
	}

	/**
	 * Sends the same brand_id, name and pic_path extras as the grid adapter, with
	 * FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start it.
	 */
	private void to_brand_activity(String id, String note, String pic_path) {
		Bundle mBundle = new Bundle();
		mBundle.putString("brand_id", id);
		mBundle.putString("name", note);
		mBundle.putString("pic_path", pic_path);
		Intent mIntent = new Intent(mContext, ActivityBrand.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
	}

	class ViewHolder {
		ImageView mImageView;
		TextView brand_dec;
		LinearLayout layout;
	}
}
