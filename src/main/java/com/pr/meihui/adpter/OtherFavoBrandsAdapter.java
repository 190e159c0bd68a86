/*
 * Lists brands, each row with a check icon that follows or unfollows the brand through the
 * network; rows start in the not-followed state. Each position's row is inflated and bound once,
 * stored in converts, and returned unchanged on later calls. The static to_focus picks addLove or
 * cancelLove from the check's Boolean tag, runs the request on a new thread, and on the UI thread
 * swaps the icon and the tag. No count or title elsewhere is updated.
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
import com.pr.meihui.R;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.util.HttpFactory;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.util.ZpzkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherFavoBrandsAdapter extends BaseAdapter {
	private List<BrandClass> mList;
	private LayoutInflater mInflater;
	/**
	 * Static so to_focus can use them; constructing any instance replaces them for all.
	 */
	static Context mContext;
	static Activity mActivity;
	// Inflated rows kept per position; rows are never recycled
	private Map<Integer, View> converts;

	public OtherFavoBrandsAdapter(Activity mActivity, Context mContext,
			List<BrandClass> mList) {
		super();
		OtherFavoBrandsAdapter.mActivity = mActivity;
		OtherFavoBrandsAdapter.mContext = mContext;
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
		// A position already built is returned directly and convertView is never used, so the map
		// ends up holding one View for each position shown.
		if (converts.get(position) != null)
			view = converts.get(position);
		else {
			final ViewHolder holder;
			holder = new ViewHolder();
			System.out.println("getView-position=" + position
					+ "-----mListSize=" + mList.size());
			System.out.println();

			view = mInflater.inflate(R.layout.other_favo_brand_item, null);
			// Only row 0 shows its top_padding view.
			if (position == 0) {
				holder.top_padding = view.findViewById(R.id.top_padding);
				holder.top_padding.setVisibility(View.VISIBLE);
			}
			holder.brand_image = (ImageView) view
					.findViewById(R.id.brand_image);
			holder.brand_name = (TextView) view.findViewById(R.id.brand_name);
			holder.brand_styles = (TextView) view
					.findViewById(R.id.brand_styles);
			holder.check = (ImageView) view.findViewById(R.id.check);
			// A false tag means not followed, so the first tap on the check calls addLove.
			holder.check.setTag(false);
			holder.check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// to_focus receives the tapped check view itself, whose tag and icon it then
					// updates.
					to_focus(arg0, mList.get(position).getId());
				}
			});
			holder.content = (LinearLayout) view.findViewById(R.id.content);
			holder.content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle mBundle = new Bundle();
					mBundle.putString("brand_id", mList.get(position).getId());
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
			// Each style is followed by two spaces, so [x, y] becomes "x  y  "; a null value list
			// leaves the text empty.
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
		// A user id of 0 means no login: LoginActivity opens and no request is sent.
		if (ZpzkUtil.getUserId(mContext) == 0) {
			mActivity.startActivity(new Intent(mContext, LoginActivity.class));
			return;
		} else
			view.setClickable(false);
		if ((Boolean) view.getTag() == true) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					final BaseClass base = HttpFactory.getInstance()
							.cancelLove(mContext, brand_id, "brand");
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// On a null response the state is kept, a retry message is shown, and
							// the check becomes clickable again.
							if (base == null) {
								Toast.makeText(mContext, "网络错误,请重试",
										Toast.LENGTH_SHORT).show();
								view.setClickable(true);
							} else {
								((ImageView) view)
										.setImageResource(R.drawable.icon_plus);
								// The tag and icon change only after a non-null response, so the
								// tag keeps matching the last answer from the server.
								view.setTag(false);
								view.setClickable(true);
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

							}
						}

					});
				}
			}).start();

	}
}
