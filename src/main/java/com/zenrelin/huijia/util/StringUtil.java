/*
 * Parses integers with a fallback value, and shows a prefix, an amount and a suffix in one
 * TextView, each with its own text appearance.
 */
package com.zenrelin.huijia.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

public class StringUtil {

    /**
     * 0 when the text is null or not an integer.
     */
    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42; "4.2", "" or "abc" throw
            // NumberFormatException and give defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Shows prefix + amount + suffix in the view, each part in its own text appearance style
     * (0 leaves that part unstyled).
     */
    public static void setConvexAmountShow(Context context, TextView textView, String prefix, String amount,
                                           String suffix, int prefixStyle, int amountStyle, int suffixStyle) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendStyled(context, builder, prefix, prefixStyle);
        appendStyled(context, builder, amount, amountStyle);
        appendStyled(context, builder, suffix, suffixStyle);
        textView.setText(builder);
    }

    /**
     * Empty or null pieces are skipped, so they never get a zero-length span. start is read before
     * the append, so the span covers exactly this piece: "Total " then "12" puts the amount's span
     * on 6..8.
     */
    private static void appendStyled(Context context, SpannableStringBuilder builder, String text, int style) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        if (style != 0) {
            // EXCLUSIVE_EXCLUSIVE means text typed later at either edge of a piece does not take
            // on its style.
            builder.setSpan(new TextAppearanceSpan(context, style), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
