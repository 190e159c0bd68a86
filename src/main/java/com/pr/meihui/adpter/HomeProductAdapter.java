/*
 * Lays out a flat list of brands as a grid two cells wide, splitting it at construction into a
 * left list (even indexes) and a right list (odd indexes) and showing one pair per row. Row count
 * comes from the left list, and each row's right cell appears only when the right list has an
 * entry at that row. Cell sizes are derived from the screen width on first inflation, and tapping
 * a cell opens ActivityBrand with that brand's id, name and picture path. The flag chosen at
 * construction decides whether row 0 shows its top text.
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

import com.pr.meihui.ActivityBrand;
import com.pr.meihui.R;
import com.pr.meihui.modle.EasyBrandClass;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.util.ZpzkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows brands two per row: even-indexed items on the left, odd-indexed on the right.
 */
public class HomeProductAdapter extends BaseAdapter {

	/**
	 * mList1 is the left column and mList2 the right; after the split mList2 is either as long as
	 * mList1 or one shorter.
	 */
	List<EasyBrandClass> mList1 = new ArrayList<EasyBrandClass>();
	List<EasyBrandClass> mList2 = new ArrayList<EasyBrandClass>();
	Context mContext;
	LayoutInflater mInflater;
	boolean flag;// when true, the top text of the first row stays hidden

	/**
	 * The split is by index parity: brands A, B, C, D, E give mList1 = A, C, E and mList2 = B, D,
	 * so there are 3 rows and the last has no right cell.
	 */
	public HomeProductAdapter(Context mContext, List<EasyBrandClass> mList) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		for (int i = 0; i < mList.size(); i++) {
			if (i % 2 == 0) {
				mList1.add(mList.get(i));
			} else {
				mList2.add(mList.get(i));
			}
		}
	}

	/**
	 * Splits the list the same way as the two-argument constructor; flag stays false there.
	 */
	public HomeProductAdapter(Context mContext, List<EasyBrandClass> mList,
			boolean flag) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.flag = flag;
		for (int i = 0; i < mList.size(); i++) {
			if (i % 2 == 0) {
				mList1.add(mList.get(i));
			} else {
				mList2.add(mList.get(i));
			}
		}

	}

	/**
	 * One row per left-column brand, so n brands give ceil(n/2) rows, e.g. 5 gives 3.
	 */
	public int getCount() {
		return  mList1==null ? 0 : mList1.size();
	}

	/**
	 * Returns only the left brand of the row.
	 */
	public Object getItem(int index) {
		return mList1==null ? null : mList1.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int position, View conView, ViewGroup arg2) {
		// On a recycled view this holder is replaced by the one stored in the tag.
		ViewHolder holder = new ViewHolder();
		if (conView == null) {
			conView = mInflater.inflate(R.layout.home_dan_item, null);
			holder.top_text = (TextView) conView.findViewById(R.id.top_text);
			holder.dan_out1 = (LinearLayout) conView.findViewById(R.id.dan_out1);
			holder.dan_out2 = (LinearLayout) conView.findViewById(R.id.dan_out2);

			holder.good_content1 = (TextView) conView.findViewById(R.id.good_content1);
			holder.outView1 = (RelativeLayout) conView.findViewById(R.id.outView1);
			holder.mImageView1 = (ImageView) conView.findViewById(R.id.mImageView1);
			holder.good_price1 = (TextView) conView.findViewById(R.id.good_price1);

			holder.good_content2 = (TextView) conView.findViewById(R.id.good_content2);
			holder.good_price2 = (TextView) conView.findViewById(R.id.good_price2);
			holder.outView2 = (RelativeLayout) conView.findViewById(R.id.outView2);
			holder.mImageView2 = (ImageView) conView.findViewById(R.id.mImageView2);
			
			// Sizes come from the screen width: at 720 px each cell is (720 - 20) / 2 = 350 px
			// wide with 3 px margins on each side, and the picture area is 350 px tall. The same
			// ll_out object serves both cells.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(ZpzkUtil.getScreenWidth(mContext) - 20) / 2);
			LinearLayout.LayoutParams ll_out = new LinearLayout.LayoutParams((ZpzkUtil.getScreenWidth(mContext) - 20) / 2,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_out.rightMargin = 3;
			ll_out.leftMargin = 3;
			
			holder.dan_out1.setLayoutParams(ll_out);
			holder.dan_out2.setLayoutParams(ll_out);
			holder.outView1.setLayoutParams(ll);
			holder.outView2.setLayoutParams(ll);

			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
			if(mList2.size()==position){
				holder.dan_out2.setBackgroundColor(Color.parseColor("#eeedf0"));
				holder.dan_out2.setVisibility(View.GONE);
			}
		}
		// Both branches set visibility, so a recycled view that once showed row 0 hides the text
		// again.
		if(position==0&&!flag){
			holder.top_text.setClickable(true);
			holder.top_text.setVisibility(View.VISIBLE);
		}else{
			holder.top_text.setVisibility(View.GONE);
		}
		// Clears whatever picture a recycled view still holds before loading this row's image.
		holder.mImageView1.setImageBitmap(null);
		ImageHelper.displayImage(mList1.get(position).getImage_url(),
				holder.mImageView1);
		holder.good_content1.setText(mList1.get(position).getName());
		holder.good_content1.setTextColor(Color.rgb(100, 100, 100));
		// The listener is set again on every bind so it captures this row's position and not the
		// one the recycled view last showed.
		holder.dan_out1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putString("brand_id", mList1.get(position).getId());
				mBundle.putString("name", mList1.get(position).getName());
				mBundle.putString("pic_path", mList1.get(position).getPic_path());
				System.out.println(mList1.get(position).getId());
				System.out.println(mList1.get(position).getName());
				System.out.println(mList1.get(position).getPic_path());
				Intent mIntent = new Intent(mContext,
						ActivityBrand.class).putExtras(mBundle);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
				// Activity.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(mIntent);
				System.out.println("start");
			}
		});

		// The right cell is shown only when the odd list reaches this row: with five brands
		// mList2.size() is 2, so row 2 hides it.
		if (mList2.size() > position) {
			holder.dan_out2.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.dan_out2.setVisibility(View.VISIBLE);
			holder.mImageView2.setImageBitmap(null);
			ImageHelper.displayImage(mList2.get(position).getImage_url(),
					holder.mImageView2);
			holder.good_content2.setText(mList2.get(position).getName());
			holder.good_content2.setTextColor(Color.rgb(100, 100, 100));
			holder.dan_out2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					mBundle.putString("brand_id", mList2.get(position).getId());
					mBundle.putString("name", mList2.get(position).getName());
					mBundle.putString("pic_path", mList2.get(position).getPic_path());
					Intent mIntent = new Intent(mContext,
							ActivityBrand.class).putExtras(mBundle);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(mIntent);
				}
			});
		} else {
			holder.dan_out2.setVisibility(View.GONE);
		}
		return conView;
	}

	/**
	 * Converts sp to pixels using the font scale and rounds to nearest, e.g. 13 sp at scale 1.5
	 * gives 19.5 + 0.5 = 20 px.
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	class ViewHolder {
		RelativeLayout outView1;
		LinearLayout dan_out1;
		LinearLayout dan_out2;
		RelativeLayout outView2;
		ImageView mImageView1;
		TextView good_content1;
		TextView good_price1;
		ImageView mImageView2;
		TextView good_content2;
		TextView good_price2;
		TextView top_text;
	}
}
