/*
 * Vertical section that shows the home page's goods as a RecyclerView list and forwards goods
 * clicks outward. Each bindData call makes the section visible and builds a new GoodsListAdapter
 * over homeData.goods_list. The adapter's click is relayed to the optional GoodsCallback, which is
 * read at click time, so setCallback may come before or after binding.
 */
package com.bravirel.app.mall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bravirel.app.R;
import com.bravirel.app.domain.HomeData;
import com.bravirel.app.mall.adapter.GoodsListAdapter;

public class HomeGoodsList extends LinearLayout {
    private RecyclerView goodsRecycler;

    private GoodsCallback callback;

    public HomeGoodsList(Context context) {
        this(context, null);
    }

    public HomeGoodsList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.mall_layout_home_goods_list, this);
        goodsRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off, so an enclosing scrolling parent drives the scrolling rather
        // than this list.
        goodsRecycler.setNestedScrollingEnabled(false);
    }

    public void bindData(HomeData homeData) {
        // A null homeData leaves the current adapter and visibility untouched.
        if (homeData != null) {
            setVisibility(VISIBLE);
            GoodsListAdapter adapter = new GoodsListAdapter(getContext(), homeData.goods_list);
            adapter.setAdapterCallback(new GoodsListAdapter.GoodsAdapterCallback() {
                @Override
                public void onGoodsClick(String jumpUrl) {
                    // With no callback set, the goods click is dropped.
                    if (callback != null) {
                        callback.onGoodsClick(jumpUrl);
                    }
                }
            });
            goodsRecycler.setAdapter(adapter);
        }
    }

    public void setCallback(GoodsCallback callback) {
        this.callback = callback;
    }

    public interface GoodsCallback {
        void onGoodsClick(String jumpUrl);
    }

}
