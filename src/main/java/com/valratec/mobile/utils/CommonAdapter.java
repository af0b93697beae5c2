/*
 * Backs a list view with a List of items and recycles rows through ViewHolder. ViewHolder inflates
 * the layout once per new row and keeps itself in the row view's tag. Subclasses only implement
 * convert to fill in a row.
 */
package com.valratec.mobile.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over one item layout; the subclass fills each row in convert. */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final int mLayoutId;
    private List<T> mDatas = new ArrayList<T>();

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public void setDatas(List<T> datas) {
        // The adapter keeps the caller's list itself, not a copy. That list must not be null,
        // because getCount calls size on it.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        // The row view passed to convert is the holder's view, which is the same view returned
        // below.
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }
}
