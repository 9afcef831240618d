package com.bravirel.loans.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the loans rows over dataList; getView hands each row to getItemView unless a
 * subclass overrides it. refreshData runs when resetProducts empties the list.
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    protected Context context;
    protected List<T> dataList;
    protected LayoutInflater inflater;

    public AdapterBase(Context context) {
        this(context, null);
    }

    public AdapterBase(Context context, List<T> list) {
        this.context = context;
        this.dataList = list != null ? list : new ArrayList<T>();
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void resetProducts() {
        dataList.clear();
        refreshData();
        notifyDataSetChanged();
    }

    /**
     * Row view of a subclass that does not override getView.
     */
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    protected void refreshData() {
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected void loadImage(ImageView imageView, String url) {
        loadImage(null, imageView, url);
    }

    protected void loadImage(View convertView, ImageView imageView, String url) {
        if (imageView != null && url != null && url.length() > 0) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }
}
