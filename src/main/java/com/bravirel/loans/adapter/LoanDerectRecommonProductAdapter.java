/*
 * Builds the views of a recommendation screen by hand: each add method inflates a layout, fills it
 * and appends it to a ViewGroup the caller passes, instead of going through the adapter's
 * item-view path. Loan products take two steps: createLeadsViewHold inflates a row and caches its
 * child views, then bindLeadsProduct fills that holder from a RecProduct, switching between two
 * arrangements of the same row by the product's standard type. Credit-card tiles open a routed
 * detail page on click, and the two entry buttons pass their clicks to a caller-supplied listener.
 */
package com.bravirel.loans.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.base.AdapterBase;
import com.bravirel.loans.domain.recommend.RecProduct;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.srouter.api.SimpleRouter;

public class LoanDerectRecommonProductAdapter extends AdapterBase<RecProduct> {

    public LoanDerectRecommonProductAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void refreshData() {

    }


    /**
     * Inflating with a null root drops the layout's own root layout params, so the title takes the
     * default params of vg when it is added.
     */
    public void addRecommendTitle(Context context, ViewGroup vg, String first, String second) {
        View view = LayoutInflater.from(context).inflate(R.layout.loan_derect_recomm_product_title, null);
        vg.addView(view);
        ((TextView) view.findViewById(R.id.title_tv)).setText(first);
        ((TextView) view.findViewById(R.id.desc_tv)).setText(second);
    }

