/*
 * Builds every adapter item as a child in onLayout, side by side from x = 0, and scrolls the whole
 * row with scrollBy rather than moving the children. A GestureDetector turns drags into scrolls
 * and turns taps into item clicks by testing each child against the touch x plus the scroll
 * offset. Setting an adapter or a change in its data calls reset, which drops all children and
 * requests layout, so the next onLayout builds them again; no child is recycled.
 */
package com.pr.meihui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's items out side by side in one row. A drag scrolls the row, a tap on an item
 * goes to the item click listener. The items are built again whenever the adapter's data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event makes the detector go on to report the scroll or the tap
				// for the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollBy((int) distanceX, 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children sit in content coordinates, so the scroll offset is added to the touch
				// x; a tap at 50 with the row scrolled by 300 hits the child that spans 350.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index serves as the adapter position, which holds because
						// onLayout adds one child per position, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering from the old adapter keeps its data changes from resetting this view after
		// it has been replaced.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void reset() {
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// If children are present the row is already built. It is built again only after reset has
		// emptied it, so a plain relayout keeps the items as they are.
		if (mAdapter == null || getChildCount() > 0) {
			return;
		}
		int x = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// The width is unspecified so each item takes its natural width, and the height is
			// forced to this view's height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	/**
	 * Keeps the row between its first and its last item.
	 */
	@Override
	public void scrollTo(int x, int y) {
		// end is the right edge of the last item, and x is clamped to 0..end - getWidth(): items
		// ending at 1000 in a 400-wide view allow 0..600. If the items are narrower than the view,
		// the upper bound is negative and max pins x at 0; y is always 0.
		int end = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
		super.scrollTo(Math.max(0, Math.min(x, end - getWidth())), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes through the detector; because its onDown returns true, the view keeps
		// receiving the rest of the gesture.
		return mGesture.onTouchEvent(event);
	}
}
