package com.zenrelin.huijia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * Pager of the banners (the BannerProcessors turn its pages). It keeps horizontal swipes for
 * itself so the list around it does not take them; a mostly vertical drag goes to the parent.
 */
public class BannerViewPager extends ViewPager {
    private float mDownX;
    private float mDownY;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    // From the down on, the parent may not intercept. Otherwise the list could
                    // take the gesture before its direction is known.
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The drag has moved more vertically than horizontally since the down, so the
                    // parent may take it and scroll. A horizontal drag stays with the pager.
                    if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                // Up and cancel end the gesture, and the parent may intercept the next one.
                default:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
