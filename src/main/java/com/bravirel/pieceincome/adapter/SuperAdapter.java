package com.bravirel.pieceincome.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items; subclasses build the row views.
 */
public abstract class SuperAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public SuperAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
