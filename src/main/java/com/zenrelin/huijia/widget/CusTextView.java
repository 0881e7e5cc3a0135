package com.zenrelin.huijia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of InfoBar whose compound drawable is set by position with an explicit size.
 */
public class CusTextView extends TextView {

    public CusTextView(Context context) {
        super(context);
    }

    public CusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the drawable at one position (0 left, 1 top, 2 right, 3 bottom) and keeps the others.
     * A width or height of 0 uses the drawable's own size; null clears that position.
     */
    public void setCompoundDrawable(Drawable drawable, int direction, int width, int height) {
        if (drawable != null) {
            int w = width > 0 ? width : drawable.getIntrinsicWidth();
            int h = height > 0 ? height : drawable.getIntrinsicHeight();
            // getIntrinsicWidth/Height return -1 for drawables without a size, and the max keeps
            // the bounds from going negative.
            drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        }
        Drawable[] drawables = getCompoundDrawables();
        // A direction outside 0..3 changes nothing, but the current drawables are still set again.
        if (direction >= 0 && direction < drawables.length) {
            drawables[direction] = drawable;
        }
        // setCompoundDrawables keeps the bounds set above, unlike the WithIntrinsicBounds variant.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
