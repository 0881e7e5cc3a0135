/*
 * Row holder for list adapters. getInstance inflates a new row only when no recycled view is
 * given. The holder stores itself as that row's tag, and a recycled row gets its holder back from
 * the tag. getView looks up each child view once and caches it by resource id. setText and
 * setImage use that cache and return the holder so calls can be chained.
 */
package com.zenrelin.huijia.component.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

	private SparseArray<View> componentViews;
	private View convertView;

	/**
	 * Inflates with attachToRoot set to false, so the adapter decides where the row goes. The view
	 * tag links a recycled row back to its holder.
	 */
	private ViewHolder(Context context, ViewGroup parent, Integer layoutResourceID, Integer position) {
		// 设置 控件的array对象
		componentViews = new SparseArray<View>();
		// 设置 convertView view对象
		convertView = LayoutInflater.from(context).inflate(layoutResourceID, parent, false);
		//把自己的Holder作为tag设置到convertView中去
		convertView.setTag(this);
	}

	/**
	 * A non-null convertView must be a row inflated by this class. Otherwise the tag is not a
	 * ViewHolder, and the cast fails or returns null.
	 */
	public static ViewHolder getInstance(Context context, View convertView, ViewGroup parent, Integer layoutResourceID, Integer position) {
		return convertView == null ? new ViewHolder(context, parent, layoutResourceID, position) : (ViewHolder) convertView.getTag();
	}

	/**
	 * Always inflates a new row and ignores convertView. Use it when a recycled row must not be
	 * reused.
	 */
	public static ViewHolder resetInstance(Context context, View convertView, ViewGroup parent, Integer layoutResourceID, Integer position) {
		return new ViewHolder(context, parent, layoutResourceID, position);
	}

	/**
	 * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
	 * where the caller assigns the result. If an id is not found, null is cached, and the next get
	 * treats it as a miss and searches again.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(Integer resourceID) {
		View componentView = componentViews.get(resourceID);
		if (componentView == null) {
			componentView = convertView.findViewById(resourceID);
			componentViews.put(resourceID, componentView);
		}
		return (T) componentView;
	}

	public View getConvertView() {
		return convertView;
	}

	/**
	 * Needs a TextView at resourceID. setImage needs an ImageView in the same way.
	 */
	public ViewHolder setText(Integer resourceID, String text) {
		TextView textView = getView(resourceID);
		textView.setText(text);
		return this;
	}

	public ViewHolder setImage(Integer resourceID, Integer imageResourceID) {
		ImageView imageView = getView(resourceID);
		imageView.setImageResource(imageResourceID);
		return this;
	}

}
