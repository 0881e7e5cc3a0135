package com.zenrelin.huijia.third.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrelin.huijia.util.expression.ExpandGridView;

/**
 * GridView measured at the full height of all its rows, so it can sit inside a scrolling parent
 * without scrolling itself: the same widget as ExpandGridView.
 */
public class MyGridView extends ExpandGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
