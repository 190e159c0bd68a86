/*
 * Shows brand logos from simple_brand_list, loaded through ImageHelper into an ImageView. That
 * view's width is set from the screen width when it is first inflated. With the two-argument
 * constructor, flag stays false, and the final position shows the local to_all drawable instead of
 * a downloaded image. The three-argument constructor with flag true shows every brand's image.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pr.meihui.R;
import com.pr.meihui.modle.EasyBrandClass;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.util.ZpzkUtil;

import java.util.List;

public class EasyBrandAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	List<EasyBrandClass> mBrandClasses;
	Context mContext;

	/**
	 * This defaults to false, so the two-argument constructor always turns the final item into the
	 * all-brands cell.
	 */
	boolean flag;

	public EasyBrandAdapter(Context mContext, List<EasyBrandClass> mBrandClasses) {
		mInflater = LayoutInflater.from(mContext);
		this.mBrandClasses = mBrandClasses;
		this.mContext = mContext;
	}

	public EasyBrandAdapter(Context mContext,
			List<EasyBrandClass> mBrandClasses, boolean flag) {
		mInflater = LayoutInflater.from(mContext);
		this.mBrandClasses = mBrandClasses;
		this.flag = flag;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mBrandClasses == null ? 0 : mBrandClasses.size();
	}

	@Override
	public Object getItem(int position) {
		return mBrandClasses == null ? null : mBrandClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		ViewHolder holder;
		if (convert == null) {
			holder = new ViewHolder();
			convert = mInflater.inflate(R.layout.simple_brand_list, null);
			holder.log = (ImageView) convert.findViewById(R.id.log);
			// The width is (screenWidth + 20) / 6 in integer division, e.g. 720 gives 740 / 6 =
			// 123 pixels; it is applied only when a view is inflated.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(ZpzkUtil.getScreenWidth(mContext) + 20) / 6,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			holder.log.setLayoutParams(params);
			convert.setTag(holder);
		} else {
			holder = (ViewHolder) convert.getTag();
		}

		// Clearing first keeps a recycled cell from briefly showing another brand's logo.
		holder.log.setImageBitmap(null);

		// Without flag, the last cell shows the "all brands" entry
		if (!flag && (position == mBrandClasses.size() - 1)) {
			holder.log.setImageResource(R.drawable.to_all);
		} else {
			// In the non-flag case, the last list element is never shown, so its image_url is
			// ignored and it only reserves the slot.
			ImageHelper.displayImage(mBrandClasses.get(position).getImage_url(),
					holder.log);
		}

		return convert;
	}

	class ViewHolder {
		ImageView log;
	}
}
