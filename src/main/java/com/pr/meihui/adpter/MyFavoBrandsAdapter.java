/*
 * Lists followed brands, one row each, with a check icon that unfollows or re-follows the brand
 * through the network. Each position's row is inflated and bound once, then kept in converts and
 * returned unchanged on later calls. The static to_focus reads the check's Boolean tag to choose
 * cancelLove or addLove, runs the request on a new thread, then on the UI thread swaps the icon,
 * flips the tag and adjusts MyBrandsActivity.total and its title.
 */
package com.pr.meihui.adpter;

import android.app.Activity;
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
import android.widget.Toast;

import com.pr.meihui.BrandDetailActivity;
import com.pr.meihui.LoginActivity;
import com.pr.meihui.MyBrandsActivity;
import com.pr.meihui.R;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.util.ZpzkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoBrandsAdapter extends BaseAdapter {
	private List<BrandClass> mList;
	private LayoutInflater mInflater;
	/**
	 * These are static so the static to_focus can reach them, and each new adapter overwrites them
	 * for all instances.
	 */
	static Context mContext;
	static Activity mActivity;
	// Inflated rows kept per position; rows are never recycled
	private Map<Integer, View> converts;

	public MyFavoBrandsAdapter(Activity mActivity, Context mContext,
			List<BrandClass> mList) {
		MyFavoBrandsAdapter.mActivity = mActivity;
		MyFavoBrandsAdapter.mContext = mContext;
		// this.mContext resolves to the static field assigned just above.
		this.mInflater = LayoutInflater.from(this.mContext);
		this.mList = mList;
		converts = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int postion) {
		return mList.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// A position already built is returned as is, and convertView is ignored, so a row is
		// never rebound to changed data at that position.
		if (converts.get(position) != null)
			view = converts.get(position);
		else {
			final ViewHolder holder;
			holder = new ViewHolder();

			System.out.println("getView-position=" + position
					+ "-----mListSize=" + mList.size());
			System.out.println();

			view = mInflater.inflate(R.layout.favo_brand_item, null);
			// Only row 0 makes its top_padding view visible; other rows keep the layout's own
			// setting.
			if (position == 0) {
				holder.top_padding = view.findViewById(R.id.top_padding);
				holder.top_padding.setVisibility(View.VISIBLE);
			}
			holder.brand_image = (ImageView) view
					.findViewById(R.id.brand_image);
			holder.brand_name = (TextView) view
					.findViewById(R.id.brand_name);
			holder.brand_styles = (TextView) view
					.findViewById(R.id.brand_styles);
			holder.check = (ImageView) view.findViewById(R.id.check);
			// Rows in this list start as followed, so the first tap on check goes to cancelLove.
			holder.check.setTag(true);
			holder.check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Each row's listener captures its own position, and rows are cached per
					// position, so the listener keeps pointing at that index in mList.
					to_focus(arg0, mList.get(position).getId());
				}
			});
			holder.content = (LinearLayout) view
					.findViewById(R.id.content);
			holder.content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle mBundle = new Bundle();
					mBundle.putString("brand_id", mList.get(position)
							.getId());
					mBundle.putString("name", mList.get(position).getName());
					mBundle.putString("pic_path", mList.get(position)
							.getPic_path());
					mActivity.startActivity(new Intent(mActivity,
							BrandDetailActivity.class).putExtras(mBundle));
				}
			});
			view.setTag(holder);

			ImageHelper.displayImage(mList.get(position).getImage_url(),
					holder.brand_image);
			holder.brand_name.setText(mList.get(position).getName());
			String styles = "";
			// Each style is followed by two spaces, so values [a, b] become "a  b  "; a null value
			// list leaves the text empty.
			if (mList.get(position).getValue() != null)
				for (int i = 0; i < mList.get(position).getValue().size(); i++) {
					styles += mList.get(position).getValue().get(i) + "  ";
				}
			holder.brand_styles.setText(styles);

			converts.put(position, view);
		}
		return view;
	}

	class ViewHolder {
		ImageView brand_image;
		TextView brand_name;
		TextView brand_styles;
		LinearLayout content;
		ImageView check;
		View top_padding;
	}

	// The view's tag holds whether the brand is currently followed
	public static void to_focus(final View view, final String brand_id) {
		// A user id of 0 is taken to mean no login: the login screen opens and no request is sent.
		if (ZpzkUtil.getUserId(mContext) == 0) {
			mActivity.startActivity(new Intent(mContext, LoginActivity.class));
			return;
		} else
			view.setClickable(false);
		// The cast assumes the tag is a Boolean, as getView sets for every check view.
		if ((Boolean) view.getTag() == true) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					final BaseClass base = HttpFactory.getInstance()
							.cancelLove(mContext, brand_id, "brand");
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A null response is treated as a network failure: the icon and tag
							// stay unchanged, so the next tap repeats the same request.
							if (base == null) {
								Toast.makeText(mContext, "网络错误,请重试",
										Toast.LENGTH_SHORT).show();
								view.setClickable(true);
							} else {
								((ImageView) view)
										.setImageResource(R.drawable.icon_plus);
								view.setTag(false);
								view.setClickable(true);
								// The title shows the count in brackets, or the plain title once
								// it drops to 0; for example, unfollowing one of 3 brands gives
								// total 2.
								MyBrandsActivity.total--;
								if (MyBrandsActivity.total != 0)
									MyBrandsActivity.brand_title.setText("我的品牌（"
											+ MyBrandsActivity.total + "）");
								else
									MyBrandsActivity.brand_title.setText("我的品牌");
							}
						}

					});
				}
			}).start();
		} else
			new Thread(new Runnable() {

				@Override
				public void run() {
					final BaseClass base = HttpFactory.getInstance().addLove(
							mContext, brand_id, "brand");
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (base == null) {
								Toast.makeText(mContext, "网络错误,请重试",
										Toast.LENGTH_SHORT).show();
								view.setClickable(true);
							} else {
								((ImageView) view)
										.setImageResource(R.drawable.icon_sure);
								view.setTag(true);
								view.setClickable(true);
								// Re-following restores the count, so after the step above total
								// goes from 2 back to 3 and the title shows it.
								MyBrandsActivity.total++;
								if (MyBrandsActivity.total != 0)
									MyBrandsActivity.brand_title.setText("我的品牌（"
											+ MyBrandsActivity.total + "）");
								else
									MyBrandsActivity.brand_title.setText("我的品牌");
							}
						}

					});
				}
			}).start();

	}

}
