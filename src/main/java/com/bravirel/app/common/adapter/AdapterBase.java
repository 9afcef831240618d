package com.bravirel.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items, with the shared inflater and image loading that the app's
 * rows use. Subclasses write getView.
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    protected Context context;

    protected List<T> list;

    /** The same list as {@code list}, under the name some adapters use. */
    protected List<T> dataList;

    protected LayoutInflater inflater;

    public AdapterBase(Context context) {
        this(context, null);
    }

    public AdapterBase(Context context, List<T> list) {
        this.context = context;
        this.list = list != null ? list : new ArrayList<T>();
        this.dataList = this.list;
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getList() {
        return list;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected void loadImage(ImageView imageView, String url) {
        loadImage(null, imageView, url, false, null);
    }

    protected void loadImage(View convertView, ImageView imageView, String url) {
        loadImage(convertView, imageView, url, false, null);
    }

    /**
     * @param keepCurrent true keeps the image view's current picture until the new one arrives
     */
    protected void loadImage(View convertView, ImageView imageView, String url, boolean keepCurrent) {
        loadImage(convertView, imageView, url, keepCurrent, null);
    }

    protected void loadImage(View convertView, ImageView imageView, String url, ImageLoadingListener listener) {
        loadImage(convertView, imageView, url, false, listener);
    }

    private void loadImage(View convertView, ImageView imageView, String url, boolean keepCurrent,
                           ImageLoadingListener listener) {
        if (imageView == null || url == null || url.length() == 0) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(!keepCurrent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }
}
