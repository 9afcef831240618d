package com.bravirel.loans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.adapter.AdapterBase;
import com.bravirel.app.common.domain.Product;
import com.bravirel.app.common.utils.UIUtil;

import java.util.List;

/**
 * Rows of bank-loan products: lender logo, lender name, and the amount and term asked for.
 * Subclasses can put a section title above a row (getSectionTitle).
 */
public class ProductAdapter extends AdapterBase<Product> {

    public ProductAdapter(Context context, List<Product> list) {
        super(context, list);
    }

    /**
     * Lights the first count of the five star images and dims the rest.
     */
    public static void setStars(ImageView star1, ImageView star2, ImageView star3, ImageView star4,
                                ImageView star5, int count) {
        ImageView[] stars = {star1, star2, star3, star4, star5};
        for (int i = 0; i < stars.length; i++) {
            if (stars[i] != null) {
                stars[i].setAlpha(i < count ? 1f : 0.3f);
            }
        }
    }

    protected String getSectionTitle(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            holder.section = new TextView(context);
            holder.section.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.section.setTextColor(Color.parseColor("#999999"));
            holder.section.setPadding(dp(15), dp(8), dp(15), dp(8));
            root.addView(holder.section);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(15), dp(12), dp(15), dp(12));
            holder.icon = new ImageView(context);
            row.addView(holder.icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(10), 0, 0, 0);
            holder.name = new TextView(context);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.desc = new TextView(context);
            holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.desc.setTextColor(Color.parseColor("#999999"));
            texts.addView(holder.name);
            texts.addView(holder.desc);
            row.addView(texts);
            root.addView(row);
            convertView = root;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Product product = list.get(position);
        String section = getSectionTitle(position);
        holder.section.setVisibility(TextUtils.isEmpty(section) ? View.GONE : View.VISIBLE);
        holder.section.setText(section);
        holder.name.setText(product.getOrg_name());
        StringBuilder desc = new StringBuilder();
        if (!TextUtils.isEmpty(product.getReal_loan_quota())) {
            desc.append(product.getReal_loan_quota()).append("万");
        }
        if (!TextUtils.isEmpty(product.getReal_loan_term())) {
            desc.append(desc.length() > 0 ? " / " : "").append(product.getReal_loan_term()).append("个月");
        }
        holder.desc.setText(desc);
        holder.icon.setImageDrawable(null);
        loadImage(convertView, holder.icon, product.getIcon_url());
        return convertView;
    }

    private int dp(float dp) {
        return UIUtil.INSTANCE.DipToPixels(dp);
    }

    static class ViewHolder {
        TextView section;
        ImageView icon;
        TextView name;
        TextView desc;
    }
}
