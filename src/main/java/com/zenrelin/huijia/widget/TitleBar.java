/*
 * A title bar that builds five TextViews in code: a centred title, two slots on the left and two
 * on the right. The constructor runs three steps in order. initFromAttrs fills the fields from XML
 * attributes or defaults, buildView creates and places the views and pushes the fields into them
 * through the public setters, and updateStatus sets left_0's visibility and attaches one shared
 * click listener. Each setter stores its value first and touches its view only if that view
 * exists. One registered listener receives all clicks.
 */
package com.zenrelin.huijia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;

public class TitleBar extends RelativeLayout {
    /**
     * Decides whether left_0 is shown; updateStatus and set_Visible_left_0 apply it to the view.
     */
    private boolean show_left_0;
    private String title_str, left_0_str, left_1_str, right_0_str, right_1_str;
    private Drawable left_0_img, left_1_img, right_0_img, right_1_img;
    /**
     * Text-appearance style resource ids, one per slot, applied through TextAppearanceSpan
     * whenever that slot's text is set.
     */
    private int style_title, style_left_0, style_left_1, style_right_0, style_right_1;
    private TextView v_title, v_left_0, v_left_1, v_right_0, v_right_1;

    /**
     * Styles used when an attribute is absent or no AttributeSet is given; left_0, left_1 and
     * right_1 default to 0.
     */
    private static final int DEAULT_STYLE_TITLE = R.style.text_17_ffffff;
    private static final int DEAULT_STYLE_LEFT_0 = 0;
    private static final int DEAULT_STYLE_LEFT_1 = 0;
    private static final int DEAULT_STYLE_RIGHT_0 = R.style.text_14_ffffff;
    private static final int DEAULT_STYLE_RIGHT_1 = 0;

    public interface OnSimpleTitleClickListener {
        void onTitleClick();
        void onLeftClick();
        void onRightClick();
    }

    /**
     * Listeners that need the inner slots (left_1, right_1) implement this extended interface; a
     * plain OnSimpleTitleClickListener never hears about them.
     */
    public interface OnTitleClickListener extends OnSimpleTitleClickListener {
        void onLeft_1_Click();
        void onRight_1_Click();
    }

