/*
 * A ViewPager that takes every touch for itself and decides, on the first move of each gesture,
 * whether to page horizontally or hand the gesture to its parent. dispatchTouchEvent runs first
 * and sets viewPagerScroll from raw coordinates; onTouchEvent then reads that flag to either
 * release the parent or keep paging, and turns a short press-and-release into a single-touch
 * callback.
 */
package com.pr.meihui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 支持事件分发的 ViewPager
 *
 */
public class ChildViewPager extends ViewPager {

    /**
     * Local coordinates of the last ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
     */
    PointF downp = new PointF();
    OnSingleTouchListener onSingleTouchListener;
    private float xDown,yDown,xMove,yMove;
    /**
     * Direction decision passed from dispatchTouchEvent to onTouchEvent; true means this pager
     * scrolls, false means the parent should.
     */
    private boolean viewPagerScroll=true;
    private boolean isFirstMove=true;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Always true, so child pages never receive the touch stream and every event goes through
        // this class's onTouchEvent.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //禁止上级控件拦截事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = false;


        if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下0
            downp.x = event.getX();
            downp.y = event.getY();
            /*

             *防止上级滚动试图拦截触摸事件
			 */
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {//移动2
            if (!viewPagerScroll) {
                /**
                 * viewPagerScroll如果为false表示要滑动的是上级ScrollView
                 * 这时候要让子类view不拦截事件，让上级ScrollView拦截事件进行滑动
                 */
                getParent().requestDisallowInterceptTouchEvent(false);
                System.out.println("111111111111111111111111111");
                // Returning false here skips super.onTouchEvent, so the pager does not move during
                // a vertical gesture.
                return b;
            }
            System.out.println("-----------------------");
        }
        //抬起1：如果手指抬起时移动距离小于5，那就说明只是点击而已，那么就触发点击事件
        if (event.getAction() == MotionEvent.ACTION_UP
                && PointF.length(event.getX() - downp.x, event.getY() - downp.y) < 5) {
            onSingleTouch();
            b = true;
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
            b = super.onTouchEvent(event);
        }
        return b;
    }

    public void onSingleTouch() {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.OnSingleTouch();
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public interface OnSingleTouchListener {
        void OnSingleTouch();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        System.out.println("childviewpager");
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            isFirstMove=true;
            xDown = ev.getRawX();
            yDown = ev.getRawY();
        }else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            xMove = ev.getRawX();
            yMove = ev.getRawY();
            if(isFirstMove){
                System.out.println("isFirstMove");
                isFirstMove = false;
                // Only the first move decides; dx=30, dy=10 keeps horizontal paging, while equal
                // deltas, including both zero, count as vertical.
                if(Math.abs(yMove-yDown) < Math.abs(xMove-xDown)){
                    //设置子类可以滑动
                    viewPagerScroll = true;
                }else{
                    viewPagerScroll = false;
                }
            }

        }else if(ev.getAction() == MotionEvent.ACTION_UP){
            // ACTION_DOWN leaves this flag alone, so it stays false until the next gesture's first
            // move sets it.
            viewPagerScroll = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
