/*
 * A TextView that shows pressed feedback: on touch down it switches to a highlight background and
 * black text, and on up or cancel it clears the background and restores the text colors saved at
 * down.
 */
package com.pr.meihui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pr.meihui.R;

public class TouchTextView extends TextView {
    ColorStateList oldTextColor;

    public TouchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public TouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TouchTextView(Context context) {
        super(context);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(getResources().getColor(R.color.theme_blue_white));
            // Saved before the next line overwrites the text color; taken afterwards, black would
            // be restored.
            oldTextColor = getTextColors();
            setTextColor(getResources().getColor(R.color.true_black));
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Restores whatever the most recent down saved, also when a parent takes the gesture.
            setBackgroundColor(getResources().getColor(R.color.transparent));
            setTextColor(oldTextColor);
        }
        // Passing every event to super keeps normal click handling working alongside the color
        // change.
        return super.onTouchEvent(event);
    }

}
