/*
 * Builds a horizontal row with a label on the left and a value on the right, both CusTextView.
 * Both views are created in code first so that initFromAttributes can apply the InfoBar XML
 * attributes to them: icon, texts, styles, hint and arrow. The icon drawable and its size are kept
 * in fields so that setLabelText can reapply them. The value can be a plain string or a list
 * joined with newlines. It can show an arrow drawable on its right, chosen by nArrowDirection.
 */
package com.zenrelin.huijia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.util.DeviceUtil;

import java.util.ArrayList;

public class InfoBar extends LinearLayout {

	/**
	 * These values correspond to the integer read from the arrowDirection attribute and select a
	 * case in setHasArrow.
	 */
	protected static final int ARROW_DIRECTION_RIGHT = 0;
	protected static final int ARROW_DIRECTION_BOTTOM = 1;
	protected static final int ARROW_DIRECTION_UP = 2;

	protected int nDrawablePadding;
	protected int nArrowDirection;
	
	private int dateCommonStyle = R.style.text_12_666666;
	private int dateHighLightStyle = R.style.text_20_333333_b;
	private static final String DATE_SEPARATE = " ";
	private static final String DATE_FORMAT_SINGLE_1 = "%04d年 %d月%d日";
	private static final String DATE_FORMAT_SINGLE_2 = "%d月%d日";
	private static final String DATE_FORMAT_DOUBLE = "%d月%d日\n%04d年";
	private static final String DATE_FORMAT_SINGLE_3 = "%04d年";
	
	public static final int DATE_TYPE_LINE_SINGLE = 1;
	public static final int DATE_TYPE_LINE_DOUBLE = 2;
	public static final int DATE_TYPE_LINE_SINGLE_WITH_FIVE = 3;
	
	public InfoBar(Context context) {
		this(context, null);
	}

	public InfoBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * defStyle only serves as the default style attribute when reading InfoBar attributes;
	 * LinearLayout receives just context and attrs.
	 */
	public InfoBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		// 设置为horizontal
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// 创建labelText和valueText控件
		createChildViews();
		// 设置图标等属性
		initFromAttributes(context, attrs, defStyle);

