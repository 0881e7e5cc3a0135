/*
 * A ScrollView that passes its vertical scroll offset to one optional listener each time the
 * scroll position changes. Setting a new listener replaces the old one, and null stops the
 * reports.
 */
package com.zenrelin.huijia.view.active2.componet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll offset to a listener.
 */
public class MyScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's own scroll handling is done before the listener hears of
        // it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only t, the new top offset, is passed; a horizontal change also triggers a call with
            // the same t.
            onScrollListener.onScroll(t);
        }
    }

    /**
     * Single-method callback set through setOnScrollListener.
     */
    public interface OnScrollListener {
        /**
         * @param scrollY current vertical scroll offset in px
         */
        void onScroll(int scrollY);
    }
}
