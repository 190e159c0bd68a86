/*
 * Turns a fling or a left/right key into a one-page step. onFling maps the fling's direction to a
 * key code and hands it to onKeyDown, which moves the selection by one and stays inside the
 * adapter's range, so the gallery never coasts past a page.
 */
package com.pr.meihui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery of guide pages: a fling or a left/right key moves one page, without the fling
 * animation.
 */
public class GuideGallery extends Gallery {

	public GuideGallery(Context context) {
		super(context);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX is a finger moving right, which shows the previous page, so it maps
		// to LEFT; for these two keys onKeyDown never reads the null event.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
			return super.onKeyDown(keyCode, event);
		}
		int page = getSelectedItemPosition() + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
		// On the first or last page the step is dropped, yet the key still counts as handled.
		if (page >= 0 && page < getCount()) {
			setSelection(page, true);
		}
		return true;
	}
}
