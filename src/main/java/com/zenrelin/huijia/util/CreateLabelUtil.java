package com.zenrelin.huijia.util;

import android.content.Context;

/**
 * Holds what skill/label tag views are built with: the context and the label text size in px.
 * ActiveInviteUserAdapter only constructs it (its skill row stays hidden).
 */
public class CreateLabelUtil {

    private Context context;
    private int textSize;

    /**
     * textSize is taken as pixels; no conversion happens here.
     */
    public CreateLabelUtil(Context context, int textSize) {
        this.context = context;
        this.textSize = textSize;
    }
}
