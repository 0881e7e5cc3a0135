/*
 * Each row is built through ViewHolder.getInstance, which receives the recycled view, parent,
 * layoutId and position. The holder and the item then go to convert, and the holder's view is
 * returned as the row.
 */
package com.zenrelin.huijia.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Single-layout adapter over the caller's list (kept by reference: change the list, then call
 * notifyDataSetChanged). Subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * layoutId is public and read on every getView call.
     */
    public int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getInstance(mContext, convertView, parent, layoutId, position);
        // convert runs for every row, recycled or new, so it must set every view it uses.
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder viewHolder, T item, Integer position);
}
