package com.bravirel.app.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravirel.app.domain.OrderData;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Scrolling list of the user's orders. A tap on a row opens the order, a tap on its "order
 * details" link opens the details.
 */
public class OrderListLayout extends ScrollView {

    private final LinearLayout container;
    private OrderLayoutCallback callback;

    public OrderListLayout(Context context) {
        this(context, null);
    }

    public OrderListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOrderLayoutCallback(OrderLayoutCallback callback) {
        this.callback = callback;
    }

    public void bindData(OrderData data) {
        container.removeAllViews();
        if (data == null || data.order_list == null) {
            return;
        }
        for (OrderData.Order order : data.order_list) {
            if (order != null) {
                container.addView(createRow(order));
            }
        }
    }

    private View createRow(final OrderData.Order order) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setBackgroundColor(0xFFFFFFFF);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowLp.bottomMargin = (int) (10 * density);
        row.setLayoutParams(rowLp);

        row.addView(text(context, "订单号 " + (order.order_id == null ? "" : order.order_id)
                + "    " + (order.status_text == null ? "" : order.status_text), 13, 0xFF999999));

        LinearLayout goods = new LinearLayout(context);
        goods.setOrientation(LinearLayout.HORIZONTAL);
        goods.setGravity(Gravity.CENTER_VERTICAL);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        goods.addView(image, new LinearLayout.LayoutParams((int) (70 * density), (int) (70 * density)));
        if (!TextUtils.isEmpty(order.goods_img) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(order.goods_img, image);
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        texts.addView(text(context, order.goods_name, 15, 0xFF333333));
        texts.addView(text(context, order.price_text, 15, 0xFFFA5D5D));
        goods.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(goods);

        TextView detail = text(context, "订单详情", 14, 0xFF4A90E2);
        detail.setGravity(Gravity.END);
        detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOrderDetailClick(order.detail_url);
                }
            }
        });
        row.addView(detail);

        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOrderClick(order.order_url);
                }
            }
        });
        return row;
    }

    private TextView text(Context context, String value, int sp, int color) {
        TextView text = new TextView(context);
        text.setText(value);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public interface OrderLayoutCallback {
        void onOrderClick(String url);

        void onOrderDetailClick(String url);
    }
}
