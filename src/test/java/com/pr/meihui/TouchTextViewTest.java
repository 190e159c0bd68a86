/*
 * Sends a TouchTextView a press and then a cancel, the event Android sends when a parent takes
 * over a gesture, and expects the text colour set before the touch to be back afterwards.
 */
package com.pr.meihui;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pr.meihui.view.TouchTextView;

import org.junit.Test;

public class TouchTextViewTest extends AppHarness {

	@Test
	public void cancelledTouchRestoresTheColours() {
		TouchTextView text = new TouchTextView(app);
		text.setTextColor(Color.RED);
		long t = SystemClock.uptimeMillis();
		text.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		text.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		assertEquals(Color.RED, text.getCurrentTextColor());
	}
}
