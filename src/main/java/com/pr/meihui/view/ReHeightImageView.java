/*
 * Keeps the width the parent offers and sets the height from the drawable's proportions, so the
 * view always has the image's aspect ratio.
 */
package com.pr.meihui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height follows its width in the ratio of the image it shows.
 */
public class ReHeightImageView extends ImageView {

	public ReHeightImageView(Context context) {
		super(context);
	}

	public ReHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		// Without a drawable, or with one that has no intrinsic size, ImageView's usual measuring
		// applies, and the division below never sees a zero.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// height = width × h / w in integer math, so a width of 720 for a 400×300 image gives 540.
		// The mode of the width spec is not checked.
		setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
	}
}
