package com.bravirel.loans.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical LinearLayout that shows the rows of an adapter, for lists inside a scroll view.
 * setCount limits how many rows show and showMoreItems reveals more; cached views given through
 * addCacheView are handed to the adapter as convert views before new ones are made.
 */
public class LinearLayoutForListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int id);
    }

    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int count = Integer.MAX_VALUE;
    private final List<View> cacheViews = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }
    };

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindRows();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void showMoreItems(int more) {
        count += more;
        bindRows();
    }

    public synchronized void addCacheView(int index, View view) {
        cacheViews.add(Math.min(index, cacheViews.size()), view);
    }

    private synchronized View takeCacheView() {
        return cacheViews.isEmpty() ? null : cacheViews.remove(0);
    }

    private void bindRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int rows = Math.min(count, adapter.getCount());
        for (int i = 0; i < rows; i++) {
            final int position = i;
            final View row = adapter.getView(i, takeCacheView(), this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(row, position, (int) adapter.getItemId(position));
                    }
                }
            });
            addView(row);
        }
    }
}
