package com.zenrelin.huijia.third.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Bottom sheet of buttons over the activity: one button per "other" title and a cancel button
 * below them, on a dimmed background. The sheet is a fragment without a container; its view is
 * laid over the window's decor view. It goes away on a button tap, on the back key (it is on the
 * back stack) and, when allowed, on a tap on the dimmed area.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final int CANCEL_BUTTON_ID = 100;
    private static final int BG_VIEW_ID = 10;

    /**
     * It starts true so the first show() goes through. show() and dismiss() each act only once per
     * cycle.
     */
    private boolean mDismissed = true;
    private boolean isCancel = true;
    private ActionSheetListener mListener;
    private View mView;
    private ViewGroup mGroup;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    void show(FragmentManager manager, String tag) {
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        // The fragment is added without a container, so it places no view of its own. The back
        // stack entry lets the back key pop it, and commitAllowingStateLoss keeps a commit after
        // the state is saved from throwing.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /** Closes the sheet; onDismiss follows once the fragment is removed. */
    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // Once the fragment is detached the manager is null, and the sheet is then only marked
        // dismissed.
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.popBackStack();
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }
    }

    void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The keyboard is hidden first so it does not cover the sheet.
        View focusView = getActivity().getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        mView = createView();
        // The sheet lives in the decor view so it covers the whole window. The fragment itself
        // returns no view, and onDestroyView takes the sheet off again.
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mGroup.addView(mView);
        // This is also set here, so a sheet recreated by the manager counts as shown.
        mDismissed = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // This runs for every way out (button, back key, outside tap), so onDismiss is always sent
        // from here. isCancel stays true unless an "other" button was tapped.
        if (mGroup != null && mView != null) {
            mGroup.removeView(mView);
        }
        mDismissed = true;
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
        super.onDestroyView();
    }

    private View createView() {
        Context context = getActivity();
        FrameLayout parent = new FrameLayout(context);
        parent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        View bg = new View(context);
        bg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Alpha 136 of 255 gives about 53% black.
        bg.setBackgroundColor(Color.argb(136, 0, 0, 0));
        bg.setId(BG_VIEW_ID);
        bg.setOnClickListener(this);

        LinearLayout panel = new LinearLayout(context);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        panelParams.gravity = Gravity.BOTTOM;
        panel.setLayoutParams(panelParams);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = dp2px(10);
        panel.setPadding(padding, padding, padding, padding);
        // taps between the buttons must not reach the dimmed area
        panel.setClickable(true);

        String[] titles = getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                Button button = createButton(context, titles[i], Color.parseColor("#007aff"));
                // The ids follow the cancel id, so with three titles they are 101, 102 and 103.
                // They must stay clear of BG_VIEW_ID.
                button.setId(CANCEL_BUTTON_ID + i + 1);
                LinearLayout.LayoutParams params = createButtonLayoutParams();
                if (i > 0) {
                    // This gap is 1 pixel, not 1 dp, between neighbouring buttons.
                    params.topMargin = 1;
                }
                panel.addView(button, params);
            }
        }
        Button cancel = createButton(context, getArguments().getString(ARG_CANCEL_BUTTON_TITLE), Color.parseColor("#ff3b30"));
        cancel.setId(CANCEL_BUTTON_ID);
        LinearLayout.LayoutParams params = createButtonLayoutParams();
        params.topMargin = dp2px(10);
        panel.addView(cancel, params);

        // The panel is added after the background so it is drawn above it and gets touches first.
        parent.addView(bg);
        parent.addView(panel);
        return parent;
    }

    private Button createButton(Context context, String text, int textColor) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setBackgroundDrawable(createButtonBackground());
        button.setOnClickListener(this);
        return button;
    }

    private static Drawable createButtonBackground() {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable takes the first matching state, and the empty set matches all, so
        // the pressed state must come first.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#dddddd")));
        drawable.addState(new int[]{}, new ColorDrawable(Color.WHITE));
        return drawable;
    }

    private LinearLayout.LayoutParams createButtonLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(48));
    }

    /**
     * The result is truncated. At density 1.5, 10 dp gives 15 px and 48 dp gives 72 px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // The dimmed area closes the sheet only when the flag was set, and the Builder leaves it
        // false.
        if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
            return;
        }
        boolean other = v.getId() != CANCEL_BUTTON_ID && v.getId() != BG_VIEW_ID;
        if (other) {
            // This is set before dismiss() so that onDismiss, sent from onDestroyView, reports
            // false.
            isCancel = false;
        }
        dismiss();
        if (other && mListener != null) {
            // The sheet is already dismissing when the listener hears of the tap. For example, id
            // 102 gives index 1.
            mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
        }
    }

    public static class Builder {
        private Context mContext;
        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            // The titles and the flag go into the arguments, while the listener is set on this
            // instance only.
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), bundle);
            actionSheet.setActionSheetListener(mListener);
            actionSheet.show(mFragmentManager, "actionSheet");
            return actionSheet;
        }
    }

    public interface ActionSheetListener {
        /** The sheet went away; isCancel is false only after an "other" button was tapped. */
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        /** An "other" button was tapped; index is 0-based in the order of the titles. */
        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
