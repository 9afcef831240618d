/*
 * Shows the detail page of a single loan order and turns its server data into screen content and
 * next-step navigation. Each time the page resumes it requests the order detail and a fast-loan
 * product list; the order reply fills the step bar, the status line, the product block and an
 * optional scrolling marquee. The fast-loan reply fills the recommendation view, falling back to a
 * standard product request when it fails or is empty. Clicks and handler messages then route the
 * user to screens, web pages or plugin targets chosen from string codes in the last loaded order.
 * The marquee alternates two text views through chained animation callbacks that keep starting
 * each other.
 */
package com.bravirel.loans.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.piinfo.PieceIncomeStatusInfo;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.utils.RandomValueUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.domain.OrderDesData;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.ProductList;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.LoanTaojinJumpUtil;
import com.bravirel.loans.widgets.OrderListRecommProView;
import com.bravirel.srouter.annotation.SRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order detail screen. The base activity calls setLayout, initData, initViews, bindListeners and
 * initAfterViews. onResume then loads data, and the handler field carries navigation requests from
 * this class and from the recommendation view.
 */
@SRouter
public class OrderListDesActivity extends LoansBaseActivity implements View.OnClickListener {
    /**
     * Read from the "order_id" intent extra in initData; it is the only parameter of the detail
     * request and is also forwarded to most screens launched from here.
     */
    private String orderId;//订单id
    private TextView bankNameText;//产品名称
    private TextView stateDesText;//订单状态
    private TextView applyButton;//下一步按钮
    private ImageView productIcon;//产品icon
    private TextView orderTimeText;
    private FrameLayout scrollTipLayout;//滚动提示区域
    private TextView tipZeroText;//首条滚动提示
    private TextView tipFirstText;//轮播滚动提示一
    private TextView tipSecondText;//轮播滚动提示二
    private LinearLayout processLayout;//步骤控件容器
    private LinearLayout processTimeLayout;//步骤时间容器
    private TextView eduLabel;//额度name
    private TextView eduValue;//额度
    private TextView termLabel;//期数name
    private TextView termValue;//期数
    private TextView monthlyPayLabel;//还款额name
    private TextView monthlyPayValue;//还款额
    private LinearLayout callInfoLayout;//联系方式
    private TextView phoneNumText;//联系方式
    private TextView subPhoneNumText;//转接
    private TextView helpFeedbackText;//帮助反馈
    private TextView serviceTipText;//服务提示
    private LinearLayout mainLayout;
    /**
     * Set only when the detail request succeeds, so it stays null until then; onClick returns
     * early for the apply and help actions while it is null.
     */
    private OrderDesData orderDesData;
    private OrderListRecommProView recommendProView;//推荐产品
    private LoanTaojinJumpUtil taojinJumpUtil;
    /**
     * Read from the "product_type" extra and sent as "product_type" in the page-start and
     * button-click log maps.
     */
    private String productType;
    private int loadCount = 0;
    /**
     * True until the first intro tip has waited its 2 seconds; showOrderData starts the intro only
     * while it is true, and only resetTips sets it back.
     */
    private boolean firstTipPending = true;
    /**
     * 打开订单详情
     *
     * @param context
     * @param order_id
     */
    public static void startOrderDetail(Context context, String order_id ,String product_type) {
        // The two extras set here are exactly the keys initData reads, so callers that build their
        // own intent must use the same names.
        Intent intent = new Intent(context, OrderListDesActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("product_type", product_type);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_order_list_des_layout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) throws Exception {
        this.taojinJumpUtil = new LoanTaojinJumpUtil();
        // A missing extra leaves orderId null, and the detail request is then sent with a null
        // "order_id" value.
        this.orderId = getIntent().getStringExtra("order_id");
        this.productType = getIntent().getStringExtra("product_type");
        pageTitle = "订单详情";
        HashMap hashMap = new HashMap();
        hashMap.put("product_type", productType);
        // Page-start event tagged with the product type; logged once per creation, not on each
        // resume.
        RLog.d("count_loan_detail", "page_start", hashMap);
    }

    @Override
    protected void initViews() {
        mainLayout = findViewById(R.id.ll_main);
        // Clearing focus and making the root focusable in touch mode lets the root take focus, so
        // focus does not rest on a child view when the page opens.
        mainLayout.clearFocus();
        mainLayout.setFocusableInTouchMode(true);

        scrollTipLayout = findViewById(R.id.fl_scroll_tip);
        tipZeroText = findViewById(R.id.mt_tip_zero);
        tipFirstText = findViewById(R.id.mt_tip);
        tipSecondText = findViewById(R.id.mt_tip_second);
        processLayout = findViewById(R.id.ll_process);
        processTimeLayout = findViewById(R.id.ll_process_time);
        stateDesText = findViewById(R.id.tv_state_des);
        applyButton = findViewById(R.id.tvApply);
        productIcon = findViewById(R.id.iv_icon);
        bankNameText = findViewById(R.id.bank_name);
        orderTimeText = findViewById(R.id.order_time);
        eduLabel = findViewById(R.id.tv_edu_text);
        eduValue = findViewById(R.id.tv_edu);
        termLabel = findViewById(R.id.tv_qixian_text);
        termValue = findViewById(R.id.tv_qixian);
        monthlyPayLabel = findViewById(R.id.tv_monthly_pay_text);
        monthlyPayValue = findViewById(R.id.tv_monthly_pay);
        callInfoLayout = findViewById(R.id.call_info);
        phoneNumText = findViewById(R.id.tv_phone_num);
        subPhoneNumText = findViewById(R.id.tv_sub_phone_num);
        helpFeedbackText = findViewById(R.id.helpe_feedback);
        serviceTipText = findViewById(R.id.service_tip_tv);
        recommendProView = findViewById(R.id.recommend_product);
        // The recommendation view gets this activity's handler, so the messages it posts reach
        // handleMessage below and use the codes handled there.
        recommendProView.setHandler(handler);
        recommendProView.setPageName("account_loan_detail");
        recommendProView.setApply_from("");
        recommendProView.setApplyBtnClickListener(new OrderListRecommProView.ApplyBtnClickListener() {
        });
    }

    @Override
    protected void bindListeners() {
        // All four views share this activity as their listener; onClick tells them apart by
        // reference.
        applyButton.setOnClickListener(this);
        phoneNumText.setOnClickListener(this);
        serviceTipText.setOnClickListener(this);
        helpFeedbackText.setOnClickListener(this);
    }

    @Override
    protected void initAfterViews() {

    }

    @Override
    protected void onResume() {
        // Both loads run on every resume, not only the first, so coming back from a launched flow
        // shows the refreshed order status and recommendations.
        super.onResume();
        loadOrderDetail();
        loadFastLoanProducts();
        // Credit entries are rebound into the recommendation view on each resume under the same
        // page name given to the view in initViews.
        new OrderListActivity.CreditEnterUtil().bindCreditEntries(recommendProView, this, "account_loan_detail");
    }

    /**
     * The handler is created on the main thread with the activity, so every message runs on the UI
     * thread after the call that posted it has returned.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the page has been destroyed or is finishing are dropped,
            // so no screen is launched from a dead page.
            if (OrderListDesActivity.this.destroyed || OrderListDesActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 7://快贷
                    // msg.obj must be a FastLoanProductList.Products for what 7, or the cast
                    // throws. next_btn "1" opens the direct-train screen, "2" jumps through the
                    // jump util, and any other value does nothing.
                    FastLoanProductList.Products product = (FastLoanProductList.Products) msg.obj;
                    if ("1".equals(product.next_btn)) {
                        Intent intent = new Intent(OrderListDesActivity.this, LoanDerectTrainActivity.class);
                        intent.putExtra("apply_from", "order_list");
                        intent.putExtra("source", "loan_taojinyun_index");
                        startActivity(intent);
                    } else if ("2".equals(product.next_btn)) {
                        taojinJumpUtil.jumpToProduct(product.product_id, "quick_loan_p2p", OrderListDesActivity.this);
                    }


                    break;
                // Posted by handleOnlineJinjian with the order's LoanInfo as msg.obj. The progress
                // dialog is dismissed first, then one plugin target is chosen from action_type.
                case -1:
                    dismissProgressDialog();
                    // Values other than 1001, 1002 and 1003, including a null action_type, open
                    // the same target as 1002.
                    OrderDesData.LoanInfo obj = (OrderDesData.LoanInfo) msg.obj;
                    if ("1001".equals(obj.action_type)) {
                        Intent intent = new Intent();
                        intent.putExtra("orderId", OrderListDesActivity.this.orderId);
                        intent.putExtra("cType", "2");
                        InVokePluginUtils.inVokeActivity(OrderListDesActivity.this, 67, intent);
                    } else if ("1002".equals(obj.action_type)) {
                        Intent intent = new Intent();
                        intent.putExtra("productId", obj.product_id);
                        intent.putExtra("orderId", OrderListDesActivity.this.orderId);
                        intent.putExtra("cityId", obj.city_id);
                        intent.putExtra("cityName", obj.city_name);
                        InVokePluginUtils.inVokeActivity(OrderListDesActivity.this, 65, intent);
                    } else if ("1003".equals(obj.action_type)) {
                        Intent intent = new Intent();
                        intent.putExtra("orderId", OrderListDesActivity.this.orderId);
                        InVokePluginUtils.inVokeActivity(OrderListDesActivity.this, 41, intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("productId", obj.product_id);
                        intent.putExtra("orderId", OrderListDesActivity.this.orderId);
                        intent.putExtra("cityId", obj.city_id);
                        intent.putExtra("cityName", obj.city_name);
                        InVokePluginUtils.inVokeActivity(OrderListDesActivity.this, 65, intent);
                    }

                    break;
                // Posted by applyProduct with a product id string that is neither empty nor "0";
                // the id goes on as "product_id" with a fixed apply source.
                case 8://申请
                    dismissProgressDialog();
                    String p_id = (String) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra("product_id", p_id);
                    intent.putExtra("apply_from", "center_buchong");
                    InVokePluginUtils.inVokeActivity(OrderListDesActivity.this, 34, intent);
                    break;

            }
        }
    };

    /**
     * Shows the loading view, posts the order id, and either renders the reply or puts up a
     * tap-to-retry view. The retry runs this same method again, so any number of retries is
     * allowed.
     */
    private void loadOrderDetail() {
        showLoadingView("");
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        HttpUtilNew.execute(new HttpRequest(HttpUrl.ORDER_DETAIL, map, true, false, false), new HttpResponseHandler<OrderDesData>() {
            @Override
            public void onSuccess(OrderDesData orderDesData)throws Exception {
                onOrderLoaded(orderDesData);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                // A failed load leaves orderDesData as it was, so buttons keep acting on an
                // earlier reply if one arrived.
                OrderListDesActivity.this.showLoadFailView("获取数据失败，点击重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOrderDetail();
                    }
                });
            }

            public void onOrderLoaded(OrderDesData data)throws Exception {
                hideLoadingView();
                // Stored before rendering so click handlers use the same reply that is on screen.
                OrderListDesActivity.this.orderDesData = data;
                showOrderData(data);
            }
        });

    }

    /**
     * Renders a reply; a null reply changes nothing. Steps, status and product block are drawn
     * whenever present, but the marquee and service tip are touched only when product_info is
     * present, so without it they keep their previous state.
     */
    private void showOrderData(OrderDesData orderDesData) {
        if (orderDesData != null) {
            fillProcessSteps(orderDesData.steps);
            showOrderStatus(orderDesData.loan_info);
            showProductInfo(orderDesData.loan_info);
            final OrderDesData data = orderDesData;
            if (orderDesData.product_info != null) {
                // The marquee shows only when show_applied_marquee is exactly "1"; every other
                // value, empty included, hides the whole tip area.
                if (!TextUtils.isEmpty(orderDesData.product_info.show_applied_marquee) && "1".equals(orderDesData.product_info.show_applied_marquee)) {
                    scrollTipLayout.setVisibility(View.VISIBLE);
                    // Only the first successful load after creation (or after resetTips) starts
                    // the intro tip. Later reloads from onResume leave the running animation chain
                    // alone instead of starting a second one.
                    if (firstTipPending) {
                        tipZeroText.setText(buildTipText(orderDesData));
                        tipZeroText.setVisibility(View.VISIBLE);
                        tipFirstText.setVisibility(View.GONE);
                        tipSecondText.setVisibility(View.GONE);
                        // The intro tip stays still for 2000 ms before it slides out and hands
                        // over to the alternating pair.
                        tipZeroText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared before the slide starts, so a reload landing during or
                                // after the animation does not restart the intro.
                                firstTipPending = false;
                                DisplayMetrics metrics = CommonUtil.getDisplayMetrics();
                                slideTipOut(tipZeroText, tipFirstText, tipZeroText.getLeft(), -metrics.widthPixels, data);
                            }
                        }, 2000);
                    }
                } else {
                    scrollTipLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(orderDesData.service_tips)) {
                    serviceTipText.setText(orderDesData.service_tips);
                    serviceTipText.setVisibility(View.VISIBLE);
                } else {
                    serviceTipText.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Slides the intro tip left off screen and, 1 second after the slide begins, starts the first
     * right-to-left pass. The startX and endX parameters are not read; the distance comes from the
     * view's own right edge.
     */
    public void slideTipOut(final TextView currentTip, final TextView nextTip,
                            float startX, float endX, final OrderDesData data) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -currentTip.getRight(),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        // The slide lasts 7 seconds, moving the view left by its right coordinate so it ends fully
        // past the left edge.
        animation.setDuration(7000);
        animation.setStartOffset(currentTip.getLeft());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                DisplayMetrics metrics = CommonUtil.getDisplayMetrics();
                // The follow-up runs 1000 ms after the slide starts, so the first rolling tip
                // enters while the intro is still leaving.
                nextTip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayMetrics metrics1 = CommonUtil.getDisplayMetrics();
                        nextTip.setVisibility(View.VISIBLE);
                        // Always starts the pair with tipFirstText as the mover and tipSecondText
                        // as the one it will trigger, whatever views were passed in. The 50 px
                        // margin from screen width becomes the next start offset.
                        scrollTipFromRight(tipFirstText,
                                tipSecondText, metrics1.widthPixels - 50,
                                -currentTip.getWidth(), data);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide, the intro view is hidden and its animation cleared so it cannot
                // snap back into place.
                currentTip.setVisibility(View.GONE);
                tipZeroText.clearAnimation();

            }
        });
        currentTip.startAnimation(animation);
    }

    /**
     * Moves a tip from the parent's right edge to its left over 14 seconds with new random text,
     * and 6 seconds after starting, hands over to scrollTipFromLeft with the two views swapped.
     * The pair keeps calling each other, so the marquee never stops by itself.
     */
    public void scrollTipFromRight(final TextView currentTip,
                                   final TextView nextTip, float startOffsetX, float endX,
                                   final OrderDesData data) {

        // Parent-relative values run from 1.0 to -1.0, so the tip enters at the parent's right
        // edge and leaves a full parent width to the left, whatever the tip's own width.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(14000);
        // startOffsetX is a pixel count used as milliseconds of delay; with a 1080 px wide screen
        // the caller passes 1080 - 50 = 1030, so the pass starts about one second after
        // startAnimation.
        animation.setStartOffset((long) startOffsetX);
        final DisplayMetrics metrics = CommonUtil.getDisplayMetrics();
        tipZeroText.setVisibility(View.GONE);
        // Text is rebuilt on every pass, so each appearance shows a new random phone, minute count
        // and amount.
        currentTip.setText(buildTipText(data));


        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The partner starts 6 seconds into this 14 second pass, so both tips are on
                // screen during part of each pass.
                nextTip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextTip.setVisibility(View.VISIBLE);
                        scrollTipFromLeft(nextTip, currentTip,
                                metrics.widthPixels - 50, -currentTip.getWidth(), data);
                    }
                }, 6000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Moves the finished tip by endX - startX and hides it, so it does not flash back
                // at its layout position before its next pass.
                resetTipPosition(currentTip, startOffsetX, endX);
                tipFirstText.clearAnimation();

            }
        });

        currentTip.startAnimation(animation);
    }


    /**
     * Mirror of scrollTipFromRight: the same right-to-left movement, timing and text rebuild, but
     * it clears tipSecondText on end and hands back to scrollTipFromRight with the views swapped
     * again.
     */
    public void scrollTipFromLeft(final TextView currentTip,
                                  final TextView nextTip, float startOffsetX, float endX, final OrderDesData data) {
        // Despite the method name, the values are the same as in scrollTipFromRight, so this pass
        // also moves right to left.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(14000);
        animation.setStartOffset((long) startOffsetX);
        tipZeroText.setVisibility(View.GONE);
        currentTip.setText(buildTipText(data));
        final DisplayMetrics metrics = CommonUtil.getDisplayMetrics();

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                nextTip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextTip.setVisibility(View.VISIBLE);
                        // Swapping nextTip and currentTip here and in scrollTipFromRight is what
                        // makes the two views take turns.
                        scrollTipFromRight(nextTip, currentTip,
                                metrics.widthPixels - 50, -currentTip.getWidth(), data);
                    }
                }, 6000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetTipPosition(currentTip, startOffsetX, endX);
                tipSecondText.clearAnimation();

            }
        });

        currentTip.startAnimation(animation);
    }

    /**
     * Shifts the view horizontally by endX - startX and hides it. For example, startX 1030 and
     * endX -400 give x = -1430, so a tip laid out at left 20 is placed at -1410, out of view.
     */
    public void resetTipPosition(TextView tip, float startX, float endX) {
        int x = (int) (endX - startX);
        int l = tip.getLeft() + x;
        int t = tip.getTop();
        int w = tip.getWidth();
        int h = tip.getHeight();
        tip.clearAnimation();
        // layout places the view directly without a layout pass; a later layout pass of the parent
        // puts it back at its measured position.
        tip.layout(l, t, l + w, t + h);
        tip.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds one marquee line from RandomValueUtil values: a phone string, a minute count from
     * getNum(1, 59) and an amount derived from loan_quota_min. Integer.parseInt throws
     * NumberFormatException when loan_quota_min is null or not a plain integer.
     */
    private String buildTipText(OrderDesData data) {
        int money = RandomValueUtil.getNumDivide100(Integer.parseInt(data.product_info.loan_quota_min), Integer.parseInt(data.product_info.loan_quota_min));
        String tel = RandomValueUtil.getTel();
        int num = RandomValueUtil.getNum(1, 59);
        String text = tel + " " + num + "分钟前 放款了" + money + "元";
        return text;
    }

    /**
     * Hides the three tips, clears their animations and re-arms the intro, so the next
     * showOrderData starts the marquee from the intro again.
     */
    public void resetTips() {
        tipZeroText.setVisibility(View.GONE);
        tipFirstText.setVisibility(View.GONE);
        tipSecondText.setVisibility(View.GONE);
        tipZeroText.clearAnimation();
        tipFirstText.clearAnimation();
        tipSecondText.clearAnimation();
        firstTipPending = true;
    }

    /**
     * 填充步骤
     *
     * @param processList
     */
    private void fillProcessSteps(List<OrderDesData.Step> processList) {
        // A null list keeps the steps from the previous load on screen, while an empty list clears
        // both rows and leaves only the leading placeholder.
        if (processList == null) {
            return;
        }
        // Both rows are cleared before refilling because this runs on every resume; without the
        // clear, each reload would append another set of steps.
        processLayout.removeAllViews();
        processTimeLayout.removeAllViews();
        // The time row always starts with a weight-1 blank cell. With n steps its weights are 1,
        // then 2 for each step but the last, then 1 for the last: 2n in all. Each time cell then
        // spans from the middle of one header to the middle of the next when headers share the
        // width equally. For n = 3: weights 1, 2, 2, 1.
        addPlaceholderStep(processTimeLayout);//添加一个空位置
        for (int i = 0; i < processList.size(); i++) {
            OrderDesData.Step step = processList.get(i);
            View processView = getLayoutInflater().inflate(R.layout.process_header_item, null);
            // Header and time cell are bound with the same index and size, so both rows agree on
            // which step is the last.
            bindStepHeader(processView, step, i, processList.size());
            processLayout.addView(processView);
            View timeView = getLayoutInflater().inflate(R.layout.order_list_des_process_time, null);
            bindStepTime(timeView, step, i, processList.size());
            processTimeLayout.addView(timeView);
        }
    }

    /**
     * 添加一个空位置
     *
     * @param processTimeLayout
     */
    private void addPlaceholderStep(LinearLayout processTimeLayout) {
        // Same layout as a real time cell, with its content made invisible rather than gone, so it
        // still takes up its weight-1 share of the row.
        View timeView = getLayoutInflater().inflate(R.layout.order_list_des_process_time, null);
        TextView tvProcessTime = timeView.findViewById(R.id.process_time);
        LinearLayout llContent = timeView.findViewById(R.id.ll_content);
        timeView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        llContent.setVisibility(View.INVISIBLE);
        processTimeLayout.addView(timeView);
    }

    /**
     * 绑定步骤头
     *
     * @param view
     * @param step
     * @param position
     * @param size
     */
    private void bindStepHeader(View view, OrderDesData.Step step, int position, int size) {
        View leftLine = view.findViewById(R.id.v_left_line);
        View rightLine = view.findViewById(R.id.v_right_line);
        TextView tvProcessStep = view.findViewById(R.id.process_step);
        View arrowRight = view.findViewById(R.id.arrow_right);
        TextView tvStepTitle = view.findViewById(R.id.text);
        View arrowUp = view.findViewById(R.id.arrow_up);
        LinearLayout llArrowRight = view.findViewById(R.id.ll_arrow_right);
        ImageView ivStepIcon = view.findViewById(R.id.iv_process_step);
        // Every header gets weight 1, so the headers share the row equally however many steps
        // there are.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvStepTitle.setText(step.text);
        // The status is matched as the strings "0", "1" and "2"; any other value leaves the
        // inflated layout's default look. The three checks are separate ifs, but one string can
        // match only one of them.
        if ("0".equals(step.status)) {//未完成状态
            leftLine.setBackgroundColor(Color.parseColor("#2b68cc"));
            rightLine.setBackgroundColor(Color.parseColor("#2b68cc"));
            llArrowRight.setVisibility(View.GONE);
            tvProcessStep.setBackgroundResource(R.drawable.bg_circle_blu);
            tvProcessStep.setText(position + "");//不做+1
            tvProcessStep.setTextColor(Color.parseColor("#adc4ff"));
            ivStepIcon.setVisibility(View.GONE);
            arrowUp.setVisibility(View.GONE);
            tvStepTitle.setTextColor(Color.parseColor("#adc4ff"));
        }
        if ("1".equals(step.status)) {//当前步骤
            leftLine.setBackgroundColor(Color.parseColor("#ffffff"));
            rightLine.setBackgroundColor(Color.parseColor("#ffffff"));
            arrowRight.setVisibility(View.VISIBLE);
            tvProcessStep.setBackgroundResource(R.drawable.bg_circle_while);
            tvProcessStep.setText(position + "");//不做+1
            tvProcessStep.setTextColor(getResources().getColor(R.color.load_main_bule));
            ivStepIcon.setVisibility(View.GONE);
            arrowUp.setVisibility(View.VISIBLE);
            tvStepTitle.setTextColor(Color.parseColor("#ffffff"));
        }
        if ("2".equals(step.status)) {//完成状态
            leftLine.setBackgroundColor(Color.parseColor("#ffffff"));
            rightLine.setBackgroundColor(Color.parseColor("#ffffff"));
            llArrowRight.setVisibility(View.GONE);
            tvProcessStep.setVisibility(View.INVISIBLE);
            ivStepIcon.setVisibility(View.VISIBLE);
            arrowUp.setVisibility(View.GONE);
            tvStepTitle.setTextColor(Color.parseColor("#ffffff"));
        }
        // Applied after the status styling so the last step never shows the trailing arrow, even
        // when it is the current step.
        if (position == size - 1) {//最后一步
            llArrowRight.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定步骤时间
     *
     * @param view
     * @param step
     * @param position
     * @param size
     */
    private void bindStepTime(View view, OrderDesData.Step step, int position, int size) {
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        TextView tvProcessTime = view.findViewById(R.id.process_time);
        // Weight 1 for the last cell balances the leading placeholder, which keeps the 2n total
        // described in fillProcessSteps.
        if (position >= size - 1) {//最后一步的时间显示为空位置
            view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            llContent.setVisibility(View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(step.desc)) {//当前步骤存在时间
                // Both branches use weight 2, so a step without a time text still keeps its slot
                // and the later times do not shift.
                view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
                tvProcessTime.setText(step.desc);
            } else {//没有时间的步骤显示为空位置
                view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
                llContent.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置订单状态文字和展示几个按钮
     */
    private void showOrderStatus(OrderDesData.LoanInfo orderInfo) {
        // With no loan_info the status line and apply button keep what an earlier load set.
        if (orderInfo == null) {
            return;
        }
        stateDesText.setText(orderInfo.order_status_text);
        //1对钩，0叹号
        if ("1".equals(orderInfo.order_status_icon)) {
            stateDesText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_duihao), null, null, null);
        }
        if ("0".equals(orderInfo.order_status_icon)) {
            stateDesText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_tanhao), null, null, null);
        }
        // is_show_button "0" hides the button and "1" shows it with button_text; any other value
        // leaves visibility as it was, starting from the layout default.
        if ("0".equals(orderInfo.is_show_button)) {
            applyButton.setVisibility(View.GONE);
        }
        if ("1".equals(orderInfo.is_show_button)) {
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText(orderInfo.button_text);
        }
    }

    /**
     * 展示产品信息
     *
     * @param orderInfo
     */
    private void showProductInfo(OrderDesData.LoanInfo orderInfo) {
        // The product block is skipped entirely when loan_info is null.
        if (orderInfo == null) {
            return;
        }
        // loadImage is inherited from the base activity and gets the icon URL exactly as received.
        loadImage(productIcon, orderInfo.product_icon);
        bankNameText.setText(orderInfo.product_name);
        orderTimeText.setText(orderInfo.create_time);
        // The whole contact row is hidden when there is no main phone number, even if an extension
        // is present.
        if (!TextUtils.isEmpty(orderInfo.banker_callphone)) {
            phoneNumText.setText(orderInfo.banker_callphone);
            phoneNumText.setVisibility(View.VISIBLE);
            callInfoLayout.setVisibility(View.VISIBLE);
        } else {
            phoneNumText.setVisibility(View.GONE);
            callInfoLayout.setVisibility(View.GONE);
        }
        // The extension is shown with a "转" prefix next to the main number.
        if (!TextUtils.isEmpty(orderInfo.banker_extphone)) {
            subPhoneNumText.setText("转" + orderInfo.banker_extphone);
            subPhoneNumText.setVisibility(View.VISIBLE);
        } else {
            subPhoneNumText.setVisibility(View.GONE);
        }

        // The first three entries fill the amount, term and monthly payment rows in that order;
        // extra entries are ignored, and missing ones leave their rows unchanged.
        if (orderInfo.apply_detail != null) {
            List<OrderDesData.ApplyDetail> applyDetail = orderInfo.apply_detail;
            if (applyDetail.size() > 0) {
                eduLabel.setText(applyDetail.get(0).title);
                eduValue.setText(applyDetail.get(0).value);
                appendStyledText(eduValue, applyDetail.get(0).unit);
            }
            if (applyDetail.size() > 1) {
                termLabel.setText(applyDetail.get(1).title);
                termValue.setText(applyDetail.get(1).value);
                appendStyledText(termValue, applyDetail.get(1).unit);
            }
            if (applyDetail.size() > 2) {
                monthlyPayLabel.setText(applyDetail.get(2).title);
                monthlyPayValue.setText(applyDetail.get(2).value);
                appendStyledText(monthlyPayValue, applyDetail.get(2).unit);
            }
        }


    }

    /**
     * 在字体后面继续加别的字体
     *
     * @param textView
     * @param msg
     */
    private void appendStyledText(TextView textView, String msg) {
        // An empty or null unit adds nothing; setText runs before this append in every caller, so
        // a reload replaces the text and never stacks units.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        SpannableString spanMsg = new SpannableString(msg);
        // The unit gets R.style.textStyle while the value keeps the view's own style; the span
        // covers the whole unit string.
        TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.textStyle);
        spanMsg.setSpan(span, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spanMsg);
    }

    /**
     * 推荐产品（标准产品)
     */
    private void loadRecommendProducts() {
        // Requests the fixed list of standard recommended products shown in the recommendation
        // view. Every parameter is a constant, so the result does not depend on this order.
        Map<String, String> map = new HashMap<>();
        map.put("application_type", "9");   //固定字段9
        map.put("loan_term", "12");
        map.put("loan_limit", "5");
        map.put("stype", "0");
        map.put("pn", "1");
        map.put("rn", "3");             //默认显示 3 个
        map.put("op_type", "4");
        map.put("standard_type", "1");//1是只标准产品
        HttpUtilNew.execute(new HttpRequest(HttpUrl.PRODUCT_LIST, map, true, false, false), new HttpResponseHandler<ProductList>() {
            @Override
            public void onSuccess(ProductList productList)throws Exception {
                onProductListLoaded(productList);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                // Failure only removes the loading view; the recommendation area keeps whatever it
                // already shows.
                hideLoadingView();
            }

            public void onProductListLoaded(ProductList productList)throws Exception {
                hideLoadingView();
                // A null or empty list leaves the recommendation view untouched instead of passing
                // it an empty list.
                if (productList == null || productList.getProduct_list() == null || productList.getProduct_list().isEmpty()) {
                    return;
                }
                recommendProView.setProductData(productList.getProduct_list());
            }
        });
    }

    /**
     * 快速贷
     */
    private void loadFastLoanProducts() {
        HashMap<String, String> params = new HashMap<>();
        // Requests fast-loan products with an empty parameter map. A failed request, or a reply
        // without taojin_product_list entries, falls back to loadRecommendProducts, so one of the
        // two lists is always asked for.
        HttpUtilNew.execute(new HttpRequest(HttpUrl.FAST_LOAN_PRODUCT_LIST, params, true, false, false), new HttpResponseHandler<FastLoanProductList>() {
            @Override
            public void onSuccess(FastLoanProductList productList)throws Exception {
                onFastLoanLoaded(productList);

            }

            @Override
            protected void onFailure(Rong360AppException e) {
                loadRecommendProducts();
            }

            public void onFastLoanLoaded(FastLoanProductList productList)throws Exception {
                // A non-empty fast-loan list logs its exposure event, plus a second event when
                // need_other_loan_btn is "1".
                if (productList != null && productList.taojin_product_list != null
                        && !productList.taojin_product_list.isEmpty()) {
                    LoanLog.onEvent("account_loan_detail", "quick_loan_recommend_product");
                    if ("1".equals(productList.need_other_loan_btn)) {
                        LoanLog.onEvent("account_loan_detail", "center_quick_loan_recommend");
                    }
                    // An empty action_type is passed on as "" rather than null.
                    if (!TextUtils.isEmpty(productList.action_type)) {
                        recommendProView.bindFastLoanData(productList.taojin_product_list, productList.action_type);
                    } else {
                        recommendProView.bindFastLoanData(productList.taojin_product_list, "");
                    }

                    //需要时同时请求标准产品
                    if ("1".equals(productList.need_stand_prdoct)) {
                        loadRecommendProducts();
                    }
                    //需要时展示信用卡推荐
                    if (!TextUtils.isEmpty(productList.need_creait) && "1".equals(productList.need_creait)) {
                        recommendProView.getRecCreditCardView();
                    }
                } else {
                    loadRecommendProducts();

                }
                if (loadCount >= 2) {
                    hideLoadingView();
                }

            }

        });
    }

    @Override
    public void onClick(View v) {
        // The apply button does nothing until a detail reply has been stored.
        if (v == applyButton) {
            if (orderDesData == null) {
                return;
            }
            onActionClick(orderDesData.loan_info);
        }
        // The ask event is logged on every tap, even when no help page can be opened.
        if (v == helpFeedbackText) {
            RLog.d("account_loan_detail", "account_loan_detail_ask");
            if (orderDesData == null || TextUtils.isEmpty(orderDesData.help_url)) {
                return;
            }
            Intent intent = new Intent();
            // The help screen is started by class name inside this package, with the order's
            // help_url and need_post set to true.
            intent.setClassName(getPackageName(), "com.bravirel.app.account.HelpAndFeedBackWebViewActivity");
            intent.putExtra("url", orderDesData.help_url);
            intent.putExtra("need_post", true);
            startActivity(intent);
        }
        if (phoneNumText == v) {
            // The number dialed is the text shown in the view, trimmed, so it is whatever
            // banker_callphone last set.
            String phoneNum = phoneNumText.getText().toString().trim();
            callPhone(phoneNum);
        }
        if (v == helpFeedbackText) {

        }
        // Every click also goes to the base activity's handler, after the checks above.
        super.onClick(v);
    }

    private void callPhone(String phoneNum) {
        // ACTION_CALL needs the CALL_PHONE permission. Without it, the dialer is opened with the
        // number instead.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + phoneNum));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phoneNum)));
        }
    }

    /**
     * Chooses the flow from with_risk_service: "3" goes to handleActionByType, "0" to the
     * measurement result page, "1" or "2" to handleOnlineJinjian. Empty or any other value does
     * nothing.
     */
    private void onActionClick(OrderDesData.LoanInfo obj) {
        if (obj == null) {
            return;
        }
        // Reads loan_info from the stored reply, which is the same object onClick passed in as
        // obj.
        String with_risk_service = orderDesData.loan_info.with_risk_service;
        if (!TextUtils.isEmpty(with_risk_service) && ("3").equals(with_risk_service)) {
            handleActionByType(orderDesData.loan_info);
        }
        if (!TextUtils.isEmpty(with_risk_service) && ("0").equals(with_risk_service)) {
            openHowMuchResult(orderDesData.loan_info);
        }
        if (!TextUtils.isEmpty(with_risk_service) && (("1").equals(with_risk_service) || ("2").equals(with_risk_service))) {
            handleOnlineJinjian(orderDesData.loan_info);
        }
    }

    /**
     * Logs the click, then walks an if-else chain where only the first matching branch runs, so
     * the order matters. Codes 22, 16, 19, 20 and 26 are checked before use_webview; codes 14, 7
     * and 8 with data_valid "0" or "1" go to the generic apply flow before their later branches.
     */
    private void handleActionByType(OrderDesData.LoanInfo obj) {
        Map<String, String> countMap = new HashMap();
        countMap.put("productID", obj.product_id);
        countMap.put("order_id", orderId);
        countMap.put("order_status", obj.order_status);
        RLog.d("account_loan_detail", "taojinyun_loan_detail_clickbutton", countMap);
        // The stored "confirm_bank_order_id" is removed first, so the bank card confirmation
        // screen starts for this order and not for an older saved one.
        if (("22").equals(obj.action_type)) {
            // 清除已保存的确认银行卡订单
            SharePManager.getInstance().remove("confirm_bank_order_id");
            Intent intent = new Intent(OrderListDesActivity.this, LoanConfirmBankCardActivity.class);
            intent.putExtra("extra", "");
            intent.putExtra("orderId", orderId);
            intent.putExtra("from_order_list", true);
            intent.putExtra("productid", obj.product_id);
            startActivity(intent);
        } else if (("16").equals(obj.action_type)) {
            //订单拒绝
            Intent intent = new Intent();
            intent.putExtra("is_reason", true);
            intent.putExtra("product_id", obj.product_id);
            intent.putExtra("apply_from", "order_refuse");
            InVokePluginUtils.inVokeActivity(this, 321, intent);
        } else if (("14").equals(obj.action_type) && "0".equals(obj.data_valid)) {
            applyProduct("");
        } else if (("14").equals(obj.action_type) && "1".equals(obj.data_valid)) {
            applyProduct("");
        } else if (("7").equals(obj.action_type) && "0".equals(obj.data_valid)) {
            applyProduct("");
        } else if (("7").equals(obj.action_type) && "1".equals(obj.data_valid)) {
            applyProduct("");
        } else if (("8").equals(obj.action_type) && "0".equals(obj.data_valid)) {
            applyProduct("");
        } else if (("8").equals(obj.action_type) && "1".equals(obj.data_valid)) {
            applyProduct("");
        } else if (("19").equals(obj.action_type)) {
            Intent intent = new Intent();
            intent.putExtra("isFromComplete", true);
            intent.putExtra("sp_type", "2");
            intent.putExtra("order_id", orderId);
            intent.putExtra("apply_from", "taojinyun_shenpi_19");
            InVokePluginUtils.inVokeActivity(this, 321, intent);
            return;
        } else if (("20").equals(obj.action_type)) {
            Intent intent = new Intent();
            intent.putExtra("isFromComplete", true);
            intent.putExtra("sp_type", "1");
            intent.putExtra("order_id", orderId);
            intent.putExtra("apply_from", "taojinyun_shenpi_20");
            InVokePluginUtils.inVokeActivity(this, 321, intent);
            return;
        } else if (("26").equals(obj.action_type)) {
            Intent intent = new Intent();
            intent.putExtra("product_id", obj.product_id);
            intent.putExtra("order_id", orderId);
            intent.setClassName(this, "com.bravirel.pieceincome.activity.LiveDetectActivity");
            startActivity(intent);
            return;
        } else if ("1".equals(obj.use_webview)) {
            if (!TextUtils.isEmpty(obj.jump_url)) {
                Intent i2 = WebViewActivity.newIntent(this, obj.jump_url, obj.button_text);
                i2.putExtra("post_string", obj.jump_url);
                startActivity(i2);
            } else {
                UIUtil.INSTANCE.showToast("跳转失败，请重试");
            }
        } else if (("2").equals(obj.action_type)) {
            applyProduct(obj.product_id);
        } else if (("1").equals(obj.action_type)) {
            applyProduct(obj.product_id);
        } else if (("7").equals(obj.action_type)) {
            applyProduct(obj.product_id);
        } else if (("14").equals(obj.action_type) || ("15").equals(obj.action_type) ||
                ("1").equals(obj.action_type) || ("8").equals(obj.action_type) ||
                ("15").equals(obj.action_type)) {
            Intent i4 = new Intent(OrderListDesActivity.this, LoanProductActivity.class);
            i4.putExtra("loan_limit", "5");
            i4.putExtra("loan_term", "12");
            i4.putExtra("op_type", "4");
            startActivity(i4);

        } else {
            if (!TextUtils.isEmpty(obj.button_text)) {
                Intent i2 = WebViewActivity.newIntent(this, "https://bigapp.example/mapi/app2web/taojinbind", obj.button_text);
                i2.putExtra("post_string", obj.button_text);
                startActivity(i2);
            }
        }
    }

    /**
     * Routes an apply request. A real id goes through the handler as what 8 to plugin 34; an empty
     * or "0" id opens plugin 321 with source "center_order_more".
     */
    private void applyProduct(String p_id) {
        // "0" is treated the same as an empty id.
        if (!TextUtils.isEmpty(p_id) && !"0".equals(p_id)) {
            Message message = handler.obtainMessage();
            message.what = 8;
            message.obj = p_id;
            handler.sendMessage(message);
        } else {
            Intent intent = new Intent();
            intent.putExtra("apply_from", "center_order_more");
            InVokePluginUtils.inVokeActivity(this, 321, intent);
        }
    }

    /**
     * Logs the click, then launches plugin 65 in one of two ways decided by
     * PieceIncomeStatusInfo.TYPE_DEBUG_MYSELF_UNUSE_PLUGIN: directly when it is true, or through
     * the handler's what -1 case when it is false.
     */
    private void handleOnlineJinjian(OrderDesData.LoanInfo obj) {
        Map<String, String> countMap = new HashMap();
        countMap.put("product_type", productType);
        countMap.put("order_status", obj.order_status);
        RLog.d("account_loan_detail", "taojinyun_loan_detail_clickbutton", countMap);
        // With online_jinjian_enabled "1" and the flag false, the message is posted and the method
        // returns without reaching the finish check.
        if (("1").equals(obj.online_jinjian_enabled)) {
            if (!PieceIncomeStatusInfo.TYPE_DEBUG_MYSELF_UNUSE_PLUGIN) {
                Message message = handler.obtainMessage();
                message.what = -1;
                message.obj = obj;
                handler.sendMessage(message);
                return;
            } else {
                Intent intent = new Intent();
                intent.putExtra("productId", obj.product_id);
                intent.putExtra("orderId", orderId);
                intent.putExtra("cityId", obj.city_id);
                intent.putExtra("cityName", obj.city_name);
                InVokePluginUtils.inVokeActivity(this, 65, intent);
            }

        }
        // Runs whenever online_jinjian_finish is anything but "1", null included. With the flag
        // set, the enabled branch above does not return, so this check can run after it.
        if (!("1").equals(obj.online_jinjian_finish)) {
            if (PieceIncomeStatusInfo.TYPE_DEBUG_MYSELF_UNUSE_PLUGIN) {
                Intent intent = new Intent();
                intent.putExtra("productId", obj.product_id);
                intent.putExtra("orderId", orderId);
                intent.putExtra("cityId", obj.city_id);
                intent.putExtra("cityName", obj.city_name);
                InVokePluginUtils.inVokeActivity(this, 65, intent);
            } else {
                Message message = handler.obtainMessage();
                message.what = -1;
                message.obj = obj;
                handler.sendMessage(message);

            }
        }
    }

    /**
     * 打开测一测结果页面
     */
    private void openHowMuchResult(OrderDesData.LoanInfo obj) {
        // The result screen starts with no extras; the click log runs after startActivity.
        Intent i3 = new Intent(OrderListDesActivity.this, HowMuchResultBActivity.class);
        startActivity(i3);
        Map<String, String> countMap = new HashMap();
        countMap.put("product_type", productType);
        countMap.put("order_status", obj.order_status);
        RLog.d("account_loan_detail", "taojinyun_loan_detail_clickbutton", countMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all three tips and their animations when the page is destroyed.
        resetTips();
    }

}
