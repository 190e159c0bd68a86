/*
 * Builds one list row per BrandClass from the reg_favo_brand_item layout, filling in the brand
 * image, name and style tags. Each row is inflated once per position and kept in a map keyed by
 * that position. Later calls for the same position return that stored View and ignore the recycled
 * convertView, so a row keeps whatever it showed when it was first built. The check icon's tag
 * marks a row as a user brand (true) or a guess brand (false, drawn with a plus icon), and each
 * group header appears only on the row flagged as that group's first.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegFavoBrandsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<BrandClass> mList;
	/**
	 * Rows already built, keyed by list position; entries are only added, one per position that
	 * has been shown.
	 */
	private Map<Integer, View> converts;

	public RegFavoBrandsAdapter(Context mContext, List<BrandClass> mList) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
		converts = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getItem or getView for any position.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BrandClass mBrandClass = mList.get(position);
		System.out.println("getView");
		View viewItem;
		// Only the first request for a position builds and fills the row; a repeat request skips
		// all binding and returns the stored view.
		if (converts.get(position) == null) {
			ViewHolder holder = new ViewHolder();
			viewItem = mInflater.inflate(R.layout.reg_favo_brand_item, null);

			holder.brand_image = (ImageView) viewItem
					.findViewById(R.id.brand_image);
			holder.brand_name = (TextView) viewItem
					.findViewById(R.id.brand_name);
			holder.brand_styles = (TextView) viewItem
					.findViewById(R.id.brand_styles);
			holder.check = (ImageView) viewItem.findViewById(R.id.check);

			holder.user_brand_title = (TextView) viewItem
					.findViewById(R.id.user_brand_title);
			holder.guess_brand_title = (TextView) viewItem
					.findViewById(R.id.guest_brand_title);
			// The header titles are shown only on flagged rows. Because each position's view is
			// built once, nothing here ever hides them again.
			if (mBrandClass.getFirstUserBrand()) {
				holder.user_brand_title.setVisibility(View.VISIBLE);
			}
			if (mBrandClass.getFirstGuessBrand()) {
				holder.guess_brand_title.setVisibility(View.VISIBLE);
			}
			// The check tag records whether the brand is a user brand (true) or a guess brand
			// (false); only guess brands get the plus icon.
			if (!mBrandClass.getGuessBrand()) {
				holder.check.setTag(true);
			} else {
				holder.check.setTag(false);
				holder.check.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.icon_plus));
			}

			viewItem.setTag(holder);
			ImageHelper.displayImage(
					mBrandClass.getImage_url(),
					holder.brand_image);
			holder.brand_name.setText(mBrandClass.getName());
			// Each style is followed by two spaces, e.g. values [a, b] give "a  b  "; an empty
			// value list leaves the text empty.
			String styles = "";
			for (int i = 0; i < mBrandClass.getValue().size(); i++) {
				styles += mBrandClass.getValue().get(i) + "  ";
			}
			holder.brand_styles.setText(styles);
			converts.put(position, viewItem);
		} else {
			viewItem = converts.get(position);
		}
		return viewItem;
	}

	/**
	 * Set as the row's tag, but this adapter finds rows through the converts map and never reads
	 * the holder back.
	 */
	class ViewHolder {
		ImageView brand_image;
		TextView brand_name;
		TextView brand_styles;
		ImageView check;
		TextView user_brand_title;
		TextView guess_brand_title;
	}
}
