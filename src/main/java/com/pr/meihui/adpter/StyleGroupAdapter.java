/*
 * Shows groups of selectable style tags, one row per inner list and one tag view per StyleClass.
 * Tapping a tag toggles its selected state, updates the StyleClass status, the ordered list of
 * chosen ids and the selection count. The count sets the width of the animated blue_block on
 * RegStylesActivity, and whether its next button is live. Pressing next sends the ids as a
 * bracketed comma list, together with the gender id, to RegFavoBrandsActivity. The static
 * RegStylesActivity.next, blue_block and gender_id must be set before rows are drawn or clicked.
 */
package com.pr.meihui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pr.meihui.R;
import com.pr.meihui.RegFavoBrandsActivity;
import com.pr.meihui.RegStylesActivity;
import com.pr.meihui.modle.StyleClass;

import java.util.ArrayList;
import java.util.List;

public class StyleGroupAdapter extends BaseAdapter {

	private Context mContext;
	private List<List<StyleClass>> mList;
	/**
	 * Number of tags currently selected; it gives the block's horizontal scale factor and decides
	 * whether next is active.
	 */
	private int selectNum = 0;
	/**
	 * Ids of selected styles in the order they were chosen; this order is the order sent to the
	 * next screen.
	 */
	private ArrayList<String> styleIds = new ArrayList<String>();
	private LayoutInflater mInflater;
	

	public StyleGroupAdapter(Context c, List<List<StyleClass>> l) {
		this.mContext = c;
		this.mList = l;
		mInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every call inflates a fresh row and fresh tag views and ignores convertView, so each
		// click listener is bound to the current StyleClass objects.
		ViewHolder holder = new ViewHolder();
		View view = mInflater.inflate(R.layout.style_group, null);
		holder.mLinearLayout = (LinearLayout) view
				.findViewById(R.id.style_group);
		view.setTag(holder);

		for (final StyleClass l : mList.get(position)) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					mContext).inflate(R.layout.style_item, null);
			TextView textView = (TextView) linearLayout
					.findViewById(R.id.style_item);
			// The trailing plus sign is later swapped with a check mark by string replace to show
			// the state.
			textView.setText("  " + l.getName() + "    +  ");
			// The tag holds the selected flag that the click handler reads; it starts false and is
			// set true for styles already marked.
			textView.setTag(false);
			// A row drawn again shows the stored selection without counting it a second time.
			boolean counted = styleIds.contains(l.getId());
			// A style whose status is already true is drawn as selected. The first time it is
			// seen, it is also added to the ids and the count, and the block grows by one step.
			if (l.getStatus()) {
				System.out.println("选中" + l.getName());
				if (!counted) {
					styleIds.add(l.getId());
				}
				textView.setBackground(mContext.getResources().getDrawable(
						R.drawable.btn_back_sincere));
				textView.setTextColor(mContext.getResources().getColor(
						R.color.true_black));
				textView.setText(textView.getText().toString()
						.replace("+", "√"));
				textView.setTag(true);
				if (!counted) {
					selectNum++;
					changeBlockLong();
				}
				if (selectNum >= 1) {
					
					RegStylesActivity.next
							.setTextColor(mContext.getResources().getColor(
									R.color.white));
					RegStylesActivity.next.setOnClickListener(nextOnClick);
				}
			}

			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tView = (TextView) v;
					// Tapping a selected tag removes the first matching id, clears the status and
					// shrinks the block. Once the count falls below 1, next turns grey and loses
					// its listener, so nextOnClick cannot run with no ids.
					if (tView.getTag().equals(true)) {
						System.out.println("取消" + l.getName());
						styleIds.remove(l.getId());
						l.setStatus(false);
						tView.setBackground(mContext.getResources().getDrawable(
								R.drawable.btn_back_white));
						tView.setTextColor(mContext.getResources().getColor(
								R.color.white));
						tView.setText(tView.getText().toString()
								.replace("√", "+"));
						tView.setTag(false);
						selectNum--;
						changeBlockShort();
						if (selectNum <  1) {
							RegStylesActivity.next
									.setTextColor(mContext.getResources()
											.getColor(R.color.text_gray));
							RegStylesActivity.next.setOnClickListener(null);
						}
					} else {
						System.out.println("选中" + l.getName());
						// Tapping an unselected tag adds its id at the end, sets the status and
						// stretches the block. Once at least one tag is selected, next turns white
						// and gets nextOnClick.
						styleIds.add(l.getId()); 
						l.setStatus(true);
						tView.setBackground(mContext.getResources().getDrawable(
								R.drawable.btn_back_sincere));
						tView.setTextColor(mContext.getResources().getColor(
								R.color.true_black));
						tView.setText(tView.getText().toString()
								.replace("+", "√"));
						tView.setTag(true);
						selectNum++;
						changeBlockLong();
						if (selectNum >= 1) {
							RegStylesActivity.next
									.setTextColor(mContext.getResources()
											.getColor(R.color.white));
							RegStylesActivity.next.setOnClickListener(nextOnClick);
						}
					}
				}
			});
			holder.mLinearLayout.addView(linearLayout);

		}
		return view;
	}

	class ViewHolder {
		LinearLayout mLinearLayout;

	}

	public void changeBlockLong() {

		// Scales only along x, pivoted on the left edge, from the previous count to the current
		// one; e.g. going from 2 to 3 selected stretches the block from 2× to 3× its width. It
		// must run after selectNum is incremented, and fill-after keeps the final scale.
		float fromX = selectNum - 1 + 0.0f;
		float toX = selectNum + 0.0f;

		float fromY = 1.0f;
		float toY = 1.0f;

		int pivotXType = Animation.RELATIVE_TO_SELF;
		float pivotXValue = 0.0f;

		int pivotYType = Animation.RELATIVE_TO_SELF;
		float pivotYValue = 0.5f;

		ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
				pivotXType, pivotXValue, pivotYType, pivotYValue);
		animation.setDuration(700);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		RegStylesActivity.blue_block.startAnimation(animation);
		
	}

	public void changeBlockShort() {
		// The mirror of changeBlockLong: it must run after selectNum is decremented; e.g. going
		// from 3 to 2 scales the block from 3× down to 2×.
		float fromX = selectNum + 1 + 0.0f;
		float toX = selectNum + 0.0f;

		float fromY = 1.0f;
		float toY = 1.0f;

		int pivotXType = Animation.RELATIVE_TO_SELF;
		float pivotXValue = 0.0f;

		int pivotYType = Animation.RELATIVE_TO_SELF;
		float pivotYValue = 0.5f;

		ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
				pivotXType, pivotXValue, pivotYType, pivotYValue);
		animation.setDuration(700);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		RegStylesActivity.blue_block.startAnimation(animation);		
	}
	public View.OnClickListener nextOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, RegFavoBrandsActivity.class);
			// Builds a list such as "[4,7]" from ids 4 and 7. It reads index 0 unchecked, which
			// relies on this listener being attached only while at least one id is held.
			String style_ids= "[" + styleIds.get(0);
			for (int i = 1; i < styleIds.size(); i++) {
				style_ids += "," + styleIds.get(i);
			}
			style_ids += "]";
			System.out.println(style_ids);
			intent.putExtra("style_ids", style_ids);
			intent.putExtra("gender_id", RegStylesActivity.gender_id);
			mContext.startActivity(intent);
		}
	};
}
