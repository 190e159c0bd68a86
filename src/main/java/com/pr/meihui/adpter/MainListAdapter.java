/*
 * Backs the home list with activities, showing each one's name, picture, optional time text and a
 * discount label built from its discount type. A loading bitmap is decoded once in the first
 * constructor and set as every row's picture before the real image is requested. Rows are reused
 * through a ViewHolder kept in the view tag.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pr.meihui.R;
import com.pr.meihui.constant.DbConstant;
import com.pr.meihui.modle.ActivityClass;
import com.pr.meihui.modle.Huodong;
import com.pr.meihui.util.ImageHelper;
import com.pr.meihui.view.ReHeightImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 给首页的listview提供数据
 */
public class MainListAdapter extends BaseAdapter implements DbConstant {

	/**
	 * Starts as an empty list so the three-argument constructor can add to it; the other
	 * constructor and setList replace it.
	 */
	private List<ActivityClass> mList = new ArrayList<ActivityClass>();
	private LayoutInflater mInflater;
	InputStream is;
	/** The loading picture, decoded once since the stream can be read only once. */
	Bitmap loading;
	Context mContext;

	public MainListAdapter(Context context, List<ActivityClass> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		// Field initializers run before the constructor body, so opt already exists here. RGB_565
		// stores 2 bytes per pixel with no alpha, and the purgeable flags let the decoded pixels
		// be shared or freed by the system.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;

		opt.inInputShareable = true;
		is = context.getResources().openRawResource(R.drawable.action_loading);
		loading = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every element must be an ActivityClass, or the cast throws ClassCastException. This
	 * constructor leaves is and loading unset and opt's options at their defaults.
	 */
	public MainListAdapter(Context context, List<Object> list, int x) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		for (Object o : list) {
			ActivityClass aClass = (ActivityClass) o;
			mList.add(aClass);
		}

	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must do that for the
	 * list to redraw.
	 */
	public void setList(List<ActivityClass> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int index) {
		return mList == null ? null : mList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * Decoding options used by the first constructor for the loading bitmap.
	 */
	BitmapFactory.Options opt = new BitmapFactory.Options();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.main_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.textview1);

			holder.discount_text = (TextView) convertView
					.findViewById(R.id.discount_text);
			holder.time_bg = (TextView) convertView.findViewById(R.id.time_bg);
			holder.time_layout = (RelativeLayout) convertView
					.findViewById(R.id.time_layout);
			holder.bigImage = (ReHeightImageView) convertView
					.findViewById(R.id.imageView2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The loading bitmap is set on every bind, so a recycled row never keeps the previous
		// activity's picture.
		holder.bigImage.setImageBitmap(loading);

		ActivityClass activity = mList.get(position);
		holder.name.setText(activity.getName());

		// time_info
		if (activity != null) {
			// The time bar appears only when time_info is present and does not contain "长期活动"; in
			// every other case it is hidden.
			if (activity.getTime_info() != null
					&& !activity.getTime_info().contains("长期活动")) {
				holder.time_bg.setText(activity.getTime_info());
				holder.time_layout.setVisibility(View.VISIBLE);
			} else {
				holder.time_layout.setVisibility(View.GONE);
			}
		}

		// 活动类型
		Huodong huodong = activity.getActivity_discount();
		SpannableString SS1 = null;
		// The discount type picks the label format, and the numbers in it are drawn 1.5 times
		// larger through RelativeSizeSpan.
		if (huodong != null) {
			if (huodong.getPtype() != null) {
				// Discount 8.5 gives "8.5折", with the span on characters 0 to 3, the number
				// itself.
				if (huodong.getPtype().equals("discount")) {
					String str1 = huodong.getDiscount().toString();
					SS1 = new SpannableString(str1 + "折");
					SS1.setSpan(new RelativeSizeSpan(1.5f), 0, str1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (huodong.getPtype().toString()
						.equals("min_discount")) {
					// min_discount and max_discount use the same span range as discount and differ
					// only in the suffix.
					String str1 = huodong.getDiscount().toString();
					SS1 = new SpannableString(str1 + "折起");
					SS1.setSpan(new RelativeSizeSpan(1.5f), 0, str1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (huodong.getPtype().toString()
						.equals("max_discount")) {
					String str1 = huodong.getDiscount().toString();
					SS1 = new SpannableString(str1 + "折封顶");
					SS1.setSpan(new RelativeSizeSpan(1.5f), 0, str1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (huodong.getPtype().toString()
						.equals("full_discount")) {
					// Full price 200 and less price 50 give "满200减50", with one span on characters
					// 1 to 4 and another from 5 to the end, so both numbers are enlarged.
					String str1 = huodong.getFull_price().toString();
					String str2 = huodong.getLess_price().toString();
					SS1 = new SpannableString("满" + str1 + "减" + str2);

					SS1.setSpan(new RelativeSizeSpan(1.5f), "满".length(),
							"满".length() + str1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					SS1.setSpan(new RelativeSizeSpan(1.5f),
							("满" + str1 + "减").length(), SS1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (huodong.getPtype().toString()
						.equals("give_something")) {
					// Built like full_discount but with 送 between the two numbers.
					String str1 = huodong.getFull_price().toString();
					String str2 = huodong.getLess_price().toString();
					SS1 = new SpannableString("满" + str1 + "送" + str2);

					SS1.setSpan(new RelativeSizeSpan(1.5f), "满".length(),
							"满".length() + str1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					SS1.setSpan(new RelativeSizeSpan(1.5f),
							("满" + str1 + "送").length(), SS1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (huodong.getPtype().toString()
						.equals("between_discount")) {
					// Less price 3 and full price 5 give "3-5折", with spans 0 to 2 and 2 to 4, so
					// together they cover the whole label.
					String str1 = huodong.getFull_price().toString();
					String str2 = huodong.getLess_price().toString();
					SS1 = new SpannableString(str2 + "-" + str1 + "折");
					SS1.setSpan(new RelativeSizeSpan(1.5f), 0,
							(str2.length() + 1),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					SS1.setSpan(new RelativeSizeSpan(1.5f), (str2.length() + 1),
							SS1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// If the type matches none of the cases, SS1 is still null when it is passed here.
				holder.discount_text.setText(SS1);

			} else {
				holder.discount_text.setText("");
			}
		} else {
			// activity.getActivity_discount()==null时
			holder.discount_text.setText("");
		}
		// Requests the real picture after the loading bitmap is in place.
		ImageHelper.displayImage(activity.getImage_url(), holder.bigImage);

		return convertView;
	}

	class ViewHolder {
		public TextView name;
		public ReHeightImageView bigImage;
		public TextView time_bg;
		public TextView discount_text;
		public RelativeLayout time_layout;
	}

}
