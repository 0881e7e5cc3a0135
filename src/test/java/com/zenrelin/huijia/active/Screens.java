package com.zenrelin.huijia.active;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reading what the activity screens show, list rows included. */
final class Screens {
    private Screens() {
    }

    /** The texts of the shown TextViews under root, in order (list rows are built through their adapter). */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // A list's children are only its on-screen rows, so rows are rebuilt through the adapter
        // instead, and the list's own children are not walked, which would count rows twice.
        if (v instanceof AbsListView) {
            ListAdapter adapter = ((AbsListView) v).getAdapter();
            // A list with no adapter adds nothing.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (AbsListView) v), out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A view of a list row, header or footer, built through the list's adapter. */
    static View row(AbsListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View found = list.getAdapter().getView(i, null, list).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
