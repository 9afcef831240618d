/*
 * Binds loan product rows for a ListView, choosing one of four row layouts per position and
 * routing taps to detail pages, plugin activities, a login screen, a feedback dialog or the owning
 * screen's Handler. getView passes each row to buildItemView, which inflates or reuses a layout
 * through a ViewHolder and fills it with bindProductItem, bindNameItem or bindCreditCard; these
 * share bindActionButton, bindRateTexts, bindTags and styleDivider. Click listeners log analytics
 * events whose names depend on applyFrom, logTag, recommendCount and the Context's activity type.
 * One tap path posts an apply request and, on success, polls a status endpoint every three seconds
 * on an AsyncTask until a reply ends it. The volatile oldUserPolling flag, startPolling and
 * stopPolling coordinate that loop across threads.
 */
package com.bravirel.loans.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.base.BaseDialogClickListener;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.utils.StringNumberUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.widgets.AutofitTextView;
import com.bravirel.app.common.widgets.ColorProgressViewNew;
import com.bravirel.app.common.widgets.ListViewForScrollView;
import com.bravirel.app.common.widgets.widget.RoundedImageView;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.FastLoanProductsDesActivity;
import com.bravirel.loans.activity.LoanConfirmFastProActivity;
import com.bravirel.loans.activity.LoanTaojinOrderDesActivity;
import com.bravirel.loans.activity.LoansBaseActivity;
import com.bravirel.loans.activity.OrderListActivity;
import com.bravirel.loans.activity.base.LoanNotTabBaseActivity;
import com.bravirel.loans.adapter.base.AdapterBase;
import com.bravirel.loans.custom_view.BlackFeedbackDialog;
import com.bravirel.loans.domain.TJOldUserLopping;
import com.bravirel.loans.domain.productlist.FastLoanProductList.BlackFeedbackButtons;
import com.bravirel.loans.domain.productlist.FastLoanProductList.Products;
import com.bravirel.loans.domain.productlist.FastLoanProductList.TagItem;
import com.bravirel.loans.domain.productlist.RecommProducts;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.RongyihuaUtil;
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.loans.widgets.AutoSizeTextView;
import com.bravirel.loans.widgets.LoanWarpLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows can use any of four layouts. getItemViewType picks the layout for each position and must
 * stay within 0 to 3 to match getViewTypeCount; each bind method fills only the holder fields that
 * its layout looked up.
 */
public class FastLoanListMainAdapter extends AdapterBase<Products> {
    /**
     * Screen size in pixels, read once by initDisplayMetrix. Only the exact pair 480 by 800
     * switches rows to the auto-sizing quota text view.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Guards the recommend logging loop in the recommendCount constructor. It is read only there
     * and set to true after the loop has run.
     */
    private boolean ischange = false;
    /**
     * -1 means no row uses the divider layout, because positions start at 0. For applyFrom
     * credit_withdraw, getItemViewType overwrites it with recommendCount on every call.
     */
    private int creditWithdrawIndex = -1;//提现页面中分割条目的位置

    /**
     * Created lazily by showRongyihuaProduct the first time a row whose type is "ryh" is tapped,
     * then reused.
     */
    private RongyihuaUtil rongyihuaUtil;
    /**
     * Owner's handler. It gets what=7 with the tapped Products as obj when the route value is 1 or
     * 2, and what=8 after a feedback submit succeeds.
     */
    private Handler handler;
    /**
     * Source value copied into launch intents and analytics maps. Three credit values turn on
     * recommend logging, and credit_withdraw also fixes the divider row position.
     */
    private String applyFrom;
    /**
     * Each constructor sets at most one of these three refs, from the Context's class. They decide
     * which screen shows loading or login and which analytics branch is taken.
     */
    private LoansBaseActivity loansActivity;
    private LoanNotTabBaseActivity notTabActivity;
    private OrderListActivity orderListActivity;

    /**
     * 打点使用的 tag
     */
    private String logTag;

    /**
     * Background loop for the apply status poll. While oldUserPolling stays true it calls
     * queryOldUserStatus and then sleeps 3000 ms; it returns null once the flag is cleared.
     */
    public class MyAsyncTask extends AsyncTask {
        Products product;

        /**
         * Must be called before execute. Each poll round passes this product to
         * queryOldUserStatus, where openApplyPage uses it when the reply asks for the apply page.
         */
        public void setProduct(Products product) {
            this.product = product;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // startPolling executes with an empty String array, which is passed as the varargs
            // array itself, so this cast of the raw Object array succeeds.
            return startPollingTask((String[]) params);
        }

        protected String startPollingTask(String... params) {
            // The flag is volatile, so a clear written on another thread is seen here.
            // SystemClock.sleep ignores interrupts, so cancel(true) does not cut the wait short;
            // the loop ends when the current sleep finishes and the flag is checked again.
            while (oldUserPolling) {
                queryOldUserStatus(product);
                SystemClock.sleep(3000);
            }

            return null;
        }
    }

    /**
     * Plain constructor: reads the screen size and keeps the Context under whichever of the three
     * activity types matches, checking OrderListActivity first. probShowMode stays 0 and
     * sourcePageType stays 1, so pass rates are hidden and status 3 taps are not blocked.
     */
    public FastLoanListMainAdapter(Context ctx, List<Products> list, String applyFrom,
                                   Handler handler) {
        super(ctx, list);
        this.applyFrom = applyFrom;
        this.handler = handler;
        initDisplayMetrix();
        if (context instanceof OrderListActivity) {
            orderListActivity = (OrderListActivity) context;
        } else if (context instanceof LoansBaseActivity) {
            loansActivity = (LoansBaseActivity) context;
        } else if (context instanceof LoanNotTabBaseActivity) {
            notTabActivity = (LoanNotTabBaseActivity) context;
        }
    }

    /**
     * Same as the plain constructor, but sourcePageType also becomes probShowMode. A value of 1
     * shows the pass rate line; a value of 2 makes taps on status 3 products show a toast and
     * stop. This constructor never sets loansActivity.
     */
    public FastLoanListMainAdapter(Context ctx, List<Products> list, String applyFrom,
                                   Handler handler, int sourcePageType) {
        super(ctx, list);
        this.applyFrom = applyFrom;
        this.handler = handler;
        probShowMode = sourcePageType;
        this.sourcePageType = sourcePageType;
        initDisplayMetrix();
        if (context instanceof OrderListActivity) {
            orderListActivity = (OrderListActivity) context;
        } else if (context instanceof LoanNotTabBaseActivity) {
            notTabActivity = (LoanNotTabBaseActivity) context;
        } else if (context instanceof OrderListActivity) {
            orderListActivity = (OrderListActivity) context;
        }
    }

    /**
     * Sets the divider row position and sourcePageType. probShowMode stays 0, so no pass rate
     * shows, and like the previous constructor this one never sets loansActivity.
     */
    public FastLoanListMainAdapter(Context ctx, List<Products> list, String applyFrom,
                                   Handler handler, int index, int type) {
        super(ctx, list);
        this.applyFrom = applyFrom;
        this.handler = handler;
        creditWithdrawIndex = index;
        sourcePageType = type;
        initDisplayMetrix();
        if (context instanceof OrderListActivity) {
            orderListActivity = (OrderListActivity) context;
        } else if (context instanceof LoanNotTabBaseActivity) {
            notTabActivity = (LoanNotTabBaseActivity) context;
        } else if (context instanceof OrderListActivity) {
            orderListActivity = (OrderListActivity) context;
        }
    }

