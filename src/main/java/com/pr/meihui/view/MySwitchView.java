/*
 * Draws a two-state switch from three drawables: a background for on or off, and a square knob at
 * the left or right end. A click flips the state through setChecked, which redraws, and then calls
 * the listener with the new state.
 */
package com.pr.meihui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pr.meihui.R;

/**
 * An on/off switch: a tap flips it while it is clickable and tells the listener. setChecked
 * changes the state without telling it.
 */
public class MySwitchView extends View {

	public interface OnChangedListener {
		void OnChanged(MySwitchView wiperSwitch, boolean checkState);
	}

	private boolean checked;
	private OnChangedListener listener;
	private final Drawable on, off, knob;

	public MySwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		on = context.getResources().getDrawable(R.drawable.on_but);
		off = context.getResources().getDrawable(R.drawable.off_but);
		knob = context.getResources().getDrawable(R.drawable.witch_but);
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// After setClickable(false), a tap leaves both the state and the listener untouched.
		if (!isClickable()) {
			return false;
		}
		setChecked(!checked);
		if (listener != null) {
			listener.OnChanged(this, checked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for the off image's own size; resolveSize lets an exact size or a smaller limit
		// from the parent win.
		setMeasuredDimension(resolveSize(off.getIntrinsicWidth(), widthMeasureSpec),
				resolveSize(off.getIntrinsicHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		Drawable back = checked ? on : off;
		back.setBounds(0, 0, w, h);
		back.draw(canvas);
		// The knob is an h-by-h square, at 0 when off and at w - h when on; a switch 120 wide and
		// 40 high puts it at 80..120.
		int left = checked ? w - h : 0;
		knob.setBounds(left, 0, left + h, h);
		knob.draw(canvas);
	}
}
