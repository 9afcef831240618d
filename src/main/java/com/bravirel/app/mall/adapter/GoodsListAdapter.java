package com.bravirel.app.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.domain.HomeData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Goods rows of the home page: picture, name, tag, price per period and stock. A tap hands the
 * row's jump_url to the callback.
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsHolder> {

    private final Context context;
    private final List<HomeData.GoodsInfo> goods;
    private GoodsAdapterCallback callback;

    public GoodsListAdapter(Context context, List<HomeData.GoodsInfo> goods) {
        this.context = context;
        this.goods = goods;
    }

    public void setAdapterCallback(GoodsAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setBackgroundColor(0xFFFFFFFF);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(image, new LinearLayout.LayoutParams((int) (90 * density), (int) (90 * density)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textsLp.leftMargin = padding;
        row.addView(texts, textsLp);

        GoodsHolder holder = new GoodsHolder(row, image);
        holder.nameText = addText(texts, 15, 0xFF333333);
        holder.tagText = addText(texts, 12, 0xFFFA5D5D);
        holder.priceText = addText(texts, 16, 0xFFFA5D5D);
        holder.stockText = addText(texts, 12, 0xFF999999);
        return holder;
    }

    private TextView addText(LinearLayout parent, int sp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(text);
        return text;
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        final HomeData.GoodsInfo info = goods.get(position);
        if (info == null) {
            return;
        }
        holder.nameText.setText(info.name);
        holder.tagText.setText(info.tag);
        holder.tagText.setVisibility(TextUtils.isEmpty(info.tag) ? View.GONE : View.VISIBLE);
        StringBuilder price = new StringBuilder();
        if (info.price_period_info != null) {
            HomeData.PricePeriodInfo period = info.price_period_info;
            price.append(period.price_unit == null ? "" : period.price_unit)
                    .append(period.price_period == null ? "" : period.price_period)
                    .append(period.unit_text == null ? "" : period.unit_text);
        } else if (info.price_text != null) {
            price.append(info.price_text);
        }
        holder.priceText.setText(price);
        holder.stockText.setText(TextUtils.isEmpty(info.total_stock) ? "" : "库存 " + info.total_stock);
        if (!TextUtils.isEmpty(info.img) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(info.img, holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onGoodsClick(info.jump_url);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        TextView nameText;
        TextView tagText;
        TextView priceText;
        TextView stockText;

        GoodsHolder(View itemView, ImageView image) {
            super(itemView);
            this.image = image;
        }
    }

    public interface GoodsAdapterCallback {
        void onGoodsClick(String jumpUrl);
    }
}