		// 设置属性
		setEnabled(true);
		// Holds the values read in initFromAttributes, or true if no attribute array was obtained.
		setClickable(mClickable);
		setFocusable(mFoucable);
	}

	/**
	 * Instance initializers run before the constructor body despite being declared below it, so
	 * these defaults are already in place when initFromAttributes runs.
	 */
	protected CusTextView mLabelText;
	protected CusTextView mValueText;
	private Drawable mIconDrawable;
	private int nIconHeight = 0;
	private int nIconWidth = 0;
	private boolean mClickable = true;
	private boolean mFoucable = true;

	/**
	 * 根据配置文件的参数调整图标等其他属性
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public void initFromAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		// Values are resolved from the XML attrs first, then the defStyle theme attribute, then
		// the InfoBar style resource.
		TypedArray a = context.obtainStyledAttributes(attrs,
			R.styleable.InfoBar, defStyle, R.style.InfoBar);
		
		// With no array, every field keeps its initializer default.
		if (a == null) {
			return;
		}

		// 初始化
		nDrawablePadding = a.getDimensionPixelSize(
			R.styleable.InfoBar_drawablePadding, 0);
		mIconDrawable = a.getDrawable(R.styleable.InfoBar_iconDrawable);
		nIconWidth = a.getDimensionPixelSize(R.styleable.InfoBar_iconWidth, 0);
		nIconHeight = a.getDimensionPixelSize(R.styleable.InfoBar_iconHeight, 0);
		mClickable = a.getBoolean(R.styleable.InfoBar_clickable, true);
		mFoucable = a.getBoolean(R.styleable.InfoBar_focusable, true);

		// nDrawablePadding is read first because setIconDrawable applies it as the label's
		// compound padding.
		setIconDrawable(mIconDrawable, nIconWidth, nIconHeight);
		
		String labelText = a.getString(R.styleable.InfoBar_labelText);
		boolean isMandatory = a.getBoolean(R.styleable.InfoBar_mandatory, false);
		// setLabelText ignores null, so without a labelText attribute the label text stays empty
		// and the icon set above remains.
		setLabelText(labelText, isMandatory);

		// Falls back to text_15_333333; setLabelStyle skips 0 and the layout editor.
		int nLabelStyleId = a.getResourceId(R.styleable.InfoBar_labelStyle,
			nLabelDefaultStyle);
		setLabelStyle(nLabelStyleId);

		String valueText = a.getString(R.styleable.InfoBar_valueText);
		setValueText(valueText);

		int nValueStyleId = a.getResourceId(R.styleable.InfoBar_valueStyle,
			nValueDefaultStyle);
		setValueStyle(nValueStyleId);

		String valueHintText = a.getString(R.styleable.InfoBar_hintText);
		setValueHintText(valueHintText);
		int nValueHintColorId = a.getResourceId(
			R.styleable.InfoBar_hintTextColor, nHintColorDefault);
		setValueHintColor(nValueHintColorId);

		// Must be read before setHasArrow, which picks the drawable from nArrowDirection.
		nArrowDirection = a.getInt(R.styleable.InfoBar_arrowDirection,
			ARROW_DIRECTION_RIGHT);
		boolean hasArrow = a.getBoolean(R.styleable.InfoBar_hasArrow, true);
		setHasArrow(hasArrow);
		
		// Missing attributes keep the field defaults as the fallback.
		dateCommonStyle = a.getResourceId(R.styleable.InfoBar_dateCommonStyle, dateCommonStyle);
		dateHighLightStyle = a.getResourceId(R.styleable.InfoBar_dateHighLightStyle, dateHighLightStyle);
		
		// Recycled only after all reads; the array cannot be used afterwards.
		a.recycle();
	}

	/**
	 * 创建InfoBar的左右内部控件
	 */
	protected void createChildViews() {

		setGravity(Gravity.CENTER_VERTICAL);
		
		// 设置labelText
		LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
			1.0f);
		mLabelText = new CusTextView(getContext());
		mLabelText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL); //item左侧内容为左对齐，垂直居中
		addView(mLabelText, textParams);

		// 设置valueText
		textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
		mValueText = new CusTextView(getContext());
		mValueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); //item右侧内容为右对齐，垂直居中
		// Adds 3.4 px between lines (multiplier 1), which affects the multi-line values built by
		// setValueText(String[]).
		mValueText.setLineSpacing(3.4f, 1.0f);
		addView(mValueText, textParams);
		
	}

	/**
	 * Both widths are 0, so the space splits by weight; for example, 1 and 2 give the label one
	 * third and the value two thirds.
	 */
	public void setWeight(float labelWeight, float valueWeight) {

		// 设置labelText
		LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
			labelWeight);
		mLabelText.setLayoutParams(textParams);

		// 设置valueText
		textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
			valueWeight);
		mValueText.setLayoutParams(textParams);
	}

	/**
	 * The label gets a fixed pixel width and the value takes all remaining width through weight 1.
	 */
	public void setLabelWidth(int labelWidth) {

		// 设置labelText
		LayoutParams textParams = new LayoutParams(labelWidth, 
			LayoutParams.WRAP_CONTENT);
		mLabelText.setLayoutParams(textParams);
		
		textParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1f);
		mValueText.setLayoutParams(textParams);

	}

	public TextView getmLabelText() {
		return mLabelText;
	}

	public void setLabelText(CharSequence text) {
		setLabelText(text, false);
	}
	
	/**
	 * 设置InfoBar的LabelText显示内容
	 * @param text
	 * @param mandatory
	 */
	public void setLabelText(CharSequence text, boolean mandatory) {

		// A null text changes nothing, not even the icon. Otherwise the stored icon is reapplied
		// with its stored size, or position 0 is cleared when there is none.
		if (text != null) {
			if (mIconDrawable != null) {
				setIconDrawable(mIconDrawable, nIconWidth, nIconHeight);
			} else {
				// 清除label的图标
				mLabelText.setCompoundDrawable(null, 0, 0, 0);
			}

			mLabelText.setText(text);
		}
	}

	protected int nLabelDefaultStyle = R.style.text_15_333333;

	public void setLabelStyle(int styleId) {
		// 0 means no style was given; in edit mode the style is skipped.
		if (styleId == 0 || isInEditMode()) {
			return;
		}

		mLabelText.setTextAppearance(getContext(), styleId);
	}

	/**
	 * 设置Infobar的图标资源Id
	 * @param drawableId 图标资源Id
	 */
	public void setIconDrawable(int drawableId) {
		// Ids of 0 or below are ignored, so no lookup happens for an absent resource.
		if (drawableId > 0) {
			setIconDrawable(getResources().getDrawable(drawableId));
		}
	}

	/**
	 * 设置Infobar的图标资源
	 * @param drawable 
	 */
	public void setIconDrawable(Drawable drawable) {
		// Passes 0 for both sizes, replacing any size stored earlier.
		setIconDrawable(drawable, 0, 0);
	}
	
	/**
	 * 设置Infobar的图标资源
	 * @param drawable
	 * @param iconWidth 图片宽度
	 * @param iconHeight 图片高度
	 */
	public void setIconDrawable(Drawable drawable, int iconWidth, int iconHeight) {
		// Stored so that later setLabelText calls reapply the same icon and size.
		mIconDrawable = drawable;
		nIconWidth = iconWidth;
		nIconHeight = iconHeight;
		
		mLabelText.setCompoundDrawablePadding(nDrawablePadding);
		mLabelText.setCompoundDrawable(drawable, 0, nIconWidth, nIconHeight);
	}

	protected int nValueDefaultStyle = R.style.text_15_999999;

	/**
	 * 设置InfoBar的ValueText显示内容
	 * @param text
	 */
	public void setValueText(String text) {
		if (mValueText != null) {
			mValueText.setText(text);
		}
	}
	
	/**
	 * 设置InfoBar的ValueText显示内容
	 * @param text
	 */
	public void setValueText(CharSequence text) {
		if (mValueText != null) {
			mValueText.setText(text);
		}
	}
	
	/**
	 * 设置infoBar显示的tag多个标签内容
	 * @param contextList
	 */
	public void setValueText(ArrayList<String> contextList) {
		// A null or empty list clears the value text; otherwise the list is copied to an array and
		// joined by the String[] overload.
		if (contextList != null && contextList.size() > 0) {
			String[] contextStrings = new String[contextList.size()];
			contextList.toArray(contextStrings);
			setValueText(contextStrings);
		} else {
			setValueText("");
		}
	}
	
	/**
	 * 设置infoBar显示的tag多个标签内容
	 * @param contextList
	 */
	public void setValueText(String[] contextList) {
		// Elements are joined with '\n' and no trailing newline; for example, ["A","B","C"] gives
		// "A\nB\nC". A null element is appended by StringBuilder as "null".
		if (contextList != null && contextList.length > 0) {
			StringBuilder contextBuilder = new StringBuilder();
			final int arrayLength = contextList.length;
			for (int i = 0; i < arrayLength; i++) {
				contextBuilder.append(contextList[i]);
				if (i < (arrayLength - 1)) {
					contextBuilder.append('\n');
				}
			}
			setValueText(contextBuilder.toString());
		} else {
			setValueText("");
		}
	}
	
	public void setValueStyle(int styleId) {
		if (styleId == 0 || mValueText == null || isInEditMode()) {
			return;
		}

		mValueText.setTextAppearance(getContext(), styleId);
	}
	
	public void setValueHintText(String hintText) {
		if (mValueText != null) {
			mValueText.setHint(hintText);
		}
	}

	//默认值的颜色
	protected int nHintColorDefault = R.color.ui_edit_hint;
	
	/**
	 * hintColor is a color resource id resolved through Resources.getColor, not a packed color
	 * value.
	 */
	public void setValueHintColor(int hintColor) {
		if (mValueText == null || isInEditMode()) {
			return;
		}
		mValueText.setHintTextColor(getContext().getResources().getColor(hintColor));
	}
	

	/**
	 * 修改箭头方向并显示箭头
	 * @param arrowDirection
	 */
	public void setArrowType(int arrowDirection) {
		// When the direction is unchanged, the method returns early and the arrow's shown or
		// hidden state is left as it is.
		if (nArrowDirection == arrowDirection) {
			return;
		}

		this.nArrowDirection = arrowDirection;
		setHasArrow(true);
	}
	
	public void setHasArrow(boolean hasArrow) {
		if (mValueText == null || isInEditMode()) {
			return;
		}
		
		if (hasArrow) {
			Drawable drawable = null;
			// All three directions load the same drawable; any other value leaves drawable null,
			// and that null is passed on.
			switch (nArrowDirection) {
			case ARROW_DIRECTION_RIGHT:
				drawable = getResources().getDrawable(
					R.drawable.common_right_jt_icon);
				break;
			case ARROW_DIRECTION_BOTTOM:
				drawable = getResources().getDrawable(
					R.drawable.common_right_jt_icon);
				break;
			case ARROW_DIRECTION_UP:
				drawable = getResources().getDrawable(
					R.drawable.common_right_jt_icon);
				break;
			}

			// 箭头显示在右侧
			mValueText.setCompoundDrawable(drawable,
				2, DeviceUtil.getPixelFromDip(10.0f),
				DeviceUtil.getPixelFromDip(10.0f));
			mValueText.setCompoundDrawablePadding(DeviceUtil.getPixelFromDip(
				getResources().getDisplayMetrics(), 2.0f));
		}else{
			// Clears all four compound drawables of the value, not only the arrow.
			mValueText.setCompoundDrawables(null, null, null, null);
		}
	}
	
	
	public TextView getmValueText() {
		return mValueText;
	}
	
	/**
	 * 设置标题是否单行
	 * @param isSingleLine
	 */
	public void setTitleSingleLine(boolean isSingleLine) {
		// END ellipsizing is set whatever the flag, so it takes effect whenever the text is
		// single-line.
		mLabelText.setSingleLine(isSingleLine);
		mLabelText.setEllipsize(TextUtils.TruncateAt.END);
	}

	public void setValueSingleLine(boolean isSingleLine) {
		mValueText.setSingleLine(isSingleLine);
		mValueText.setEllipsize(TextUtils.TruncateAt.END);
	}
	
	/**
	 * The argument is converted as dp, so 2 means 2dp in pixels, not 2 px.
	 */
	public void setValueTextPadding(float pixel) {
		mValueText.setCompoundDrawablePadding(DeviceUtil.getPixelFromDip(
				getResources().getDisplayMetrics(), pixel));
	}
	
	/**
	 * Replaces any params from setWeight or setLabelWidth: the value's wrap_content width grows by
	 * a weighted share of leftover space, and the margin is converted from dp.
	 */
	public void setValueLeftMargin(float leftMarginInDp) {

		// 设置valueText
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 1.0f);
		
		textParams.leftMargin = DeviceUtil.getPixelFromDip(leftMarginInDp);
		mValueText.setLayoutParams(textParams);
	}
	
	/**
	 * Replaces the RIGHT | CENTER_VERTICAL gravity set in createChildViews.
	 */
	public void setValueGravity(int gravity) {
		mValueText.setGravity(gravity);
	}

}