    private OnSimpleTitleClickListener mOnTitleClickListener = null;
    /**
     * Shared by all five views; it finds the source by reference comparison with the view fields,
     * and does nothing while no listener is registered.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnTitleClickListener != null) {
                if (v == v_title) {
                    mOnTitleClickListener.onTitleClick();
                }
                if (v == v_left_0) {
                    mOnTitleClickListener.onLeftClick();
                }
                if (v == v_right_0) {
                    mOnTitleClickListener.onRightClick();
                }
                // left_1 and right_1 clicks are dropped unless the registered listener is the
                // extended type, so the cast below cannot fail.
                if (mOnTitleClickListener instanceof OnTitleClickListener) {
                    if (v == v_left_1) {
                        ((OnTitleClickListener)mOnTitleClickListener).onLeft_1_Click();
                    }
                    if (v == v_right_1) {
                        ((OnTitleClickListener)mOnTitleClickListener).onRight_1_Click();
                    }
                }
            }
        }
    };

    /**
     * Pixel gap placing left_1 right of left_0 and right_1 left of right_0.
     */
    private int DP_MARGIN;
    private Context context;


    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        // The order matters: buildView's setter calls read the fields initFromAttrs fills, and
        // updateStatus needs the views buildView creates.
        super(context, attrs);
        this.context = context;
        initFromAttrs(context, attrs);
        buildView(context);
        updateStatus();
    }


    private void initFromAttrs(Context context, AttributeSet attrs) {
        DP_MARGIN = getResources().getDimensionPixelSize(R.dimen.title_margin);

        if (attrs != null) {
            // The indices below are positions in the TitleBar styleable array; getString and
            // getDrawable return null for attributes not set.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

            title_str = a.getString(0);

            left_0_str = a.getString(3);
            left_1_str = a.getString(6);
            right_0_str = a.getString(9);
            right_1_str = a.getString(12);

            left_0_img  = a.getDrawable(2);
            left_1_img  = a.getDrawable(5);
            right_0_img = a.getDrawable(8);
            right_1_img = a.getDrawable(11);

            // An absent attribute yields -1 and the slot is shown; an explicit 0 hides it, and any
            // other value, e.g. 1, shows it.
            show_left_0 = (a.getInt(14, -1) != 0);

            style_title   = a.getResourceId(1,  DEAULT_STYLE_TITLE);
            style_left_0  = a.getResourceId(4,  DEAULT_STYLE_LEFT_0);
            style_left_1  = a.getResourceId(7,  DEAULT_STYLE_LEFT_1);
            style_right_0 = a.getResourceId(10, DEAULT_STYLE_RIGHT_0);
            style_right_1 = a.getResourceId(13, DEAULT_STYLE_RIGHT_1);

            // fall back to the back arrow when the left button has neither text nor image
            if (TextUtils.isEmpty(left_0_str) && left_0_img == null) {
                left_0_img = getDrawable(R.drawable.common_back_icon);
            }

            a.recycle();
        } else {
            // With no attributes, left_0 is shown with the back icon and every style takes its
            // default.
            show_left_0 = true;
            style_title = DEAULT_STYLE_TITLE;
            style_left_0 = DEAULT_STYLE_LEFT_0;
            style_left_1 = DEAULT_STYLE_LEFT_1;
            style_right_0 = DEAULT_STYLE_RIGHT_0;
            style_right_1 = DEAULT_STYLE_RIGHT_1;
            left_0_img = getDrawable(R.drawable.common_back_icon);
        }

        // Keeps a background already given in XML (applied by the super constructor) and falls
        // back only when there is none.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.title_shape);
        }

        // Nulls become empty strings so the emptiness checks in the setters see "" rather than
        // null.
        title_str  = title_str == null  ? "" : title_str;
        left_0_str = left_0_str == null ? "" : left_0_str;
        left_1_str  = left_1_str == null ? "" : left_1_str;
        right_0_str = right_0_str == null ? "" : right_0_str;
        right_1_str = right_1_str == null ? "" : right_1_str;
    }

    private void buildView(Context context) {
        // Ids 1 to 5 go to title, left_0, left_1, right_0, right_1 in that order; the RIGHT_OF and
        // LEFT_OF rules below refer to them.
        int id = 1;

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.title_bar_height));

        //title
        v_title = new TextView(context);
        v_title.setId(id++);
        LayoutParams lp_title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, enabling each verb rule.
        lp_title.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        lp_title.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // The view already exists here, so the setter applies the styled text even though addView
        // comes after.
        setTitle_str(title_str);
        addView(v_title, lp_title);

        //left_0
        v_left_0 = new TextView(context);
        v_left_0.setId(id++);
        LayoutParams lp_left_0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp_left_0.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        lp_left_0.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        setLeft_0_str(left_0_str);
        // Unlike the other slots, left_0's setters never change its visibility; only show_left_0
        // does.
        setLeft_0_img(left_0_img);
        addView(v_left_0, lp_left_0);

        //left_1
        v_left_1 = new TextView(context);
        v_left_1.setId(id++);
        LayoutParams lp_left_1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp_left_1.leftMargin = DP_MARGIN;
        // If left_0 is GONE, left_1 aligns to the parent's left edge instead, still offset by
        // DP_MARGIN.
        lp_left_1.alignWithParent = true;
        lp_left_1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        lp_left_1.addRule(RelativeLayout.RIGHT_OF, v_left_0.getId());
        setLeft_1_str(left_1_str);
        // By the time setLeft_1_str ran, left_1_img was already set from the attributes, so both
        // calls reach the same visibility decision.
        setLeft_1_img(left_1_img);
        addView(v_left_1, lp_left_1);

        //right_0
        v_right_0 = new TextView(context);
        v_right_0.setId(id++);
        v_right_0.setMinWidth(getResources().getDimensionPixelSize(R.dimen.title_right_width));
        LayoutParams lp_right_0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp_right_0.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        lp_right_0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        setRight_0_str(right_0_str);
        setRight_0_img(right_0_img);
        addView(v_right_0, lp_right_0);

        //right_1
        v_right_1 = new TextView(context);
        v_right_1.setId(id++);
        LayoutParams lp_right_1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp_right_1.rightMargin = DP_MARGIN;
        lp_right_1.alignWithParent = true;
        lp_right_1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // Same fallback as left_1: if right_0 is GONE, right_1 sits against the parent's right
        // edge minus DP_MARGIN.
        lp_right_1.addRule(RelativeLayout.LEFT_OF, v_right_0.getId());
        setRight_1_str(right_1_str);
        setRight_1_img(right_1_img);
        addView(v_right_1, lp_right_1);
    }


    /**
     * Runs once, after buildView; later visibility changes go through the set_Visible methods.
     */
    private void updateStatus() {
        if (show_left_0) {
            v_left_0.setVisibility(View.VISIBLE);
        } else {
            v_left_0.setVisibility(View.GONE);
        }

        v_title.setOnClickListener(clickListener);
        v_left_0.setOnClickListener(clickListener);
        v_left_1.setOnClickListener(clickListener);
        v_right_0.setOnClickListener(clickListener);
        v_right_1.setOnClickListener(clickListener);
    }


    /**
     * Wraps the whole string in one TextAppearanceSpan so the slot's style applies to it; "Home"
     * gets a span from 0 to 4, and "" gets an empty span.
     */
    public void setTitle_str(String str) {
        title_str = str == null ? "" : str;
        if (v_title != null) {
            SpannableString sp_title = new SpannableString(title_str);
            sp_title.setSpan(new TextAppearanceSpan(context, style_title), 0, title_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            v_title.setText(sp_title);
        }
    }

    public void setLeft_0_str(String str) {
        left_0_str = str == null ? "" : str;
        if (v_left_0 != null) {
            SpannableString sp_left_0 = new SpannableString(left_0_str);
            sp_left_0.setSpan(new TextAppearanceSpan(context, style_left_0), 0, left_0_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            v_left_0.setText(sp_left_0);
        }
    }

    public void setLeft_1_str(String str) {
        left_1_str = str == null ? "" : str;
        if (v_left_1 != null) {
            // A slot with no text and no image is hidden; the view keeps its previous text until
            // new non-empty text arrives.
            if (TextUtils.isEmpty(left_1_str) && left_1_img == null) {
                set_Visible_left_1(false);
            } else {
                SpannableString sp_left_1 = new SpannableString(left_1_str);
                sp_left_1.setSpan(new TextAppearanceSpan(context, style_left_1), 0, left_1_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                v_left_1.setText(sp_left_1);
                set_Visible_left_1(true);
            }
        }
    }

    /**
     * right_0's default style is text_14_ffffff, so text given without a style still gets that
     * appearance.
     */
    public void setRight_0_str(String str) {
        right_0_str = str == null ? "" : str;
        if (v_right_0 != null) {
            if (TextUtils.isEmpty(right_0_str) && right_0_img == null) {
                set_Visible_Right_0(false);
            } else {
                SpannableString sp_right_0 = new SpannableString(right_0_str);
                sp_right_0.setSpan(new TextAppearanceSpan(context, style_right_0), 0, right_0_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                v_right_0.setText(sp_right_0);
                set_Visible_Right_0(true);
            }
        }
    }

    public void setRight_1_str(String str) {
        right_1_str = str == null ? "" : str;
        if (v_right_1 != null) {
            if (TextUtils.isEmpty(right_1_str) && right_1_img == null) {
                set_Visible_Right_1(false);
            } else {
                SpannableString sp_right_1 = new SpannableString(right_1_str);
                sp_right_1.setSpan(new TextAppearanceSpan(context, style_right_1), 0, right_1_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                v_right_1.setText(sp_right_1);
                set_Visible_Right_1(true);
            }
        }
    }

    /**
     * Images become the view's background, not a compound drawable, so they stretch to the view's
     * bounds around any text.
     */
    public void setLeft_0_img(Drawable drawable) {
        left_0_img = drawable;
        if (v_left_0 != null) {
            setBackgroundDrawable(v_left_0, drawable);
        }
    }

    public void setLeft_1_img(Drawable drawable) {
        left_1_img = drawable;
        if (v_left_1 != null) {
            // Same rule as the string setter: an empty string plus a null image hides the slot,
            // and any other pair shows it.
            if (TextUtils.isEmpty(left_1_str) && left_1_img == null) {
                set_Visible_left_1(false);
            } else {
                setBackgroundDrawable(v_left_1, drawable);
                set_Visible_left_1(true);
            }
        }
    }

    public void setRight_0_img(Drawable drawable) {
        right_0_img = drawable;
        if (v_right_0 != null) {
            if (TextUtils.isEmpty(right_0_str) && right_0_img == null) {
                set_Visible_Right_0(false);
            } else {
                setBackgroundDrawable(v_right_0, drawable);
                set_Visible_Right_0(true);
            }
        }
    }

    public void setRight_1_img(Drawable drawable) {
        right_1_img = drawable;
        if (v_right_1 != null) {
            if (TextUtils.isEmpty(right_1_str) && right_1_img == null) {
                set_Visible_Right_1(false);
            } else {
                setBackgroundDrawable(v_right_1, drawable);
                set_Visible_Right_1(true);
            }
        }
    }

    /**
     * Also updates show_left_0, which the other visibility methods have no counterpart for.
     */
    public void set_Visible_left_0(boolean visible) {
        show_left_0 = visible;
        v_left_0.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A later call to setLeft_1_str or setLeft_1_img with content makes the slot visible again,
     * overriding this.
     */
    public void set_Visible_left_1(boolean visible) {
        v_left_1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void set_Visible_Right_0(boolean visible) {
        v_right_0.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void set_Visible_Right_1(boolean visible) {
        v_right_1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Exposes the title view itself, so callers can change it directly without going through
     * setTitle_str.
     */
    public TextView getTitleView() {
        return v_title;
    }

    /**
     * Overload resolution picks this one for an OnTitleClickListener argument; both overloads
     * replace the single stored listener.
     */
    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        mOnTitleClickListener = onTitleClickListener;
    }

    public void setOnTitleClickListener(OnSimpleTitleClickListener onTitleClickListener) {
        mOnTitleClickListener = onTitleClickListener;
    }

    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(TextView view, Drawable drawable) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private Drawable getDrawable(int drawableID) {
        // Above LOLLIPOP it calls the two-argument getDrawable with a null theme; LOLLIPOP and
        // lower use the deprecated one-argument form.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) ? getResources().getDrawable(drawableID, null) : getResources().getDrawable(drawableID);
    }

}
