/*
 * Grid section listing the home page's categories, built from homeData.category_list through a
 * HomeGridAdapter. The item click listener is installed once in init. It reads the tapped Category
 * back from whichever adapter is current and passes that item's jump_url and cid to the optional
 * HomeGridCallback.
 */
package com.bravirel.app.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.bravirel.app.R;
import com.bravirel.app.domain.HomeData;
import com.bravirel.app.mall.adapter.HomeGridAdapter;

public class HomeGridBar extends FrameLayout {
    GridView gridView;

    private HomeGridCallback callback;

    public HomeGridBar(Context context) {
        this(context, null);
    }

    public HomeGridBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setCallback(HomeGridCallback callback) {
        this.callback = callback;
    }

    private void init(Context context) {
        inflate(context, R.layout.mall_layout_home_grid, this);
        gridView = (GridView) findViewById(R.id.home_bar);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter's getItem returning a HomeData.Category at every
                // position.
                HomeData.Category category = (HomeData.Category) parent.getAdapter().getItem(position);
                // A click is dropped when the item is null or when no callback is set.
                if (category != null && callback != null) {
                    callback.onCategoryClick(category.jump_url, category.cid);
                }
            }
        });
    }

    public void bindData(HomeData homeData) {
        // Each non-null bind swaps in a new adapter, while null input leaves the grid as it was.
        if (homeData != null) {
            setVisibility(VISIBLE);
            HomeGridAdapter adapter = new HomeGridAdapter(getContext(), homeData.category_list);
            gridView.setAdapter(adapter);
        }
    }

    public interface HomeGridCallback {
        void onCategoryClick(String jumpUrl, int category);
    }
}
