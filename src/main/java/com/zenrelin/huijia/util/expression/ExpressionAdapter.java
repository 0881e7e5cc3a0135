/*
 * Turns a list of drawable names into square image cells for an emoji grid. Each name is looked up
 * as a drawable resource of this package at runtime, so a name must match a resource name exactly.
 */
package com.zenrelin.huijia.util.expression;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zenrelin.huijia.util.DeviceUtil;

import java.util.List;

/**
 * Emoji grid cells: each item is a drawable name ("f001" ..., "delete_expression" for the delete
 * key) shown as an image.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    private static final float CELL_HEIGHT_DP = 40f;
    private static final float CELL_PADDING_DP = 6f;

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled ImageView keeps the size, padding and scale type it was given when it was
        // created, so only its image is changed here.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            Context context = getContext();
            imageView = new ImageView(context);
            // Cells fill the column width and have a fixed height of CELL_HEIGHT_DP, converted
            // through DeviceUtil.getPixelFromDip with this screen's display metrics.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DeviceUtil.getPixelFromDip(context.getResources().getDisplayMetrics(), CELL_HEIGHT_DP)));
            int padding = DeviceUtil.getPixelFromDip(context.getResources().getDisplayMetrics(), CELL_PADDING_DP);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        String name = getItem(position);
        // getIdentifier returns 0 when no drawable has this name.
        int resId = getContext().getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        imageView.setImageResource(resId);
        return imageView;
    }
}