    /**
     * 信用首页用到的样式，多了 recommendCount
     *
     * @param ctx
     * @param list
     * @param applyFrom
     * @param handler
     * @param string    recommendCount
     */
    public FastLoanListMainAdapter(Context ctx, List<Products> list, String applyFrom,
                                   Handler handler, String string) {
        super(ctx, list);
        this.applyFrom = applyFrom;
        this.handler = handler;
        recommendCount = string;
        initDisplayMetrix();
        // Only the two main activity types are checked, so an OrderListActivity context leaves all
        // three refs null.
        if (context instanceof LoansBaseActivity) {
            loansActivity = (LoansBaseActivity) context;
        } else if (context instanceof LoanNotTabBaseActivity) {
            notTabActivity = (LoanNotTabBaseActivity) context;
        }
        if (!ischange) {
            // For the three credit sources with a positive count, the first recommendCount
            // products are joined into comma lists that are logged once, and the rest go into the
            // recommendId, recommendStatus, recommendLimit and mark lists. Example, recommendCount
            // "2" and ids A, B, C, D: i=0 adds "A,", i=1 adds "B" and logs ids "A,B" with ranks
            // "1,2"; i=2 and i=3 give recommendId "C,D" and mark "1,2".
            for (int i = 0; i < dataList.size(); i++) {
                Products tp = dataList.get(i);
                // parseInt runs only after applyFrom matches, so other sources may leave
                // recommendCount unset. For these three sources it must be a decimal string, or
                // construction throws NumberFormatException.
                if (("credit_homepage_recommend".equals(applyFrom)
                        || "credit_repayment".equals(applyFrom) || "credit_homepage_topnav"
                        .equals(applyFrom))
                        && Integer.parseInt(recommendCount) > 0) {
                    // The last recommended index gets no trailing comma. The rest of the list does
                    // the same at the list's final index, so neither joined string ends with a
                    // separator.
                    if (i <= Integer.parseInt(recommendCount) - 1) {
                        if (i < Integer.parseInt(recommendCount) - 1) {
                            recommendIds += tp.product_id + ",";
                            recommendStatuses += tp.product_status + ",";
                            recommendLimits += tp.loan_quota_str + ",";
                            recommendRanks += String.valueOf(i + 1) + ",";
                        } else {
                            recommendIds += tp.product_id;
                            recommendStatuses += tp.product_status;
                            recommendLimits += tp.loan_quota_str;
                            recommendRanks += String.valueOf(i + 1);
                        }
                    }
                    if (Integer.parseInt(recommendCount) <= i) {
                        if (i < dataList.size() - 1) {
                            recommendId += tp.product_id + ",";
                            recommendStatus += tp.product_status + ",";
                            recommendLimit += tp.loan_quota_str + ",";
                            mark = mark
                                    + String.valueOf(i + 1 - Integer.parseInt(recommendCount))
                                    + ",";
                        } else {
                            recommendId += tp.product_id;
                            recommendStatus += tp.product_status;
                            recommendLimit += tp.loan_quota_str;
                            mark = mark
                                    + String.valueOf(i + 1 - Integer.parseInt(recommendCount));
                        }
                    }
                    // Fires once, at the last recommended index. If the list holds fewer products
                    // than recommendCount, nothing is logged.
                    if (i == Integer.parseInt(recommendCount) - 1) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("productID", recommendIds);
                        map.put("productStatus", recommendStatuses);
                        map.put("limit", recommendLimits);
                        map.put("rank", recommendRanks);
                        RLog.d("taojinyun_credit_recommend", "page_status", map);
                    }
                }
            }

            ischange = true;
        }

    }


    /**
     * Sets recommendCount and the analytics tag but, unlike the previous constructor, logs nothing
     * during construction.
     */
    public FastLoanListMainAdapter(Context ctx, List<Products> list, String applyFrom,
                                   Handler handler, String string, String tag) {
        super(ctx, list);
        this.applyFrom = applyFrom;
        this.handler = handler;
        recommendCount = string;
        logTag = tag;
        initDisplayMetrix();
        if (context instanceof LoansBaseActivity) {
            loansActivity = (LoansBaseActivity) context;
        } else if (context instanceof LoanNotTabBaseActivity) {
            notTabActivity = (LoanNotTabBaseActivity) context;
        }
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        return null;
    }

    public static class FastLoanListMainAdapterBuild {

    }

    /**
     * Row view cache stored in the row view's tag. Each layout fills only the fields it has and
     * the rest stay null, so a bind method may touch only fields its row type looked up.
     */
    public static class ViewHolder {
        View productItemLayout;
        TextView unitText;//含有单位
        AutofitTextView eduText;//额度
        AutoSizeTextView eduFitText;
        TextView rateText;
        TextView loanTimeText;
        TextView loanTimeSuffixText;
        LinearLayout termLayout;//期限
        TextView termText;//期限
        TextView applyButton;//申请贷款
        TextView subDescText;//小字描述
        TextView monthlyFeeText;
        TextView monthlyFeeText1;
        TextView monthlyFeeText2;
        LinearLayout monthlyFeeSubLayout;
        TextView monthlyFeeSubText;
        TextView refuseReasonText;
        View blackFeedbackButton;
        View oldUserArea;
        ListViewForScrollView tagList;
        View dividerLine;
        TextView reportText;//是否报告
        LinearLayout reportLayout;//报告布局
        ImageView checkImage;//报告对勾
        LinearLayout iconLayout;
        FrameLayout orderFlagLayout;//排队类型
        TextView orderTimeText;//排队时间
        FrameLayout progressLayout;//进度加载容器
        TextView progressText;//进度文字
        ColorProgressViewNew progressBar;//进度条
        View divider;//分割线
        LoanWarpLinearLayout productMarks;
        RoundedImageView iconImage;
        ImageView statusImage;
        ImageView checkIconImage;
        LinearLayout passRateLayout;
        TextView passRateText;

        LinearLayout productMarksLayout;
        TextView checkRemindText;
        LinearLayout descLayout;
        TextView creditOneTitleText;
        TextView creditOneDescText;
        ImageView creditOneIcon;
        TextView creditTwoTitleText;
        TextView creditTwoDescText;
        ImageView creditTwoIcon;
        TextView creditThreeTitleText;
        TextView creditThreeDescText;
        ImageView creditThreeIcon;
        TextView creditFourTitleText;
        TextView creditFourDescText;
        ImageView creditFourIcon;
        ImageView creditImage;
        ImageView labelOneImage;
        ImageView labelTwoImage;
        ImageView labelThreeImage;
        TextView companyNameText;
        RelativeLayout divideLineLayout;
        RelativeLayout divideLineLayout2;
        LinearLayout noProductLayout;
        TextView divideText;
        ImageView descImage;
        TextView descText;
        ImageView oldUserMarkImage;
        RelativeLayout errorDescLayout;

        public ViewHolder() {
        }

        /**
         * Used for type 0 rows: looks up every id in one place. An id absent from the inflated
         * layout gives a null field, since findViewById returns null when nothing matches.
         */
        public ViewHolder(View view) {
            productItemLayout = view.findViewById(R.id.rl_product_item);
            eduText = (AutofitTextView) view.findViewById(R.id.tv_edu);
            eduFitText = (AutoSizeTextView) view.findViewById(R.id.tv_edu_fit);
            monthlyFeeText = (TextView) view.findViewById(R.id.tv_monthly_fee);
            monthlyFeeText1 = (TextView) view.findViewById(R.id.tv_monthly_fee1);
            monthlyFeeText2 = (TextView) view.findViewById(R.id.tv_monthly_fee2);
            monthlyFeeSubLayout = (LinearLayout) view.findViewById(R.id.ll_monthly_fee_sub);
            monthlyFeeSubText = (TextView) view.findViewById(R.id.tv_monthly_fee_sub);
            applyButton = (TextView) view.findViewById(R.id.tvApply);
            subDescText = (TextView) view.findViewById(R.id.tv_sb_bdes);
            refuseReasonText = (TextView) view.findViewById(R.id.tv_refuse_reason);
            blackFeedbackButton = view.findViewById(R.id.black_feedback_btn);
            oldUserArea = view.findViewById(R.id.tv_old_user_area);
            dividerLine = view.findViewById(R.id.divided_line);
            tagList = (ListViewForScrollView) view.findViewById(R.id.lvs_tag);
            reportText = (TextView) view.findViewById(R.id.report);
            reportLayout = (LinearLayout) view.findViewById(R.id.report_ll);
            checkImage = (ImageView) view.findViewById(R.id.duihao);
            productMarksLayout = (LinearLayout) view.findViewById(R.id.product_marks_ll);
            orderFlagLayout = (FrameLayout) view.findViewById(R.id.fl_order_flag);
            orderTimeText = (TextView) view.findViewById(R.id.tv_order_time);
            progressLayout = (FrameLayout) view.findViewById(R.id.fl_order_progress);
            progressText = (TextView) view.findViewById(R.id.tv_progress);
            progressBar = (ColorProgressViewNew) view.findViewById(R.id.seekbar);
            iconImage = (RoundedImageView) view.findViewById(R.id.iv_icon);
            statusImage = (ImageView) view.findViewById(R.id.iv_status);
            checkIconImage = (ImageView) view.findViewById(R.id.iv_check_icon);
            checkRemindText = (TextView) view.findViewById(R.id.tv_check_remind);
            oldUserMarkImage = (ImageView) view.findViewById(R.id.iv_olduser_mark);
            labelOneImage = (ImageView) view.findViewById(R.id.iv_lable_one);
            labelTwoImage = (ImageView) view.findViewById(R.id.iv_lable_two);
            labelThreeImage = (ImageView) view.findViewById(R.id.iv_lable_three);
            companyNameText = (TextView) view.findViewById(R.id.tv_company_name);
            passRateLayout = (LinearLayout) view.findViewById(R.id.ll_pass_rate);
            passRateText = (TextView) view.findViewById(R.id.iv_pass_rate);
            loanTimeText = (TextView) view.findViewById(R.id.tv_fang_kuan_time);
            loanTimeSuffixText = (TextView) view.findViewById(R.id.tv_fang_kuan_time_suffix);
            rateText = (TextView) view.findViewById(R.id.tv_lilv);
            termLayout = (LinearLayout) view.findViewById(R.id.ll_qi_xian);
            termText = (TextView) view.findViewById(R.id.tv_qi_xian);
            descText = (TextView) view.findViewById(R.id.tv_desc);
            descImage = (ImageView) view.findViewById(R.id.iv_desc);
            errorDescLayout = (RelativeLayout) view.findViewById(R.id.rl_error_desc);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Recommended product count as a decimal string. It stays empty unless one of the two
     * constructors that take it sets it, and it is parsed wherever a credit source or
     * credit_withdraw needs it.
     */
    private String recommendCount = "";//推荐产品个数
    /**
     * Comma-joined lists built by the recommend constructor. These four cover the first
     * recommendCount rows; the next four cover the remaining rows, where mark holds ranks counted
     * from 1 after the recommended block.
     */
    private String recommendIds = "";
    private String recommendStatuses = "";
    private String recommendLimits = "";
    private String recommendRanks = "";
    private String recommendId = "";
    private String recommendStatus = "";
    private String recommendLimit = "";
    private String mark = "";
    /**
     * 1 by default. A value of 2 makes taps on products with status 3 show a toast and return,
     * from both the row and the button.
     */
    private int sourcePageType = 1;
    /**
     * 为 1 时展示通过率，默认是0
     */
    private int probShowMode = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row goes through buildItemView with its product. The position also picks the view
        // type, hides the last row's divider and is the logged rank.
        return buildItemView(dataList.get(position), position, convertView);
    }

    /**
     * Picks the layout from getItemViewType and reuses convertView's holder when the ListView
     * recycles a row of the same type. It binds only when the product is non-null and returns the
     * view either way. Only types 0 and 3 get a whole-row click listener; types 1 and 2 react only
     * through their buttons and areas.
     */
    public View buildItemView(final Products product, final int position, View convertView) {
        System.currentTimeMillis();
        ViewHolder holder = null;

        //判断type
        int type = getItemViewType(position);
        if (type == 1) {
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the root's own layout attributes are dropped and
                // the ListView supplies default row parameters.
                convertView = inflater.inflate(R.layout.item_fast_loan_list_main_bigloan, null);
                holder.productItemLayout = convertView.findViewById(R.id.rl_product_item);
                holder.unitText = (TextView) convertView.findViewById(R.id.tv_unit);
                holder.eduText = (AutofitTextView) convertView.findViewById(R.id.tv_edu);
                holder.eduFitText = (AutoSizeTextView) convertView.findViewById(R.id.tv_edu_fit);
                holder.rateText = (TextView) convertView.findViewById(R.id.tv_lilv);
                holder.loanTimeText = (TextView) convertView.findViewById(R.id.tv_fang_kuan_time);
                holder.termLayout = (LinearLayout) convertView.findViewById(R.id.ll_qi_xian);
                holder.termText = (TextView) convertView.findViewById(R.id.tv_qi_xian);
                holder.applyButton = (TextView) convertView.findViewById(R.id.tvApply);
                holder.subDescText = (TextView) convertView.findViewById(R.id.tv_sb_bdes);
                holder.monthlyFeeText = (TextView) convertView.findViewById(R.id.tv_monthly_fee);
                holder.monthlyFeeText1 = (TextView) convertView.findViewById(R.id.tv_monthly_fee1);
                holder.monthlyFeeText2 = (TextView) convertView.findViewById(R.id.tv_monthly_fee2);
                holder.monthlyFeeSubLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_monthly_fee_sub);
                holder.monthlyFeeSubText = (TextView) convertView
                        .findViewById(R.id.tv_monthly_fee_sub);
                holder.refuseReasonText = (TextView) convertView.findViewById(R.id.tv_refuse_reason);
                holder.blackFeedbackButton = convertView.findViewById(R.id.black_feedback_btn);
                holder.oldUserArea = convertView.findViewById(R.id.tv_old_user_area);
                holder.dividerLine = convertView.findViewById(R.id.divided_line);
                holder.productMarks = (LoanWarpLinearLayout) convertView
                        .findViewById(R.id.product_marks);
                holder.tagList = (ListViewForScrollView) convertView.findViewById(R.id.lvs_tag);
                // The tag is how a recycled row gets its holder back. The ListView hands back a
                // view only for the same view type, so the cast in the else branch gets a holder
                // built by this same branch.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (product != null) {
                // Screen size is fixed after construction, so a 480 by 800 device always takes
                // this path and the swapped visibility never needs undoing on a reused row. The
                // shared flag must be set before binding, because the bind methods read it to pick
                // the quota text view.
                if (screenWidth == 480 && screenHeight == 800) {
                    isSmallScreen = true;
                    holder.eduFitText.setVisibility(View.VISIBLE);
                    holder.eduText.setVisibility(View.GONE);
                } else {
                    isSmallScreen = false;
                }
                bindNameItem(holder, product, position);
            }
        } else if (type == 2) {
            // Card layout: the holder gets four info rows and two clickable areas, but no quota,
            // rate or report views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.item_credit_loan_list_style, null);
                holder.productItemLayout = convertView.findViewById(R.id.rl_product_item);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.loanTimeText = (TextView) convertView.findViewById(R.id.tv_fang_kuan_time);
                holder.termLayout = (LinearLayout) convertView.findViewById(R.id.ll_qi_xian);
                holder.termText = (TextView) convertView.findViewById(R.id.tv_qi_xian);
                holder.applyButton = (TextView) convertView
                        .findViewById(R.id.tvApply);
                holder.iconLayout = (LinearLayout) convertView.findViewById(R.id.ll_icon);
                holder.subDescText = (TextView) convertView.findViewById(R.id.tv_sb_bdes);
                holder.monthlyFeeText = (TextView) convertView.findViewById(R.id.tv_monthly_fee);
                holder.monthlyFeeText1 = (TextView) convertView.findViewById(R.id.tv_monthly_fee1);
                holder.monthlyFeeText2 = (TextView) convertView.findViewById(R.id.tv_monthly_fee2);
                holder.monthlyFeeSubLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_monthly_fee_sub);
                holder.monthlyFeeSubText = (TextView) convertView
                        .findViewById(R.id.tv_monthly_fee_sub);
                holder.refuseReasonText = (TextView) convertView.findViewById(R.id.tv_refuse_reason);
                holder.blackFeedbackButton = convertView.findViewById(R.id.black_feedback_btn);
                holder.oldUserArea = convertView.findViewById(R.id.tv_old_user_area);
                holder.tagList = (ListViewForScrollView) convertView.findViewById(R.id.lvs_tag);
                holder.dividerLine = convertView.findViewById(R.id.divided_line);
                holder.productMarks = (LoanWarpLinearLayout) convertView
                        .findViewById(R.id.product_marks);

                holder.companyNameText = (TextView) convertView
                        .findViewById(R.id.tv_company_name);
                holder.descLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_des);

                holder.creditImage = (ImageView) convertView
                        .findViewById(R.id.iv_credit_image);
                holder.creditOneIcon = (ImageView) convertView
                        .findViewById(R.id.iv_credit_one);
                holder.creditOneTitleText = (TextView) convertView
                        .findViewById(R.id.tv_credit_one);
                holder.creditOneDescText = (TextView) convertView
                        .findViewById(R.id.tv_credit_one_des);

                holder.creditTwoIcon = (ImageView) convertView
                        .findViewById(R.id.iv_credit_two);
                holder.creditTwoTitleText = (TextView) convertView
                        .findViewById(R.id.tv_credit_two);
                holder.creditTwoDescText = (TextView) convertView
                        .findViewById(R.id.tv_credit_two_des);
                holder.creditThreeIcon = (ImageView) convertView
                        .findViewById(R.id.iv_credit_three);
                holder.creditThreeTitleText = (TextView) convertView
                        .findViewById(R.id.tv_credit_three);
                holder.creditThreeDescText = (TextView) convertView
                        .findViewById(R.id.tv_credit_three_des);

                holder.creditFourIcon = (ImageView) convertView
                        .findViewById(R.id.iv_credit_four);
                holder.creditFourTitleText = (TextView) convertView
                        .findViewById(R.id.tv_credit_four);
                holder.creditFourDescText = (TextView) convertView
                        .findViewById(R.id.tv_credit_four_des);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (product != null) {
                // bindCreditCard reads info_list entries 0 to 3, so a card product needs at least
                // four entries.
                bindCreditCard(holder, product, position);
            }
        } else if (type == 3) {
            // Divider-row layout: the same product views as type 0 plus separator headers and a
            // no-product block above the product.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_fast_loan_list_main_divideline, null);
                holder.productItemLayout = convertView.findViewById(R.id.rl_product_item);
                holder.eduText = (AutofitTextView) convertView.findViewById(R.id.tv_edu);
                holder.eduFitText = (AutoSizeTextView) convertView.findViewById(R.id.tv_edu_fit);
                holder.monthlyFeeText = (TextView) convertView.findViewById(R.id.tv_monthly_fee);
                holder.monthlyFeeText1 = (TextView) convertView.findViewById(R.id.tv_monthly_fee1);
                holder.monthlyFeeText2 = (TextView) convertView.findViewById(R.id.tv_monthly_fee2);
                holder.monthlyFeeSubLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_monthly_fee_sub);
                holder.monthlyFeeSubText = (TextView) convertView
                        .findViewById(R.id.tv_monthly_fee_sub);
                holder.applyButton = (TextView) convertView.findViewById(R.id.tvApply);
                holder.subDescText = (TextView) convertView.findViewById(R.id.tv_sb_bdes);
                holder.refuseReasonText = (TextView) convertView.findViewById(R.id.tv_refuse_reason);
                holder.blackFeedbackButton = convertView.findViewById(R.id.black_feedback_btn);
                holder.oldUserArea = convertView.findViewById(R.id.tv_old_user_area);
                holder.tagList = (ListViewForScrollView) convertView.findViewById(R.id.lvs_tag);
                holder.dividerLine = convertView.findViewById(R.id.divided_line);

                holder.reportText = (TextView) convertView.findViewById(R.id.report);
                holder.reportLayout = (LinearLayout) convertView.findViewById(R.id.report_ll);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.duihao);
                holder.orderFlagLayout = (FrameLayout) convertView.findViewById(R.id.fl_order_flag);
                holder.orderTimeText = (TextView) convertView.findViewById(R.id.tv_order_time);
                holder.noProductLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_no_product);
                holder.divideLineLayout = (RelativeLayout) convertView
                        .findViewById(R.id.ll_divide_line);
                holder.divideLineLayout2 = (RelativeLayout) convertView
                        .findViewById(R.id.ll_divide_line2);
                holder.divideText = (TextView) convertView.findViewById(R.id.tv_divide);

                holder.progressLayout = (FrameLayout) convertView
                        .findViewById(R.id.fl_order_progress);
                holder.progressText = (TextView) convertView.findViewById(R.id.tv_progress);
                holder.progressBar = (ColorProgressViewNew) convertView.findViewById(R.id.seekbar);

                holder.productMarksLayout = (LinearLayout) convertView
                        .findViewById(R.id.product_marks_ll);
                holder.iconImage = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
                holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_status);
                holder.checkIconImage = (ImageView) convertView.findViewById(R.id.iv_check_icon);
                holder.checkRemindText = (TextView) convertView.findViewById(R.id.tv_check_remind);
                holder.oldUserMarkImage = (ImageView) convertView
                        .findViewById(R.id.iv_olduser_mark);
                holder.labelOneImage = (ImageView) convertView.findViewById(R.id.iv_lable_one);
                holder.labelTwoImage = (ImageView) convertView.findViewById(R.id.iv_lable_two);
                holder.labelThreeImage = (ImageView) convertView.findViewById(R.id.iv_lable_three);
                holder.companyNameText = (TextView) convertView
                        .findViewById(R.id.tv_company_name);
                holder.passRateLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_pass_rate);
                holder.passRateText = (TextView) convertView.findViewById(R.id.iv_pass_rate);

                holder.loanTimeText = (TextView) convertView.findViewById(R.id.tv_fang_kuan_time);
                holder.loanTimeSuffixText = (TextView) convertView.findViewById(R.id.tv_fang_kuan_time_suffix);
                holder.rateText = (TextView) convertView.findViewById(R.id.tv_lilv);
                holder.termLayout = (LinearLayout) convertView.findViewById(R.id.ll_qi_xian);
                holder.termText = (TextView) convertView.findViewById(R.id.tv_qi_xian);
                holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.descImage = (ImageView) convertView.findViewById(R.id.iv_desc);
                holder.errorDescLayout = (RelativeLayout) convertView.findViewById(R.id.rl_error_desc);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            if (product != null) {
                // One device model is always treated as normal size, even at 480 by 800.
                if ("SM-G3518".equals(getDeviceModel())) {
                    isSmallScreen = false;
                } else if (screenWidth == 480 && screenHeight == 800) {
                    isSmallScreen = true;
                    holder.eduFitText.setVisibility(View.VISIBLE);
                    holder.eduText.setVisibility(View.GONE);
                } else {
                    isSmallScreen = false;
                }
                // credit_withdraw shows the second separator with fixed text. Other sources show
                // the first separator, and they show the no-product block only when the divider
                // sits at position 0, so no product comes before it.
                if (!TextUtils.isEmpty(applyFrom) && "credit_withdraw".equals(applyFrom)) {
                    holder.noProductLayout.setVisibility(View.GONE);
                    holder.divideLineLayout.setVisibility(View.GONE);
                    holder.divideLineLayout2.setVisibility(View.VISIBLE);
                    holder.divideText.setText("推荐更多");
                } else {
                    holder.divideLineLayout2.setVisibility(View.GONE);
                    if (creditWithdrawIndex == 0) {
                        holder.noProductLayout.setVisibility(View.VISIBLE);
                        holder.divideLineLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.noProductLayout.setVisibility(View.GONE);
                        holder.divideLineLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The title joins org name and product name with a hyphen, or is just the product
                // name when org_name is empty.
                if (TextUtils.isEmpty(product.org_name)) {
                    holder.companyNameText.setText(product.product_name);
                } else {
                    holder.companyNameText.setText(product.org_name + "-" + product.product_name);
                }
                bindProductItem(holder, product, position);
                setRowClick(convertView, product, position);
            }
        } else if (type == 0) {

            // Type 0 is also the fallback for any product that getItemViewType does not match. Its
            // holder comes from the View constructor, which looks up all ids at once.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fast_loan_list_main_newb, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (product != null) {
                if ("SM-G3518".equals(getDeviceModel())) {
                    isSmallScreen = false;
                } else if (screenWidth == 480 && screenHeight == 800) {
                    isSmallScreen = true;
                    holder.eduFitText.setVisibility(View.VISIBLE);
                    holder.eduText.setVisibility(View.GONE);
                } else {
                    isSmallScreen = false;
                }
                if (TextUtils.isEmpty(product.org_name)) {
                    holder.companyNameText.setText(product.product_name);
                } else {
                    holder.companyNameText.setText(product.org_name + "-" + product.product_name);
                }
                bindProductItem(holder, product, position);
                setRowClick(convertView, product, position);
            }
        }

        return convertView;
    }

    /**
     * Compared against one model string so that device keeps the normal-size quota text.
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    //判断是否是小屏幕
    private boolean isSmallScreen = false;

    /**
     * Fills a type 0 or type 3 row: quota, rate and time texts, status colors, up to three label
     * images, server-colored mark chips, booking flag, progress bar, action button, feedback line,
     * tags and divider. Most optional views are set both ways, visible or gone, so a recycled row
     * does not keep the previous product's state.
     */
    @SuppressWarnings("deprecation")
    private void bindProductItem(final ViewHolder holder, final Products product,
                                 final int position) {
        // With a log tag set, each bind logs an exposure event. A row therefore logs again each
        // time the ListView rebinds it while scrolling.
        if (!TextUtils.isEmpty(logTag)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", product.product_id);
            RLog.d(logTag, "quick_loan_recommend_product_on", map);
        }
        // This setText replaces the text on every bind, so appendStyledText can add the increase
        // later without piling up across rebinds.
        if (isSmallScreen) {
            holder.eduFitText.setText(product.loan_quota_str);
        } else {
            holder.eduText.setText(product.loan_quota_str);
        }
        holder.rateText.setText(product.loan_quota_unit_str);
        if (product.loan_quota_unit_str_color != null) {
            holder.rateText.setTextColor(Color.parseColor(product.loan_quota_unit_str_color));
        }
        // tjy_product_type 1 and 2 show the approval time with one suffix; any other type shows
        // the payout time with the other suffix.
        if ("1".equals(product.tjy_product_type) || "2".equals(product.tjy_product_type)) {
            holder.loanTimeText.setText(product.loan_approve_time_str);
            holder.loanTimeSuffixText.setText("审核");
        } else {
            holder.loanTimeText.setText(product.loan_succ_time_str);
            holder.loanTimeSuffixText.setText("放款");
        }

        // A non-empty type swaps the term line for the report line when report_list has text, or
        // hides both when it has none. Report status "1" adds the check mark.
        if (!TextUtils.isEmpty(product.type)) {
            if (product.report_list != null && !TextUtils.isEmpty(product.report_list.text)) {
                holder.reportLayout.setVisibility(View.VISIBLE);
                holder.termLayout.setVisibility(View.GONE);
                holder.reportText.setText(product.report_list.text);
                if ("1".equals(product.report_list.status)) {
                    holder.checkImage.setVisibility(View.VISIBLE);
                } else {
                    holder.checkImage.setVisibility(View.GONE);
                }
            } else {
                holder.reportLayout.setVisibility(View.GONE);
                holder.termLayout.setVisibility(View.GONE);
            }
        } else {
            holder.termLayout.setVisibility(View.VISIBLE);
            holder.reportLayout.setVisibility(View.GONE);
            holder.termText.setText("贷款期限" + product.loan_term_str);
        }

        holder.errorDescLayout.setVisibility(View.GONE);
        // Both branches set the same quota, time and logo colors. Only statuses 1 and 3 also fill
        // the description text and choose its icon: the time icon for 1, the wrong icon for 3.
        if (!"1".equals(product.product_status) && !"3".equals(product.product_status)) {
            if (isSmallScreen) {
                holder.eduFitText.setTextColor(context.getResources().getColor(R.color.bottom_red_default));
            } else {
                holder.eduText.setTextColor(context.getResources().getColor(R.color.bottom_red_default));
            }
            holder.loanTimeText.setTextColor(Color.parseColor("#666666"));
            loadImage((View) null, holder.iconImage, product.org_logo);
            holder.iconImage.setBackgroundResource(R.drawable.icon_circle_bg);
            holder.monthlyFeeText2.setTextColor(Color.parseColor("#44c58d"));
        } else {
            if (isSmallScreen) {
                holder.eduFitText.setTextColor(context.getResources().getColor(R.color.bottom_red_default));
            } else {
                holder.eduText.setTextColor(context.getResources().getColor(R.color.bottom_red_default));
            }
            holder.loanTimeText.setTextColor(Color.parseColor("#666666"));
            loadImage((View) null, holder.iconImage, product.org_logo);
            holder.iconImage.setBackgroundResource(R.drawable.icon_circle_bg);
            holder.descText.setText(product.desc);
            holder.monthlyFeeText2.setTextColor(Color.parseColor("#44c58d"));
            if ("1".equals(product.product_status)) {
                holder.descImage.setImageResource(R.drawable.gold_icon_time);
            } else {
                holder.descImage.setImageResource(R.drawable.gold_icon_wrong);
            }
        }
        // The check icon and remind text end hidden for every status; statuses 6 and 7 also load
        // check_remind into the text.
        if ("6".equals(product.product_status) || "7".equals(product.product_status)) {
            holder.checkIconImage.setVisibility(View.GONE);
            holder.checkRemindText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(product.check_remind)) {
                holder.checkRemindText.setText(product.check_remind);
            }
        } else {
            holder.checkIconImage.setVisibility(View.GONE);
            holder.checkRemindText.setVisibility(View.GONE);
        }
        // The pass rate shows only when the adapter was built with source page type 1 and the
        // product has a prob value.
        if (probShowMode == 1 && !TextUtils.isEmpty(product.prob)) {
            holder.passRateLayout.setVisibility(View.VISIBLE);
            holder.passRateText.setText(product.prob);
        } else {
            holder.passRateLayout.setVisibility(View.GONE);
        }

        // One image per label, capped at three, so extra labels are ignored. A null or empty list
        // hides all three images.
        if (product.labels != null && product.labels.size() > 0) {
            if (product.labels.size() == 1) {
                holder.labelOneImage.setVisibility(View.VISIBLE);
                holder.labelTwoImage.setVisibility(View.GONE);
                holder.labelThreeImage.setVisibility(View.GONE);
                loadImage((View) null, holder.labelOneImage, product.labels.get(0));
            } else if (product.labels.size() == 2) {
                holder.labelOneImage.setVisibility(View.VISIBLE);
                holder.labelTwoImage.setVisibility(View.VISIBLE);
                holder.labelThreeImage.setVisibility(View.GONE);
                loadImage((View) null, holder.labelOneImage, product.labels.get(0));
                loadImage((View) null, holder.labelTwoImage, product.labels.get(1));
            } else if (product.labels.size() >= 3) {
                holder.labelOneImage.setVisibility(View.VISIBLE);
                holder.labelTwoImage.setVisibility(View.VISIBLE);
                holder.labelThreeImage.setVisibility(View.VISIBLE);
                loadImage((View) null, holder.labelOneImage, product.labels.get(0));
                loadImage((View) null, holder.labelTwoImage, product.labels.get(1));
                loadImage((View) null, holder.labelThreeImage, product.labels.get(2));
            } else {
                holder.labelOneImage.setVisibility(View.GONE);
                holder.labelTwoImage.setVisibility(View.GONE);
                holder.labelThreeImage.setVisibility(View.GONE);
            }
        } else {
            holder.labelOneImage.setVisibility(View.GONE);
            holder.labelTwoImage.setVisibility(View.GONE);
            holder.labelThreeImage.setVisibility(View.GONE);
        }

        // Chips are rebuilt on each bind: removeAllViews drops the previous product's chips before
        // one TextView is added per non-null entry. A layout without product_marks_ll leaves the
        // field null and skips the whole block.
        if (product.bottom_one != null && product.bottom_one.size() > 0 && holder.productMarksLayout != null) {
            holder.productMarksLayout.removeAllViews();
            holder.productMarksLayout.setVisibility(View.VISIBLE);
            for (int index = 0; index < product.bottom_one.size(); index++) {
                if (product.bottom_one.get(index) != null) {
                    TextView textView = new TextView(context);
                    textView.setText(product.bottom_one.get(index).tag_text);
                    textView.setBackgroundResource(R.drawable.loan_jisu_tag_bg);
                    // The cast needs loan_jisu_tag_bg to be a shape drawable. tag_bg_color and
                    // tag_text_color must be strings Color.parseColor accepts, such as #RRGGBB, or
                    // it throws IllegalArgumentException.
                    GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
                    gradientDrawable.setColor(Color.parseColor(product.bottom_one.get(index).tag_bg_color));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setPadding(UIUtil.INSTANCE.DipToPixels(5), 0, UIUtil.INSTANCE.DipToPixels(5), 0);
                    textView.setTextSize(10);
                    // Only chips after the first get a 10 dp left gap, so the row starts flush
                    // with the layout edge.
                    if (index > 0) {
                        layoutParams.leftMargin = UIUtil.INSTANCE.DipToPixels(10);
                    }
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor(product.bottom_one.get(index).tag_text_color));
                    textView.setLayoutParams(layoutParams);
                    holder.productMarksLayout.addView(textView);
                }

            }


        } else {
            if (holder.productMarksLayout != null) {
                holder.productMarksLayout.setVisibility(View.GONE);
            }
        }

        // Booking statuses 1 and 2 show the queue flag with booking_desc; any other value,
        // including empty, hides it.
        if (!TextUtils.isEmpty(product.booking_status) && ("1".equals(product.booking_status)
                || "2".equals(product.booking_status))) {
            holder.orderFlagLayout.setVisibility(View.VISIBLE);
            holder.orderTimeText.setText(product.booking_desc);
        } else {
            holder.orderFlagLayout.setVisibility(View.GONE);
        }

        // overplus must be an integer string. A value from 0 to 100 shows the bar as that count
        // out of 100, so 40 fills 40 of 100; empty, negative or above 100 hides it. A non-numeric
        // value makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(product.overplus) || Integer.parseInt(product.overplus) < 0 ||
                Integer.parseInt(product.overplus) > 100) {
            if (holder.progressLayout != null) {
                holder.progressLayout.setVisibility(View.GONE);
            }
        } else {
            if (holder.progressLayout != null) {
                holder.progressLayout.setVisibility(View.VISIBLE);
                // The description is split by StringNumberUtil into a text part and a number part,
                // and the number is shown in red followed by a percent sign.
                String leftStr = StringNumberUtil.splitNotNumber(product.overplus_desc);
                String rightStr = StringNumberUtil.getNumbers(product.overplus_desc) + "%";
                holder.progressText.setText(Html.fromHtml(leftStr + "<font color='#fa5d5d' >" + rightStr + "</font>"));
                holder.progressBar.setMaxCount(100);
                holder.progressBar.setCurrentCount(Integer.parseInt(product.overplus));
            }
        }
        // The last row drops its bottom divider; every other row shows it.
        if (position == dataList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Button style and click routing first, then the feedback line, which may show the first
        // feedback button's value under the row.
        bindActionButton(holder, product, position);

        bindBlackFeedback(holder, product, position);

        // loan_rate_str is the default rate text; when a quota increase is present, bindRateTexts
        // may replace it with part 1.
        holder.monthlyFeeText.setText(product.loan_rate_str);
        if (!TextUtils.isEmpty(product.loan_quota_increase)) {
            if (isSmallScreen) {
                appendStyledText(holder.eduFitText, product.loan_quota_increase);
            } else {
                appendStyledText(holder.eduText, product.loan_quota_increase);
            }
            bindRateTexts(holder, product);
        } else {
            holder.monthlyFeeText1.setVisibility(View.GONE);
            holder.monthlyFeeText2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(product.loan_rate_str2)) {
            holder.monthlyFeeSubLayout.setVisibility(View.VISIBLE);
            holder.monthlyFeeSubText.setText(product.loan_rate_str2);
        } else {
            holder.monthlyFeeSubLayout.setVisibility(View.GONE);
            holder.monthlyFeeSubText.setText("");
        }
        //放款时间颜色
        if (!TextUtils.isEmpty(product.loan_succ_time_color)) {
            holder.loanTimeText.setTextColor(Color.parseColor(product.loan_succ_time_color));
        }

        // Runs after the marks block because it reads productMarksLayout's visibility to decide
        // whether the divider line shows.
        bindTags(holder, product);

        // styleDivider builds new layout params anchored below the item layout's id, so the
        // divider style is applied again on each bind.
        if (holder.productItemLayout != null) {
            styleDivider(holder.divider, holder.productItemLayout.getId(), dividerStyle);
        }
    }

    /**
     * @param holder
     * @param product
     * @param position
     */
    @SuppressWarnings("deprecation")
    private void bindNameItem(final ViewHolder holder, final Products product,
                              final int position) {
        // Type 1 rows reuse the quota text view for the product name in a dark color and the time
        // line for the maximum quota with a prefix. Unlike bindProductItem, there is no status
        // coloring, feedback line or divider styling.
        if (!TextUtils.isEmpty(logTag)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", product.product_id);
            RLog.d(logTag, "quick_loan_recommend_product_on", map);
        }
        if (isSmallScreen) {
            holder.eduFitText.setText(product.product_name);
            holder.eduFitText.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.eduText.setText(product.product_name);
            holder.eduText.setTextColor(Color.parseColor("#333333"));
        }
        holder.rateText.setText(product.loan_quota_unit_str);
        holder.loanTimeText.setText("额度" + product.loan_quota_max);
        holder.termText.setText("贷款期限" + product.loan_term_str);
        holder.loanTimeText.setTextColor(Color.parseColor("#666666"));
        bindActionButton(holder, product, position);

        if (!TextUtils.isEmpty(product.loan_quota_increase)) {
            if (isSmallScreen) {
                appendStyledText(holder.eduFitText, product.loan_quota_increase);
            } else {
                appendStyledText(holder.eduText, product.loan_quota_increase);
            }
            bindRateTexts(holder, product);
        }
        // Set after bindRateTexts, so here loan_rate_str overwrites part 1, the reverse of the
        // order in bindProductItem.
        holder.monthlyFeeText.setText(product.loan_rate_str);
        if (!TextUtils.isEmpty(product.loan_rate_str2)) {
            holder.monthlyFeeSubLayout.setVisibility(View.VISIBLE);
            holder.monthlyFeeSubText.setText(product.loan_rate_str2);
        } else {
            holder.monthlyFeeSubLayout.setVisibility(View.GONE);
            holder.monthlyFeeSubText.setText("");
        }
        //放款时间颜色
        if (!TextUtils.isEmpty(product.loan_succ_time_color)) {
            holder.loanTimeText.setTextColor(Color.parseColor(product.loan_succ_time_color));
        }

        bindTags(holder, product);
    }

    /**
     * 信用卡样式的条目
     *
     * @param holder
     * @param product
     * @param position
     */
    private void bindCreditCard(final ViewHolder holder, final Products product,
                                final int position) {
        // Fills a type 2 card row from info_list entries 0 to 3, each with an icon, a title and a
        // value; fewer than four entries throw IndexOutOfBoundsException. Two areas open the same
        // card apply plugin with the same extras.
        if (!TextUtils.isEmpty(logTag)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", product.product_id);
            RLog.d(logTag, "quick_loan_recommend_product_on", map);
        }
        holder.companyNameText.setText(product.product_name);
        loadImage((View) null, holder.creditImage, product.org_logo);
        loadImage((View) null, holder.creditOneIcon, product.info_list.get(0).icon);
        holder.creditOneTitleText.setText(product.info_list.get(0).text);
        holder.creditOneDescText.setText(product.info_list.get(0).value);
        loadImage((View) null, holder.creditTwoIcon, product.info_list.get(1).icon);
        holder.creditTwoTitleText.setText(product.info_list.get(1).text);
        holder.creditTwoDescText.setText(product.info_list.get(1).value);
        loadImage((View) null, holder.creditThreeIcon, product.info_list.get(2).icon);
        holder.creditThreeTitleText.setText(product.info_list.get(2).text);
        holder.creditThreeDescText.setText(product.info_list.get(2).value);
        loadImage((View) null, holder.creditFourIcon, product.info_list.get(3).icon);
        holder.creditFourTitleText.setText(product.info_list.get(3).text);
        holder.creditFourDescText.setText(product.info_list.get(3).value);
        // A signed-out tap stores the product id in selectedProduct, readable through
        // getSelectedProductId, and starts login with request code 100 on whichever activity ref
        // is set. With neither ref set, nothing opens.
        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(logTag)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", product.product_id);
                    RLog.d(logTag, "quick_card_daoliu_click", map);
                }
                if (!AccountManager.getInstance().isLogined()) {
                    selectedProduct = product.product_id;
                    if (loansActivity != null) {
                        LoginActivity.invoke(loansActivity, 100);
                    }
                    if (notTabActivity != null) {
                        LoginActivity.invoke(notTabActivity, 100);
                    }
                } else {
                    // 信用卡申请
                    Intent intent = new Intent();
                    intent.putExtra("product_id", product.product_id);
                    intent.putExtra("apply_from", applyFrom);
                    intent.putExtra("request_from", "daikuan");
                    InVokePluginUtils.inVokeActivity(context, 58, intent);
                    reportProductClick(product);
                }
            }
        });
        // Same flow as the icon area, except that selectedProduct is left unchanged when signed
        // out.
        holder.descLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(logTag)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", product.product_id);
                    RLog.d(logTag, "quick_card_daoliu_click", map);
                }
                if (!AccountManager.getInstance().isLogined()) {
                    if (loansActivity != null) {
                        LoginActivity.invoke(loansActivity, 100);
                    }
                    if (notTabActivity != null) {
                        LoginActivity.invoke(notTabActivity, 100);
                    }
                } else {
                    // 信用卡申请
                    Intent intent = new Intent();
                    intent.putExtra("product_id", product.product_id);
                    intent.putExtra("apply_from", applyFrom);
                    intent.putExtra("request_from", "daikuan");
                    InVokePluginUtils.inVokeActivity(context, 58, intent);
                    reportProductClick(product);
                }
            }
        });
        if (holder.productItemLayout != null) {
            styleDivider(holder.divider, holder.productItemLayout.getId(), dividerStyle);
        }
    }

    /**
     * Product id from the last signed-out icon tap on a card row; empty until then and never
     * cleared here.
     */
    private String selectedProduct = "";

    public String getSelectedProductId() {
        return selectedProduct;
    }

    /**
     * Appends value as a red styled span covering the whole appended string, after the current
     * text. An empty value adds nothing.
     */
    private void appendStyledText(TextView text, String value) {
        if (!TextUtils.isEmpty(value)) {
            SpannableString span = new SpannableString(value);
            span.setSpan(new TextAppearanceSpan(context, R.style.textStyle2Red), 0, value.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(span);
        }
    }

    /**
     * Splits the rate into up to three views: part 1 or, if empty, the full rate string; part 2
     * with a strike line; part 3 after a leading space. Parts 2 and 3 are hidden when empty.
     */
    private void bindRateTexts(ViewHolder holder, Products product) {
        // part 1
        if (!TextUtils.isEmpty(product.loan_rate_str_part1)) {
            holder.monthlyFeeText.setText(product.loan_rate_str_part1);
        } else {
            holder.monthlyFeeText.setText(product.loan_rate_str);
        }

        //part 2
        if (!TextUtils.isEmpty(product.loan_rate_str_part2)) {
            holder.monthlyFeeText1.setText(product.loan_rate_str_part2);
            // setFlags replaces the paint's whole flag set with the strike flag alone, rather than
            // adding it to the existing flags.
            holder.monthlyFeeText1.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            holder.monthlyFeeText1.setVisibility(View.VISIBLE);
        } else {
            holder.monthlyFeeText1.setVisibility(View.GONE);
        }

        // part 3
        if (!TextUtils.isEmpty(product.loan_rate_str_part3)) {
            holder.monthlyFeeText2.setText(" " + product.loan_rate_str_part3);
            holder.monthlyFeeText2.setVisibility(View.VISIBLE);
        } else {
            holder.monthlyFeeText2.setVisibility(View.GONE);
        }
    }

    /**
     * With no tags, the divider line follows the marks layout's visibility and the tag area is
     * hidden. Otherwise both show, and a fresh FastLoanTagsAdapter is set on every bind.
     */
    private void bindTags(ViewHolder holder, Products product) {
        List<TagItem> list = product.tags;
        if (list == null || list.isEmpty()) {
            if (holder.productMarksLayout != null && holder.productMarksLayout.getVisibility() == View.VISIBLE) {
                holder.dividerLine.setVisibility(View.VISIBLE);
            } else {
                holder.dividerLine.setVisibility(View.GONE);
            }
            holder.oldUserArea.setVisibility(View.GONE);
            return;
        }
        holder.dividerLine.setVisibility(View.VISIBLE);
        holder.oldUserArea.setVisibility(View.VISIBLE);
        FastLoanTagsAdapter tagsAdapter = new FastLoanTagsAdapter(context, list);
        holder.tagList.setAdapter(tagsAdapter);
    }

    /**
     * A server-supplied btn_style wins: its color, text and optional subdesc drive the button.
     * Without it, product_status picks a fixed background, color and label, and unknown statuses
     * get the same look as status 0. Both paths end by attaching the click router.
     */
    private void bindActionButton(final ViewHolder holder, final Products product,
                                  final int position) {
        if (product.btn_style != null) {
            // Large-loan products, with sub type 1 and product_type "1" (the same test that gives
            // view type 1), get an end arrow and no background instead of a styled button.
            if (product.product_sub_type == 1 && "1".equals(product.product_type)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.homepage_icon_go);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.applyButton.setCompoundDrawables(null, null, drawable, null);
                holder.applyButton.setBackgroundResource(0);
                holder.applyButton.setCompoundDrawablePadding(5);
            } else {
                if ("0".equals(product.btn_style.type)) {
                    holder.applyButton.setBackgroundResource(R.drawable.fast_loan_list_tag1);
                } else if ("1".equals(product.btn_style.type)) {
                    holder.applyButton.setBackgroundResource(R.drawable.fast_loan_list_btn_bg);
                } else if ("2".equals(product.btn_style.type)) {
                    holder.applyButton.setBackgroundResource(R.drawable.btn_bottom_red_select);
                }
            }
            // btn_style.color must be a color string that Color.parseColor accepts; null or
            // malformed values throw.
            holder.applyButton.setTextColor(Color.parseColor(product.btn_style.color));
            holder.applyButton.setText(product.btn_style.text);

            // An empty subdesc clears the text and sets INVISIBLE whatever the buttons list holds.
            // INVISIBLE keeps the line's space in the layout.
            if (TextUtils.isEmpty(product.btn_style.subdesc)) {
                holder.subDescText.setText("");
                if (product.buttons != null && product.buttons.size() > 0 &&
                        !TextUtils.isEmpty(product.buttons.get(0).value)) {
                    holder.subDescText.setVisibility(View.INVISIBLE);
                } else {
                    holder.subDescText.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.subDescText.setVisibility(View.VISIBLE);
                holder.subDescText.setText(product.btn_style.subdesc);
            }
            bindButtonClick(holder, product, position);
        } else {
            // This status table is used only when btn_style is absent. Statuses 6 and 7 share one
            // look, and so do 11 and 12.
            if ("11".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.btn_bottom_red_select);
                holder.applyButton.setTextColor(Color.parseColor("#ffffff"));
                holder.applyButton.setText("一键拿钱");
                holder.subDescText.setText("免审资质");
            } else if ("0".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.fast_loan_list_tag1);
                holder.applyButton.setTextColor(Color.parseColor("#fa5d5e"));
                holder.applyButton.setText("申请贷款");
                holder.subDescText.setText("");
            } else if ("1".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.fast_loan_list_btn_bg);
                holder.applyButton.setTextColor(Color.parseColor("#999999"));
                holder.applyButton.setText("人数已满");
                holder.subDescText.setText("");
            } else if ("2".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.btn_bottom_red_select);
                holder.applyButton.setTextColor(Color.parseColor("#ffffff"));
                holder.applyButton.setText("补充材料");
                holder.subDescText.setText("完成即可申请");
            } else if ("3".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.fast_loan_list_btn_bg);
                holder.applyButton.setTextColor(Color.parseColor("#999999"));
                holder.applyButton.setText("无法申请");
                holder.subDescText.setText("");
            } else if ("4".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.fast_loan_list_tag1);
                holder.applyButton.setTextColor(Color.parseColor("#fa5d5e"));
                holder.applyButton.setText("查账还款");
                holder.subDescText.setText("已放款");
            } else if ("5".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.fast_loan_list_tag1);
                holder.applyButton.setTextColor(Color.parseColor("#fa5d5e"));
                holder.applyButton.setText("查看进度");
                holder.subDescText.setText("进行中");
            } else if ("6".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.btn_bottom_red_select);
                holder.applyButton.setTextColor(Color.parseColor("#ffffff"));
                holder.applyButton.setText("极速申请");
                holder.subDescText.setText("免审资质");
            } else if ("7".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.btn_bottom_red_select);
                holder.applyButton.setTextColor(Color.parseColor("#ffffff"));
                holder.applyButton.setText("极速申请");
                holder.subDescText.setText("免审资质");
            } else if ("9".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.fast_loan_list_tag1);
                holder.applyButton.setTextColor(Color.parseColor("#fa5d5e"));
                holder.applyButton.setText("查看进度");
                holder.subDescText.setText("审批拒绝");
            } else if ("10".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.fast_loan_list_tag1);
                holder.applyButton.setTextColor(Color.parseColor("#fa5d5e"));
                holder.applyButton.setText("查看进度");
                holder.subDescText.setText("贷款已取消");
            } else if ("12".equals(product.product_status)) {
                holder.applyButton.setBackgroundResource(R.drawable.btn_bottom_red_select);
                holder.applyButton.setTextColor(Color.parseColor("#ffffff"));
                holder.applyButton.setText("一键拿钱");
                holder.subDescText.setText("免审资质");
            } else {
                holder.applyButton.setBackgroundResource(R.drawable.fast_loan_list_tag1);
                holder.applyButton.setTextColor(Color.parseColor("#fa5d5e"));
                holder.applyButton.setText("申请贷款");
                holder.subDescText.setText("");
            }
            bindButtonClick(holder, product, position);
        }
    }

    /**
     * Shows the first feedback button's value under the row. Status "1" makes it a blue link whose
     * tap logs and opens the dialog; any other status greys the text and disables the button. With
     * no buttons, only the text is hidden.
     */
    private void bindBlackFeedback(final ViewHolder holder, final Products product,
                                   final int position) {
        holder.refuseReasonText.setVisibility(View.GONE);
        if (product == null) {
            return;
        }
        if (product.buttons != null && product.buttons.size() != 0 && product.buttons.get(0) != null) {
            holder.refuseReasonText.setVisibility(View.VISIBLE);
            holder.refuseReasonText.setText(product.buttons.get(0).value);
            if ("1".equals(product.buttons.get(0).status)) {
                holder.refuseReasonText.setTextColor(context.getResources().getColor(R.color.load_main_bule));
                holder.blackFeedbackButton.setEnabled(true);
                holder.blackFeedbackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("productID", product.product_id);
                        map.put("user_id", AccountManager.getInstance().getUserid());
                        RLog.d("loan_taojinyun_index", "loan_index_blacklist_reason", map);
                        showBlackFeedbackDialog(product);
                    }
                });
            } else {
                holder.refuseReasonText.setTextColor(0xFF999999);
                holder.blackFeedbackButton.setEnabled(false);
            }
        }
    }

    /**
     * Needs a first button whose dialog holds at least one choice. Choices with action "1" label
     * OK and those with "0" label cancel; a later choice with the same action replaces an earlier
     * one. With a single choice, cancel is hidden and OK shows that choice's text whatever its
     * action.
     */
    private void showBlackFeedbackDialog(final Products product) {
        if (product.buttons == null || product.buttons.size() == 0) {
            return;
        }
        BlackFeedbackButtons button = product.buttons.get(0);
        if (button == null || button.dialog == null || button.dialog.buttons.size() == 0) {
            return;
        }
        final BlackFeedbackDialog dialog = new BlackFeedbackDialog(context);
        String text1 = "";
        String text2 = "";
        for (int i = 0; i < button.dialog.buttons.size(); i++) {
            if ("0".equals(button.dialog.buttons.get(i).action)) {
                text2 = button.dialog.buttons.get(i).text;
            } else if ("1".equals(button.dialog.buttons.get(i).action)) {
                text1 = button.dialog.buttons.get(i).text;
            }
        }
        dialog.setDialogText(button.dialog.text);
        dialog.setDialogTitle(button.dialog.title);

        if (button.dialog.buttons.size() == 1) {
            dialog.hideCancelButton();
            dialog.setOkButtonText((CharSequence) button.dialog.buttons.get(0).text);
        } else {
            if (!TextUtils.isEmpty(text1)) {
                dialog.setOkButtonText((CharSequence) text1);
            }
            if (!TextUtils.isEmpty(text2)) {
                dialog.setCancelButtonText((CharSequence) text2);
            } else {
                dialog.hideCancelButton();
            }
        }
        // OK submits action "1" and cancel submits "0"; dismissing the dialog any other way sends
        // nothing.
        dialog.setDialogClickListener(new BaseDialogClickListener() {
            @Override
            public void onClickOk() {
                submitFeedback("1", product);
                dialog.dismissDialog();
            }

            @Override
            public void onClickCancel() {
                submitFeedback("0", product);
                dialog.dismissDialog();
            }

            @Override
            public void onClickDismiss() {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Posts the product id, the first button's code and the chosen action. On success the first
     * button is marked done, with status "0" and a fixed value, and what=8 goes to the owner's
     * handler. Once status is "0", the feedback link is disabled on the next bind and taps no
     * longer open the dialog. A failure changes nothing.
     */
    private void submitFeedback(String action, final Products product) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", product.product_id);
        params.put("feedback_code", product.buttons.get(0).code);
        params.put("feedback_action", action);
        HttpRequest request = new HttpRequest(HttpUrl.BLACK_FEEDBACK, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<String>() {
            @Override
            public void onSuccess(String responseObj) throws Exception {
                handleFeedbackResult(responseObj);
            }

            @Override
            protected void onFailure(Rong360AppException e) {

            }

            public void handleFeedbackResult(String responseObj) throws Exception {
                product.buttons.get(0).status = "0";
                product.buttons.get(0).value = "已反馈";
                Message message = handler.obtainMessage();
                message.what = 8;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Creates the helper once per adapter and hands it the product's recommended data.
     */
    private void showRongyihuaProduct(RecommProducts recommProducts) {
        if (rongyihuaUtil == null) {
            rongyihuaUtil = new RongyihuaUtil(context);
        }
        rongyihuaUtil.handleRecommProducts(recommProducts);
    }

    /**
     * Routes a button tap in fixed order: the status 3 block, type "ryh", active feedback, then
     * next_btn values 1 to 8, and the first match wins. Every path except the blocked one ends in
     * reportProductClick, even when next_btn matches no value.
     */
    private void bindButtonClick(final ViewHolder holder, final Products product,
                                 final int position) {
        holder.applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(logTag)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("productID", product.product_id);
                    map.put("productStatus", product.product_status);
                    RLog.d(logTag, "choose_product", map);
                }
                logRecommendChoice(product, position, true);
                // Checked after the two log calls, so a blocked tap is still logged but skips
                // routing and reportProductClick.
                if ("3".equals(product.product_status) && sourcePageType == 2) {
                    ToastUtil.show("该产品不可申请");
                    return;
                }
                if ("ryh".equals(product.type)) {
                    showRongyihuaProduct(product.ryh_data);
                } else if (product.buttons != null && product.buttons.size() > 0 &&
                        "1".equals(product.buttons.get(0).status)) {
                    // Active feedback takes priority over next_btn: the tap logs and opens the
                    // dialog instead of navigating.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("productID", product.product_id);
                    map.put("user_id", AccountManager.getInstance().getUserid());
                    RLog.d("loan_taojinyun_index", "loan_index_blacklist_reason", map);

                    showBlackFeedbackDialog(product);
                } else if ("1".equals(product.next_btn) || "2".equals(product.next_btn)) {
                    // next_btn 1 and 2 are left to the owning screen through the handler, with the
                    // product as the message object.
                    Message message = handler.obtainMessage();
                    message.what = 7;
                    message.obj = product;
                    handler.sendMessage(message);
                } else if ("3".equals(product.next_btn)) {
                    // Starts the apply request that leads to polling when it succeeds.
                    requestOldUserApply(product);
                } else if ("4".equals(product.next_btn)) {//申请贷款快照
                    Intent intent = new Intent(context, FastLoanProductsDesActivity.class);
                    intent.putExtra("product_id", product.product_id);
                    intent.putExtra("apply_from", applyFrom);
                    context.startActivity(intent);
                } else if ("5".equals(product.next_btn)) {//订单快照详情
                    if ("1".equals(product.tjy_product_type) || "2".equals(product.tjy_product_type)) {
                        WebViewActivity.invoke(context, product.order_url, "订单详情");
                    } else {
                        LoanTaojinOrderDesActivity.start(context, product.order_id, product.product_type);
                    }
                } else if ("6".equals(product.next_btn)) {//极速申请
                    // applyinfo "new" picks one plugin target and also passes order_id; any other
                    // value, including null, picks the other target without order_id.
                    if ("new".equals(product.applyinfo)) {
                        Intent intent = new Intent();
                        intent.putExtra("product_id", product.product_id);
                        intent.putExtra("order_id", product.order_id);
                        intent.putExtra("apply_from", applyFrom);
                        intent.putExtra("next_btn", product.next_btn);
                        intent.putExtra("product_type", product.product_type);
                        intent.putExtra("product_status", product.product_status);
                        InVokePluginUtils.inVokeActivity(context, 47, intent);
                    } else {//老流程
                        Intent intent = new Intent();
                        intent.putExtra("product_id", product.product_id);
                        intent.putExtra("apply_from", applyFrom);
                        intent.putExtra("next_btn", product.next_btn);
                        intent.putExtra("product_type", product.product_type);
                        intent.putExtra("product_status", product.product_status);
                        InVokePluginUtils.inVokeActivity(context, 34, intent);
                    }
                } else if ("7".equals(product.next_btn)) {//免审速贷
                    Intent intent = new Intent(context, LoanConfirmFastProActivity.class);
                    intent.putExtra("product_id", product.product_id);
                    intent.putExtra("group_id", product.group_id);
                    context.startActivity(intent);
                } else if ("8".equals(product.next_btn)) {
                    Intent intent = new Intent();
                    intent.putExtra("product_id", product.product_id);
                    intent.putExtra("order_id", product.order_id);
                    // The activity is opened by class name, so if no such activity is declared,
                    // startActivity throws ActivityNotFoundException.
                    intent.setClassName(context, "com.bravirel.pieceincome.activity.RefillApplyInfoActivity");
                    context.startActivity(intent);
                }
                reportProductClick(product);
            }
        });
    }

    /**
     * Whole-row tap for types 0 and 3. It mirrors bindButtonClick but routes on product.next for
     * values 1 to 7 and on next_btn for 8, has no feedback-dialog branch, and logs choose_product
     * under logTag or else under an event chosen by the activity ref.
     */
    private void setRowClick(View convertview, final Products product, final int position) {
        convertview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                logRecommendChoice(product, position, false);
                if ("ryh".equals(product.type)) {
                    showRongyihuaProduct(product.ryh_data);
                } else {
                    // param_map carries click_area "1" to mark a row tap, and only the LoanLog
                    // calls below send it.
                    String status = product.product_status;
                    String productId = product.product_id;
                    Map<String, String> param_map = new HashMap<String, String>();
                    param_map.put("productID", productId);
                    param_map.put("productStatus", status);
                    param_map.put("click_area", "1");//该参数只有行点击才会回传
                    // The recommend log above has already run, but for a blocked tap the logTag
                    // and LoanLog events below are skipped.
                    if ("3".equals(product.product_status) && sourcePageType == 2) {
                        ToastUtil.show("该产品不可申请");
                        return;
                    }
                    if (!TextUtils.isEmpty(logTag)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("productID", product.product_id);
                        map.put("productStatus", product.product_status);
                        RLog.d(logTag, "choose_product", map);
                    } else if (loansActivity != null && !"credit_homepage_recommend".equals(applyFrom) &&
                            !"credit_homepage_topnav".equals(applyFrom) && !"credit_repayment".equals(applyFrom)) {
                        LoanLog.onEvent("quick_loan", "choose_product", param_map);
                    } else if (notTabActivity != null) {
                        LoanLog.onEvent("loan_home_page_new", "choose_product", param_map);
                    }
                    if ("1".equals(product.next) || "2".equals(product.next)) {
                        Message message = handler.obtainMessage();
                        message.what = 7;
                        message.obj = product;
                        handler.sendMessage(message);
                    } else if ("3".equals(product.next)) {// 老用户
                        requestOldUserApply(product);
                    } else if ("4".equals(product.next)) {//申请贷款快照
                        Intent intent = new Intent(context,
                                FastLoanProductsDesActivity.class);
                        intent.putExtra("product_id", product.product_id);
                        intent.putExtra("apply_from", applyFrom);
                        context.startActivity(intent);
                    } else if ("5".equals(product.next)) {//订单快照详情
                        if ("1".equals(product.tjy_product_type) || "2".equals(product.tjy_product_type)) {
                            WebViewActivity.invoke(context, product.order_url, "订单详情");
                        } else {
                            LoanTaojinOrderDesActivity.start(context, product.order_id, product.product_type);
                        }
                    } else if ("6".equals(product.next)) {//极速申请
                        // Row taps pass fewer extras than button taps here: no next_btn and no
                        // product_type.
                        if ("new".equals(product.applyinfo)) {
                            Intent intent = new Intent();
                            intent.putExtra("product_id", product.product_id);
                            intent.putExtra("order_id", product.order_id);
                            intent.putExtra("apply_from", applyFrom);
                            intent.putExtra("product_status", product.product_status);
                            InVokePluginUtils.inVokeActivity(context, 47, intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("product_id", product.product_id);
                            intent.putExtra("apply_from", applyFrom);
                            intent.putExtra("product_status", product.product_status);
                            InVokePluginUtils.inVokeActivity(context, 34, intent);
                        }
                    } else if ("7".equals(product.next)) {//免审速贷
                        Intent intent = new Intent(context, LoanConfirmFastProActivity.class);
                        intent.putExtra("product_id", product.product_id);
                        intent.putExtra("group_id", product.group_id);
                        context.startActivity(intent);
                    } else if ("8".equals(product.next_btn)) {
                        Intent intent = new Intent();
                        intent.putExtra("product_id", product.product_id);
                        intent.putExtra("order_id", product.order_id);
                        intent.setClassName(context, "com.bravirel.pieceincome.activity.RefillApplyInfoActivity");
                        context.startActivity(intent);
                    }
                }
                // Reached for "ryh" rows and for every unblocked route, including when next
                // matches no value.
                reportProductClick(product);
            }
        });
    }

    /**
     * Logs only for the three credit sources with a positive recommendCount. Example,
     * recommendCount "3": a tap at position 1 logs choose_product with rank 2, while one at
     * position 4 logs the recommend-choose event with rank 5. click_area is 0 for the button and 1
     * for the row, and login is always 1.
     */
    private void logRecommendChoice(Products product, int position, boolean isClick) {
        if (("credit_homepage_recommend".equals(applyFrom) ||
                "credit_repayment".equals(applyFrom) || "credit_homepage_topnav".equals(applyFrom))
                && Integer.parseInt(recommendCount) > 0) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("productID", product.product_id);
            map.put("productStatus", product.product_status);
            if (isClick) {
                map.put("click_area", "0");
            } else {
                map.put("click_area", "1");
            }
            map.put("login", "1");
            map.put("limit", product.loan_quota_str);
            map.put("rank", String.valueOf(position + 1));


            if (position >= Integer.parseInt(recommendCount)) {
                RLog.d("taojinyun_credit_recommend", "recommend_choose_prodcut", map);
            } else {
                RLog.d("taojinyun_credit_recommend", "choose_product", map);
            }
        }
    }

    /**
     * 行或申请按钮点击后的打点
     *
     * @param product 点击了行，或者行中的开始申请按钮
     */
    private void reportProductClick(Products product) {
        // click_area is always 0 here, even for row taps. Only one event is sent: logTag outside
        // the credit sources first, then LoanLog for a loans activity outside them, then a not-tab
        // activity, then an order-list event without parameters.
        Map<String, String> params = new HashMap<String, String>();
        params.put("click_area", "0");
        params.put("productID", product.product_id);
        params.put("productStatus", product.product_status);
        params.put("type", product.type);
        params.put("apply_from", applyFrom);

        // A non-empty type adds a source value. params is used only by the two LoanLog branches.
        if (!TextUtils.isEmpty(product.type)) {
            params.put("source", "querycredit");
        }
        if (!TextUtils.isEmpty(logTag) && !"credit_homepage_recommend".equals(applyFrom) &&
                !"credit_homepage_topnav".equals(applyFrom) && !"credit_repayment".equals(applyFrom)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("productID", product.product_id);
            map.put("productStatus", product.product_status);
            RLog.d(logTag, "choose_product", map);
        } else if (loansActivity != null && !"credit_homepage_recommend".equals(applyFrom) &&
                !"credit_homepage_topnav".equals(applyFrom) && !"credit_repayment".equals(applyFrom)) {
            LoanLog.onEvent("quick_loan", "choose_product", params);
        } else if (notTabActivity != null) {
            LoanLog.onEvent("loan_home_page_new", "choose_product", params);
        } else if (orderListActivity != null) {
            RLog.d("account_loan_entercomplete", "recommendcard_click");
        }
    }

    /**
     * Display metrics from the Context's resources, kept after initDisplayMetrix reads the pixel
     * size from them.
     */
    private DisplayMetrics dm;

    /**
     * When signed out, opens login without remembering the product; when signed in, opens the
     * apply plugin with the product id and source.
     */
    private void openApplyPage(final Products product) {
        if (!AccountManager.getInstance().isLogined()) {
            LoginActivity.invoke(context);
        } else {
            Intent intent = new Intent();
            intent.putExtra("product_id", product.product_id);
            intent.putExtra("apply_from", applyFrom);
            InVokePluginUtils.inVokeActivity(context, 34, intent);
        }
    }

    /**
     * Current poll task and its run flag. The flag is both the loop condition and the guard that
     * stops startPolling and stopPolling from acting twice; it is volatile because the task thread
     * reads it while other threads write it.
     */
    private MyAsyncTask asyncTask;
    private volatile boolean oldUserPolling = false;

    /**
     * Acts only while a poll runs. Clearing the flag ends the task's loop after its current sleep,
     * and the reference is dropped so a later startPolling creates a new task, since an AsyncTask
     * can execute only once.
     */
    public void stopPolling() {
        if (oldUserPolling && asyncTask != null) {
            oldUserPolling = false;
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    /**
     * Ignored while a poll runs, so a second tap during polling starts no second loop and the
     * product given first stays the one used.
     */
    private void startPolling(Products product) {
        if (!oldUserPolling) {
            oldUserPolling = true;
            asyncTask = new MyAsyncTask();
            asyncTask.setProduct(product);
            asyncTask.execute(new String[0]);
        }
    }

    /**
     * Shows loading, then posts the apply request with a fixed apply_from, the product id when
     * non-empty and the group id. Success starts polling and leaves loading shown until a poll
     * reply ends it; failure hides loading and opens the apply plugin directly.
     */
    private void requestOldUserApply(final Products product) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("apply_from", "yuanzidai_olduser");
        if (!TextUtils.isEmpty(product.product_id)) {
            params.put("product_id", product.product_id);
        }

        if (loansActivity != null) {
            loansActivity.showLoading();
        }
        if (notTabActivity != null) {
            notTabActivity.showLoading();
        }
        params.put("group_id", product.group_id);

        HttpRequest request = new HttpRequest(HttpUrl.OLD_USER_APPLY, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<String>() {
            @Override
            public void onSuccess(String responseObj) throws Exception {
                handleOrderResponse(responseObj);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                if (loansActivity != null) {
                    loansActivity.hideLoading();
                }
                if (notTabActivity != null) {
                    notTabActivity.hideLoading();
                }
                Intent intent = new Intent();
                intent.putExtra("product_id", product.product_id);
                intent.putExtra("apply_from", applyFrom);
                InVokePluginUtils.inVokeActivity(context, 34, intent);
            }

            // The response body is not read; any successful reply starts polling.
            public void handleOrderResponse(String responseObj) throws Exception {
                // 开始轮询
                startPolling(product);
            }
        });
    }

    /**
     * One poll round: posts an empty request and lets the reply decide. It runs on the task's
     * background thread each cycle, and the adapter lock covers only issuing the request, not the
     * reply. A failure hides loading but leaves the loop running, so the next round follows three
     * seconds later.
     */
    public synchronized void queryOldUserStatus(final Products product) {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpRequest request = new HttpRequest(HttpUrl.OLD_USER_LOOPING, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<TJOldUserLopping>() {
            @Override
            public void onSuccess(TJOldUserLopping responseObj) throws Exception {
                handleLopping(responseObj);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                if (loansActivity != null) {
                    loansActivity.hideLoading();
                }
                if (notTabActivity != null) {
                    notTabActivity.hideLoading();
                }
            }

            public void handleLopping(TJOldUserLopping lopping) throws Exception {
                // Type "0" means keep polling. Any other type ends polling and removes the loading
                // indicator that requestOldUserApply showed. After that, "1" opens jump_url in a
                // web view and "2" opens the apply page; other non-zero types only stop.
                // A reply that arrives once polling has stopped does nothing.
                if (!oldUserPolling) {
                    return;
                }
                if (!"0".equals(lopping.type)) {
                    stopPolling();
                    if (loansActivity != null) {
                        loansActivity.hideLoading();
                    }
                    if (notTabActivity != null) {
                        notTabActivity.hideLoading();
                    }
                }
                if ("1".equals(lopping.type)) {
                    WebViewActivity.invoke(context, lopping.jump_url, "确认贷款");
                }
                if ("2".equals(lopping.type)) {
                    openApplyPage(product);
                }
            }
        });
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Order of checks: divider position first, then large loan, then card, else 0. Example:
     * credit_withdraw with recommendCount "2" puts the divider layout at position 2 even if that
     * product is a card. For credit_withdraw, recommendCount must parse as a number or every call
     * throws. An empty list always gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        if ("credit_withdraw".equals(applyFrom)) {//如果是信用卡提现列表
            creditWithdrawIndex = Integer.parseInt(recommendCount);
        }

        if (getDataList() == null || getDataList().isEmpty()) {
            return 0;
        }
        // The default of -1 never equals a position, so without a divider position this check
        // never matches.
        if (position == creditWithdrawIndex) {
            return 3;
        }
        if (getDataList().get(position).product_sub_type == 1
                && "1".equals(getDataList().get(position).product_type)) {
            return 1;//大额贷
        }

        if ("3".equals(getDataList().get(position).product_type)) {
            return 2;//信用卡样式
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Both this setter and setLogPage write logTag, which turns on exposure and choose_product
     * logging under that tag.
     */
    public void setLogTag(String tag) {
        logTag = tag;
    }

    /**
     * Pixel size at construction time; the orientation at that moment decides whether the 480 by
     * 800 match applies.
     */
    private void initDisplayMetrix() {
        dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Empty by default, which styleDivider treats like any value other than "1": the thick
     * separator.
     */
    private String dividerStyle = "";

    public void setLogPage(String logPage) {
        this.logTag = logPage;
    }

    public void setDividerStyle(String style) {
        this.dividerStyle = style;
    }

    /**
     * 分割线样式重新设置
     *
     * @param view
     * @param lastId
     * @param type   1:细线  其它:粗线
     */
    private void styleDivider(View view, int lastId, String type) {
        // A layout without a divider leaves the holder field null, so the call returns without
        // change.
        if (view == null) {
            return;
        }
        // Style "1" gives a 1 px grey line; anything else gives a 10 dp light band. Both place the
        // view below lastId, which needs to be a sibling in the same RelativeLayout for the rule
        // to apply.
        if ("1".equals(type)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            params.addRule(RelativeLayout.BELOW, lastId);
            view.setLayoutParams(params);
            view.setBackgroundColor(0xFFD8D9DC);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, UIUtil.INSTANCE.DipToPixels(10));
            view.setLayoutParams(params);
            // The view keeps a reference to this same params object, so adding the rule after
            // setLayoutParams still takes effect at the next layout pass.
            params.addRule(RelativeLayout.BELOW, lastId);
            view.setBackgroundColor(0xFFEFEFF4);
        }
    }
}