    /**
     * Fills a credit-card tile from item, prefixing each rate text with a fixed label, and adds it
     * to parent. A click builds an intent for the routed card detail page, passes the card's md5
     * id and a fixed apply-source tag, starts it from context and logs a click event.
     */
    public void addCreditCardView(final Context context, final RecProduct item, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.loan_credit_card_layout, null);
        final ViewHold hold = new ViewHold(view);
        hold.title.setText(item.card_name);
        hold.limit.setText(item.check_limit);
        hold.dayFee.setText("日费率" + item.day_intrest);
        hold.rate.setText("取现比例" + item.cash_limit);
        hold.shouXuFee.setText("取现手续费" + item.cash_ratio);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = SimpleRouter.getInstance().getIntent(context, "/creditcard/carddespage");
                intent.putExtra("creditCardIDMD5", item.id_md5);
                intent.putExtra("apply_from", "loan_zhitongche_new");
                context.startActivity(intent);
                LoanLog.onEvent("loan_recommend_recommend", "creditcard_click");
            }
        });
        parent.addView(view);
    }

    /**
     * Must run before bindLeadsProduct, which only fills an existing holder. The middle column's
     * minimum width is a third of the screen width less 55dp: with 55dp as 165px on a 1080px
     * screen, (1080 - 165) / 3 = 305px.
     */
    public LeadsViewHold createLeadsViewHold(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.recommend_product_item_new, null);

        LeadsViewHold hold = new LeadsViewHold(v);

        int width = (UIUtil.INSTANCE.getmScreenWidth() - UIUtil.INSTANCE.DipToPixels(55.0F)) / 3;
        v.findViewById(R.id.mid_ll).setMinimumWidth(width);
        return hold;
    }

    /**
     * A null product leaves the holder untouched. isLabelShow and mIsPayback count as on only when
     * equal to the string "1"; null or any other value is off. Standard products show term,
     * monthly repayment, total interest, applicant count and a label or stars; others show monthly
     * and one-off rates and stars from the banker score.
     */
    public void bindLeadsProduct(LeadsViewHold lv, RecProduct product, String isLabelShow, boolean isLineShow, String mIsPayback) {
        if (product != null) {
            lv.productName.setMaxWidth(UIUtil.INSTANCE.getmScreenWidth() - UIUtil.INSTANCE.DipToPixels(112.0F));
            lv.productName.setText(product.getOrg_name() + "-" + product.getProduct_name());

            // This only hides the line; when isLineShow is false the line keeps whatever
            // visibility it already had.
            if (isLineShow)
                lv.lineBottom.setVisibility(View.GONE);


            //代还款标记
            if ("1".equals(mIsPayback) && "1".equals(product.is_pre)) {
                // The marker needs both the page-level payback flag and the product's is_pre to be
                // "1"; either one missing hides it.
                lv.preLabel.setVisibility(View.VISIBLE);
            } else {
                lv.preLabel.setVisibility(View.GONE);
            }


            // A standard_type other than "1", null included, lands here; the expense and applicant
            // views are set to empty so text from an earlier bind of the other branch does not
            // remain.
            if (!"1".equals(product.getStandard_type())) {
                lv.monthRemind.setText("月费率 " + product.getMonth_rate());
                lv.monthExpenseUnit.setText("");
                lv.monthExpense.setText("");

                lv.monthLevel.setText("期限 " + product.getReal_loan_term() + "月");
                lv.monthLevel.setTextColor(0xFF999999);

                lv.remindLixi.setText("一次性费率 ");
                lv.lixi.setText(product.getOnce_rate());

                // Integer division turns the score into a star count: 85 / 20 = 4, 100 / 20 = 5
                // and 19 / 20 = 0.
                int i = product.getBanker_int_score() / 20;
                ProductAdapter.setStars(lv.success1, lv.success2, lv.success3, lv.success4, lv.success5, i);

                if (lv.limit != null) {
                    lv.limit
                            .setText(product.getReal_loan_quota());
                    // The unit is appended after setText, so it follows the quota at 12dp;
                    // appending before setText would be overwritten.
                    appendSizedText("万", lv.limit, 12);
                }

                lv.numRemind.setText("");
                lv.applyNum.setText("");

            } else {
                lv.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
                // Binding a standard product clears this shared static flag as a side effect, so
                // any reader of it sees the state left by the last bind.
                LoanConstants.isNonStandard = false;
                lv.monthLevel.setVisibility(View.VISIBLE);
                lv.monthLevel
                        .setText("期限 " + product.getReal_loan_term() + "个月");
                lv.monthLevel.setTextColor(0xFF999999);

                lv.applyNumLayout.setVisibility(View.VISIBLE);

                lv.remindLixi.setText("总利息 ");

                // With no total expense only the label is blanked; lixi is not written in that
                // case.
                if (!TextUtils.isEmpty(product.getTotal_expense())) {
                    lv.lixi.setText(product.getTotal_expense());
                } else {
                    lv.remindLixi.setText("");
                }

                lv.monthRemind.setText("月还款 ");
                lv.monthExpenseUnit.setText(product.getMonth_expense());
                lv.numRemind.setText("已申请 ");
                lv.applyNum.setText(product.getApply_num() + "人");

                if (lv.limit != null) {
                    lv.limit
                            .setText(product.getReal_loan_quota());
                    appendSizedText("万", lv.limit, 12);
                }


                // Payback mode hides both the label and the stars; otherwise isLabelShow picks
                // either the first label image or the star rating.
                if (!"1".equals(mIsPayback)) {
                    //标签
                    if ("1".equals(isLabelShow)) {
                        lv.starLayout.setVisibility(View.GONE);
                        lv.label.setVisibility(View.VISIBLE);
                        // Only the first label is shown; a null or empty list hides the label
                        // again right after it was made visible.
                        if (product.getLabels() != null && product.getLabels().size() > 0) {
                            loadImage(null, lv.label, product.getLabels().get(0));
                        } else {
                            lv.label.setVisibility(View.GONE);
                        }

                    } else {
                        lv.starLayout.setVisibility(View.VISIBLE);
                        lv.label.setVisibility(View.GONE);
                        // The approval rate maps in quarters: 80 / 25 = 3 stars, 100 / 25 = 4.
                        int i = product.getApprove_succ_rate() / 25;
                        ProductAdapter.setStars(lv.success1, lv.success2, lv.success3, lv.success4, lv.success5, i);
                    }
                } else {
                    lv.starLayout.setVisibility(View.GONE);
                    lv.label.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * Appends content as a span whose size in dip is turned into pixels by CommonUtil.dip2px, so
     * earlier text keeps its own size. Null or empty content appends nothing.
     */
    public static void appendSizedText(String content, TextView tv, int size) {
        if (!TextUtils.isEmpty(content)) {
            SpannableString ss = new SpannableString(content);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(CommonUtil.dip2px(size));
            ss.setSpan(sizeSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.append(ss);
        }
    }


    /**
     * Adds the two-entry layout to parent and forwards each entry's click to listener, which is
     * checked at click time, so a null listener makes the clicks do nothing. The layout must
     * contain both entry ids for the click setup to succeed.
     */
    public void addEnterButtons(final Activity context, ViewGroup parent, final TaojinAndCreditEnterClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.loan_derect_leads_less_3_entery_layout, null);
        parent.addView(view);

        View taojinEntery = view.findViewById(R.id.taojin_entery);
        View creditEntery = view.findViewById(R.id.credit_entery);

        taojinEntery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTaojinClick();
                }
            }
        });

        creditEntery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCreditClick();
                }
            }
        });


    }

    public interface TaojinAndCreditEnterClickListener {
        public void onTaojinClick();

        public void onCreditClick();
    }

    /**
     * Looks up every child view of the product row once so binding does not search the tree again.
     * An id absent from the inflated layout leaves its field null, and bindLeadsProduct
     * null-checks only limit.
     */
    public static class LeadsViewHold{
        public TextView productName;
        public View lineBottom;
        public View root;
        public TextView monthRemind;
        public TextView monthExpenseUnit;
        public TextView monthExpense;
        public TextView numRemind;
        public TextView applyNum;
        public TextView monthLevel;
        public TextView remindLixi;
        public TextView lixi;
        public LinearLayout starLayout;
        public ImageView success1;
        public ImageView success2;
        public ImageView success3;
        public ImageView success4;
        public ImageView success5;
        public TextView limit;
        public LinearLayout childContentLayout;
        public LinearLayout applyNumLayout;
        public CheckBox select;
        public LinearLayout contentLayout;
        public LinearLayout titleLayout;
        public ImageView label;
        public View bottomLine;
        public ImageView preLabel;

        public LeadsViewHold(View root) {
            this.root = root;
            monthLevel = (TextView) root.findViewById(R.id.tvMonthLv);
            applyNumLayout = (LinearLayout) root.findViewById(R.id.llApplyNum);
            productName = (TextView) root.findViewById(R.id.tvProductName);
            applyNum = (TextView) root.findViewById(R.id.tvApplyNum);
            remindLixi = (TextView) root.findViewById(R.id.tvRemindLixi);
            lixi = (TextView) root.findViewById(R.id.tvLixi);
            monthRemind = (TextView) root.findViewById(R.id.tvMonthRemind);
            numRemind = (TextView) root.findViewById(R.id.tvNumRemind);
            monthExpense = (TextView) root.findViewById(R.id.tvMonthExpense);
            monthExpenseUnit = (TextView) root.findViewById(R.id.tvMonthExpenseUnit);
            starLayout = (LinearLayout) root.findViewById(R.id.xingxing_ll);
            success1 = (ImageView) root.findViewById(R.id.ivSuccess1);
            success2 = (ImageView) root.findViewById(R.id.ivSuccess2);
            success3 = (ImageView) root.findViewById(R.id.ivSuccess3);
            success4 = (ImageView) root.findViewById(R.id.ivSuccess4);
            success5 = (ImageView) root.findViewById(R.id.ivSuccess5);
            label = (ImageView) root.findViewById(R.id.label);
            lineBottom = root.findViewById(R.id.line_bottom);
            contentLayout = (LinearLayout) root.findViewById(R.id.ll_content);
            titleLayout = (LinearLayout) root.findViewById(R.id.llTitle);
            limit = (TextView) root.findViewById(R.id.limit);
            childContentLayout = (LinearLayout) root.findViewById(R.id.llChildContent);
            select = (CheckBox) root.findViewById(R.id.cbSelect);
            bottomLine = root.findViewById(R.id.bottom_line);
            preLabel = (ImageView)root.findViewById(R.id.pre_label);
        }
    }

    static class ViewHold {
        public TextView title;
        public TextView limit;
        public TextView limitUnit;
        public TextView dayFee;
        public TextView shouXuFee;
        public TextView rate;

        public ViewHold(View root) {
            title = (TextView) root.findViewById(R.id.title);
            limit = (TextView) root.findViewById(R.id.limit);
            limitUnit = (TextView) root.findViewById(R.id.limit_unit);
            dayFee = (TextView) root.findViewById(R.id.day_fee);
            shouXuFee = (TextView) root.findViewById(R.id.shou_xu_fee);
            rate = (TextView) root.findViewById(R.id.rate_tv);
        }

    }


}
