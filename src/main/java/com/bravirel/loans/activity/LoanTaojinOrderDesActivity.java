/*
 * Shows the detail screen for one loan order: it reads the order id and rating extras, then
 * fetches the order detail, a promotion banner and fast-loan recommendations, and binds them into
 * two parallel sets of views of which only one set is shown. Each onResume refetches the order and
 * the recommendations, and the stored orderData drives every click handler, all of which return
 * early while it is null. The apply button routes by with_risk_service and action_type to
 * activities started directly, to plugin screens opened through InVokePluginUtils, or to
 * messageHandler, which defers the launch and drops it once the screen is stopped or destroyed. A
 * marquee built from three TextViews shows generated "loan granted" lines when the order detail
 * asks for it.
 */
package com.bravirel.loans.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.domain.ActivityLocationListData;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.piinfo.PieceIncomeStatusInfo;
import com.bravirel.app.common.utils.ActivityLocalUtil;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.utils.RandomValueUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.ProductQuestionsAdapter;
import com.bravirel.loans.domain.OrderDesData;
import com.bravirel.loans.domain.productlist.FastLoanProductList;
import com.bravirel.loans.domain.productlist.ProductList;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.LoanTaojinJumpUtil;
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.loans.widgets.LoanTaojinOrderLixiDetailView;
import com.bravirel.loans.widgets.OrderListRecommProView;
import com.bravirel.loans.widgets.PiegraphViewCard;
import com.bravirel.srouter.annotation.SRouter;

import java.util.HashMap;
import java.util.Map;

@SRouter
public class LoanTaojinOrderDesActivity extends LoansBaseActivity implements View.OnClickListener {
	private ImageView rightImage;
	private RelativeLayout mainLayout;
	private ImageView productIcon;
	private ImageView questionIcon;
    private TextView bankNameText;
	private TextView orderTimeText;
	private TextView stateDesText;


    private TextView applyButton;
    private LinearLayout stepContainer;
    private RelativeLayout actionInfoLayout;
    private TextView actionInfoTitle;
    private TextView actionButton;
	private TextView eduText;
	private TextView eduValue;
	private TextView qixianLabel;
	private TextView qixianValue;
	private TextView serviceTip;
	private LinearLayout pieGraphLayout;
	private LinearLayout qaList;
	private RelativeLayout questionLayout;
	private TextView noAskRemind;
	private ActivityLocalUtil activityLocalUtil;
	private FrameLayout activityLocationLayout;

	private LinearLayout cardsLayout;
    private LinearLayout cardsLayoutB;
	private LinearLayout headStyleA;
	private LinearLayout headStyleB;
	private LinearLayout graphInfoLayout;
	private LinearLayout graphInfoLayoutB;
	private RelativeLayout oldButtonArea;
	/**
	 * Last successful order-detail response. It is assigned before binding because bindProgress
	 * and the click handlers read it rather than a parameter.
	 */
	private OrderDesData orderData;
	/**
	 * Cleared when an order-detail request starts and set on its success. The fast-loan callback
	 * checks it so that only a response arriving after the order detail reveals the page and hides
	 * the loading view.
	 */
	private boolean orderLoaded;

	private int scrollIndex = 0;

	/**
	 * Deferred launcher for plugin screens. Messages run on a later pass of the main looper and
	 * are ignored once the destroyed or stopped flag is set, so a launch queued just before the
	 * screen goes away never happens. The handler is also handed to recommendView in initViews.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (destroyed || stopped) {
				return;
			}
			switch (msg.what) {
				// Posted by handleOnlineApply with the LoanInfo as obj. The target is chosen by
				// action_type: 1001 opens plugin 67 with cType "2", 1003 opens plugin 41 with only
				// the order id, and 1002 or any other value opens plugin 65 with product and city
				// extras.
				case -1: {
					dismissProgressDialog();
					OrderDesData.LoanInfo loanInfo = (OrderDesData.LoanInfo) msg.obj;
					if (loanInfo.action_type.equals("1001")) {
						Intent intent = new Intent();
						intent.putExtra("orderId", orderId);
						intent.putExtra("cType", "2");
						InVokePluginUtils.inVokeActivity(LoanTaojinOrderDesActivity.this, 67, intent);
						break;
					}
					if (loanInfo.action_type.equals("1002")) {
						Intent intent = new Intent();
						intent.putExtra("productId", loanInfo.product_id);
						intent.putExtra("orderId", orderId);
						intent.putExtra("cityId", loanInfo.city_id);
						intent.putExtra("cityName", loanInfo.city_name);
						InVokePluginUtils.inVokeActivity(LoanTaojinOrderDesActivity.this, 65, intent);
						break;
					}
					if (loanInfo.action_type.equals("1003")) {
						Intent intent = new Intent();
						intent.putExtra("orderId", orderId);
						InVokePluginUtils.inVokeActivity(LoanTaojinOrderDesActivity.this, 41, intent);
						break;
					}
					// Fallback for every action_type not matched above; it sends the same extras
					// to the same plugin as the 1002 branch.
					Intent intent = new Intent();
					intent.putExtra("productId", loanInfo.product_id);
					intent.putExtra("orderId", orderId);
					intent.putExtra("cityId", loanInfo.city_id);
					intent.putExtra("cityName", loanInfo.city_name);
					InVokePluginUtils.inVokeActivity(LoanTaojinOrderDesActivity.this, 65, intent);
					break;
				}
				// Carries a FastLoanProductList.Products. next_btn "1" opens the direct-train
				// screen from the order list, "2" jumps to the product through jumpUtil, and any
				// other value does nothing.
				case 7: {
					FastLoanProductList.Products products = (FastLoanProductList.Products) msg.obj;
					if ("1".equals(products.next_btn)) {
						Intent intent = new Intent(LoanTaojinOrderDesActivity.this, LoanDerectTrainActivity.class);
						intent.putExtra("apply_from", "order_list");
						intent.putExtra("source", "loan_taojinyun_index");
						startActivity(intent);
						break;
					}
					if ("2".equals(products.next_btn)) {
						jumpUtil.jumpToProduct(products.product_id, "quick_loan_p2p", LoanTaojinOrderDesActivity.this);
					}
					break;
				}
				// Posted by openSupplement when it has a usable product id; it opens plugin 47
				// with that id as product_id.
				case 8: {
					dismissProgressDialog();
					String supplementProductId = (String) msg.obj;
					Intent intent = new Intent();
					intent.putExtra("product_id", supplementProductId);
					intent.putExtra("apply_from", "center_buchong");
					InVokePluginUtils.inVokeActivity(LoanTaojinOrderDesActivity.this, 47, intent);
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * Starts the screen with only the order id and product type; the rating extras stay null, so
	 * initViews hides the appraise areas and the red dots.
	 */
	public static void start(Context context, String order_id, String product_type){
		Intent intent = new Intent(context, LoanTaojinOrderDesActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("product_type", product_type);
		context.startActivity(intent);
	}

	/**
	 * Starts the screen with the rating extras as well. ratingEntry and ratingRedAlert decide
	 * which appraise label and red dot show, and productId and actionType are used for logging and
	 * for the appraise screen.
	 */
	public static void startWithRating(Context context, String order_id, String product_type, String id, String ratingRedAlert, String ratingEntry, String productId, String actionType){
		Intent intent = new Intent(context, LoanTaojinOrderDesActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("product_type", product_type);
		intent.putExtra("rating_id", id);
		intent.putExtra("ratingRedAlert", ratingRedAlert);
		intent.putExtra("ratingEntry", ratingEntry);
		intent.putExtra("productId", productId);
        intent.putExtra("action_type", actionType);
		context.startActivity(intent);
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_taojin_cloud_order_des);
	}
	
	private LoanTaojinJumpUtil jumpUtil;
	
	private String orderId;
	private String productType;
	private String ratingId;
	private String ratingRedAlert;
	private String ratingEntry;
	private String productId;
	private String actionType;
	
	/**
	 * Reads every extra once into fields, then logs the page start twice: once under
	 * count_loan_detail with the product type, and once under account_loan_detail with the order,
	 * product and action type. Both maps can hold nulls when the screen was opened through
	 * start().
	 */
	@Override
	protected void initData(Bundle bundle) throws Exception {
		jumpUtil = new LoanTaojinJumpUtil();

		orderId = getIntent().getStringExtra("order_id");
		productType = getIntent().getStringExtra("product_type");
		ratingId = getIntent().getStringExtra("rating_id");
		ratingRedAlert = getIntent().getStringExtra("ratingRedAlert");
		ratingEntry = 	getIntent().getStringExtra("ratingEntry");
		productId = 	getIntent().getStringExtra("productId");
        actionType = getIntent().getStringExtra("action_type");
		activityLocalUtil = new ActivityLocalUtil(this);

		pageTitle = "订单详情";
		Map<String, String> map = new HashMap<String, String>();
		map.put("product_type", productType);
		RLog.d("count_loan_detail", "page_start", map);
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("order_ID", orderId);
        map2.put("product_ID", productId);
        map2.put("action_type", actionType);
        RLog.d("account_loan_detail", "page_start", map2);
	}
	
	/**
	 * Looks up both the A and B variants of the header, apply button and appraise views.
	 * bindOrderData later shows one variant by showOldView, so each variant is kept in the same
	 * state here and when the data is bound.
	 */
	@Override
	protected void initViews() {
		rightImage = (ImageView) findViewById(R.id.imgRight);
		mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
		// Clearing focus and making the root focusable in touch mode keeps the focus off child
		// views when the screen opens.
		mainLayout.clearFocus();
		mainLayout.setFocusableInTouchMode(true);
		rightImage.setImageResource(R.drawable.loan_wenhao_icon);
		rightImage.setVisibility(View.VISIBLE);
		stateDesText = (TextView) findViewById(R.id.state_des_tv);
		stateDesTextB = (TextView) findViewById(R.id.state_des_tv_b);
		applyButton = (TextView) findViewById(R.id.apply_tv);
        applyButtonB = (TextView) findViewById(R.id.apply_tv_b);
        stepContainer = (LinearLayout)findViewById(R.id.step_container_ll);
       actionInfoLayout = (RelativeLayout) findViewById(R.id.action_info_rl);
        actionInfoTitle = (TextView)findViewById(R.id.action_info_title_tv);
        actionButton = (TextView)findViewById(R.id.action_button_text_tv);
        actionButton.setOnClickListener(this);
        productIcon = (ImageView) findViewById(R.id.icon_iv);
        bankNameText = (TextView) findViewById(R.id.bank_name_tv);
		orderTimeText = (TextView) findViewById(R.id.order_time_tv);
		eduText = (TextView) findViewById(R.id.tv_edu_text);
		eduValue = (TextView) findViewById(R.id.tv_edu);

		organizationLabel = (TextView) findViewById(R.id.tv_organization);
		organizationContent = (TextView) findViewById(R.id.tv_organization_content);
		limitLabel = (TextView) findViewById(R.id.tv_limit);
		limitContent = (TextView) findViewById(R.id.tv_limit_content);
		applyTimeLabel = (TextView) findViewById(R.id.tv_apply_time);
		applyTimeContent = (TextView) findViewById(R.id.tv_apply_time_content);
		termLabel = (TextView) findViewById(R.id.tv_term);
		termContent = (TextView) findViewById(R.id.tv_term_content);
		moneyLabel = (TextView) findViewById(R.id.tv_money);
		moneyContent = (TextView) findViewById(R.id.tv_money_content);
		repayMoneyLabel = (TextView) findViewById(R.id.tv_repay_money);
		repayMoneyContent = (TextView) findViewById(R.id.tv_repay_money_content);

		questionIcon = (ImageView)findViewById(R.id.question_icon);
        questionIcon.setOnClickListener(this);
		qixianLabel = (TextView) findViewById(R.id.tv_qixian_text);
		qixianValue = (TextView) findViewById(R.id.tv_qixian);
		serviceTip = (TextView)findViewById(R.id.service_tip_tv);
		pieGraphLayout = (LinearLayout) findViewById(R.id.pie_graph_card_ll);

        cardsLayout = (LinearLayout) findViewById(R.id.cards_ll);
        cardsLayout.setVisibility(View.GONE);
        cardsLayoutB = (LinearLayout) findViewById(R.id.cards_ll_b);
        cardsLayoutB.setVisibility(View.GONE);
        scrollTipLayout = (FrameLayout) findViewById(R.id.fl_scroll_tip);
        marqueeTipZero = (TextView)findViewById(R.id.mt_tip_zero);
        marqueeTip = (TextView)findViewById(R.id.mt_tip);
        marqueeTipSecond = (TextView)findViewById(R.id.mt_tip_second);

        headStyleA = (LinearLayout)findViewById(R.id.ll_head_stylea);
        headStyleB = (LinearLayout)findViewById(R.id.ll_head_styleb);
        graphInfoLayout = (LinearLayout)findViewById(R.id.ll_graphy_info);
        graphInfoLayoutB= (LinearLayout)findViewById(R.id.ll_graphy_infob);
        oldButtonArea = (RelativeLayout)findViewById(R.id.ll_old_btn_area);

        appraiseLayout = (RelativeLayout)findViewById(R.id.ll_appraise);
        appraiseLayoutB = (RelativeLayout)findViewById(R.id.ll_appraise_b);
        appraiseButton = (TextView)findViewById(R.id.btn_appraise);
        redDotButton = (ImageView) findViewById(R.id.redDotBtn);
        appraiseButton.setOnClickListener(this);
        appraiseButtonB = (TextView)findViewById(R.id.btn_appraise_b);
        redDotButtonB = (ImageView) findViewById(R.id.redDotBtn_b);
        appraiseButtonB.setOnClickListener(this);
        questionLayout = (RelativeLayout)findViewById(R.id.ll_question);
        noAskRemind = (TextView)findViewById(R.id.tv_no_ask_remind);
        recommendView = (OrderListRecommProView) findViewById(R.id.recommend_product);
        // recommendView gets the handler so that it can post messages such as type 7, which are
        // handled above.
        recommendView.setHandler(messageHandler);
        recommendView.setPageName("account_loan_detail");
		recommendView.setApply_from("");
		recommendView.setApplyBtnClickListener(new OrderListRecommProView.ApplyBtnClickListener() {
		});
        // ratingEntry "1" shows both appraise areas with the first-review label, and "2" shows
        // them with the follow-up label. Null, empty or any other value hides both areas and both
        // buttons.
        if(!TextUtils.isEmpty(ratingEntry)){
            if("1".equals(ratingEntry)){
                appraiseLayout.setVisibility(View.VISIBLE);
                appraiseButton.setVisibility(View.VISIBLE);
                appraiseButton.setText("去评价");

                appraiseLayoutB.setVisibility(View.VISIBLE);
                appraiseButtonB.setVisibility(View.VISIBLE);
                appraiseButtonB.setText("去评价");
            }else if("2".equals(ratingEntry)){
                appraiseLayout.setVisibility(View.VISIBLE);
                appraiseButton.setVisibility(View.VISIBLE);
                appraiseButton.setText("追加评价");

                appraiseLayoutB.setVisibility(View.VISIBLE);
                appraiseButtonB.setVisibility(View.VISIBLE);
                appraiseButtonB.setText("追加评价");
            }else{
                appraiseLayout.setVisibility(View.GONE);
                appraiseButton.setVisibility(View.GONE);

                appraiseLayoutB.setVisibility(View.GONE);
                appraiseButtonB.setVisibility(View.GONE);
            }
        }else{
            appraiseLayout.setVisibility(View.GONE);
            appraiseButton.setVisibility(View.GONE);

            appraiseLayoutB.setVisibility(View.GONE);
            appraiseButtonB.setVisibility(View.GONE);
        }

        // The red dot on both appraise variants shows only when ratingRedAlert is exactly "1"; it
        // is hidden again when the user taps an appraise button.
        if(!TextUtils.isEmpty(ratingRedAlert) && "1".equals(ratingRedAlert)){
            //红点显示
            redDotButton.setVisibility(View.VISIBLE);
            redDotButtonB.setVisibility(View.VISIBLE);
        }else{
            redDotButton.setVisibility(View.GONE);
            redDotButtonB.setVisibility(View.GONE);
        }
        qaList = (LinearLayout) findViewById(R.id.lvListQa);
        lixiDetailView = (LoanTaojinOrderLixiDetailView) findViewById(R.id.cover);
        activityLocationLayout = (FrameLayout)findViewById(R.id.activity_location);
	}

	@Override
	protected void initListeners() {
		applyButton.setOnClickListener(this);
        applyButtonB.setOnClickListener(this);
        rightImage.setOnClickListener(this);
	}

	/**
	 * Loads only the banner here. The order detail and the recommendations are loaded in onResume,
	 * so they run on the first resume and again every time the user comes back.
	 */
	@Override
	protected void loadData() {
		loadActivityInfo();
	}

	/**
	 * Each resume restarts the banner auto-slide and refetches the order and the fast-loan list,
	 * so state changed on a screen opened from here shows up on return.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		activityLocalUtil.setAutoSlide();
		activityLocalUtil.startAutoSlip();
		loadOrderDetail();
		loadFastLoanProducts();
	}

	/**
	 * Stops the banner slide while the screen is not visible; onResume starts it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		activityLocalUtil.setAutoSlide(false);
		activityLocalUtil.cancelAutoSlide();
	}

    /**
     * Clears all three marquee animations and sets firstScroll back to true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetMarquee();
    }

    /**
     * Requests the activity-location banner for the order-detail page. On failure it only shows
     * the server message as a toast and leaves the banner container as it was.
     */
    private void loadActivityInfo() {
		Map<String, String> params = new HashMap<>();
		params.put("activity_page", "" + ActivityLocationListData.ACTIVITY_PAGE_APP_ORDERDETAIL);
		HttpRequest request = new HttpRequest(HttpUrl.ACTIVITY_LOCATION_LIST, params, true, false, false);
		HttpUtilNew.execute(request, new HttpResponseHandler<ActivityLocationListData>() {
			@Override
			public void onSuccess(ActivityLocationListData data) throws Exception {
				showActivityView(data);
			}

			@Override
			protected void onFailure(Rong360AppException exception) {
				ToastUtil.show(exception.getServerMsg());
			}
		});
	}

	/**
	 * The old banner is replaced only when ActivityLocalUtil builds a view from the data; a null
	 * view leaves the current content and slide state untouched.
	 */
	private void showActivityView(ActivityLocationListData data) throws Exception {
		View view = activityLocalUtil.getView(data);
		if(view != null) {
			activityLocationLayout.removeAllViews();
			activityLocationLayout.addView(view);
			activityLocalUtil.setAutoSlide();
			activityLocalUtil.startAutoSlip();
		}
	}


	/**
	 * Shows the loading view and clears orderLoaded before the request, so a fast-loan response
	 * that comes first does not reveal the page too early.
	 */
	private void loadOrderDetail() {
		showLoadingView("");
		orderLoaded = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);

		HttpRequest request = new HttpRequest(HttpUrl.ORDER_DETAIL, params, true, false, false); 
		HttpUtilNew.execute(request, new HttpResponseHandler<OrderDesData>() {
			
			@Override
			public void onSuccess(OrderDesData data) throws Exception {
				// orderData must be set before bindOrderData, because bindProgress reads
				// orderData.loan_info directly.
				orderData = data;
				orderLoaded = true;
				hideLoadingView();
				bindOrderData(data);

                new OrderListActivity.CreditEnterUtil().bindCreditEntries(recommendView, LoanTaojinOrderDesActivity.this, "account_loan_detail");

                findViewById(R.id.main_sv).setVisibility(View.VISIBLE);
				
			}
			
			@Override
			protected void onFailure(Rong360AppException exception) {
				// On failure the page shows a retry view, and each tap starts a new
				// loadOrderDetail with the same order id.
				showLoadFailView("获取数据失败，点击重试", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadOrderDetail();
					}
				});
			}
		});
		
	}

    /**
     * True until the delayed marquee start runs. It keeps later binds, such as the refetch on
     * every resume, from scheduling the marquee again; resetMarquee sets it back to true.
     */
    private boolean firstScroll = true;
    /**
     * First stage of the marquee. It slides tv1 (the zero tip) left by its own right edge over 7
     * seconds. One second after that animation starts, it shows tv2 and hands over to
     * continueMarquee with marqueeTip and marqueeTipSecond.
     */
    public void startMarquee(final TextView tv1,final TextView tv2, float start, float end, final OrderDesData data) {

        TranslateAnimation ta1 = new TranslateAnimation(0, -tv1.getRight(),0, 0);        ta1.setDuration(7*1000);
        // The view's left position in pixels is used as the delay in milliseconds; for a left edge
        // of 30 px the slide starts after 30 ms.
        ta1.setStartOffset(tv1.getLeft());
        ta1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                CommonUtil.getDisplayMetrics();
                tv2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DisplayMetrics d = CommonUtil.getDisplayMetrics();
                        tv2.setVisibility(View.VISIBLE);
                        // The start passed on is the screen width minus 50. On a 1080 px wide
                        // screen that is 1030, which continueMarquee uses as its start offset in
                        // milliseconds.
                        continueMarquee(marqueeTip, marqueeTipSecond, (float) (d.widthPixels - 50), (float) (-tv1.getWidth()), data);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the zero tip has left the screen it is removed from layout; only the two
                // alternating tips run after this point.
                tv1.setVisibility(View.GONE);
                marqueeTipZero.clearAnimation();
            }
        });
        tv1.startAnimation(ta1);

    }

    /**
     * Slides tv1 from one parent width to the right to one parent width to the left over 14
     * seconds, after a delay of start milliseconds, with a freshly generated text. Six seconds
     * after it starts, it shows tv2 and runs continueMarqueeReverse with the roles swapped, so the
     * two TextViews keep taking turns.
     */
    public void continueMarquee(final TextView tv1, final TextView tv2, float start, float end, final OrderDesData data) {
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        ta.setDuration(20 * 700);
        ta.setStartOffset((long) start);
        final DisplayMetrics d = CommonUtil.getDisplayMetrics();
        // Hidden again on each turn so that the zero tip never shows beside the two alternating
        // tips.
        marqueeTipZero.setVisibility(View.GONE);
        tv1.setText(buildMarqueeText(data));
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tv2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv2.setVisibility(View.VISIBLE);
                        continueMarqueeReverse(tv2, tv1, (float) (d.widthPixels - 50), (float) (-tv1.getWidth()), data);
                    }
                }, 20 * 300);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the view is shifted by end minus start and hidden; the clearAnimation
                // call always targets marqueeTip, whichever view tv1 is.
                resetMarqueeView(tv1, start, end);
                marqueeTip.clearAnimation();
            }
        });
        tv1.startAnimation(ta);
    }

    /**
     * Mirror of continueMarquee. It animates tv1 the same way and then calls continueMarquee with
     * the views swapped back, which closes the alternation loop between marqueeTip and
     * marqueeTipSecond.
     */
    public void continueMarqueeReverse(final TextView tv1, final TextView tv2, float start, float end, final OrderDesData data) {
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        ta.setDuration(20 * 700);
        ta.setStartOffset((long) start);
        marqueeTipZero.setVisibility(View.GONE);
        tv1.setText(buildMarqueeText(data));
        final DisplayMetrics d = CommonUtil.getDisplayMetrics();
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tv2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv2.setVisibility(View.VISIBLE);
                        continueMarquee(tv2, tv1, (float) (d.widthPixels - 50), (float) (-tv1.getWidth()), data);
                    }
                }, 20 * 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetMarqueeView(tv1, start, end);
                // Always clears marqueeTipSecond, whichever view ended.
                marqueeTipSecond.clearAnimation();
            }
        });
        tv1.startAnimation(ta);
    }

    /**
     * Moves tv1 horizontally by end minus start pixels and hides it. With start 1030 and end -600
     * (a 600 px wide tip) the view moves 1630 px left. INVISIBLE keeps its layout space, so the
     * container does not resize between turns.
     */
    public void resetMarqueeView(final TextView tv1, float start, float end){
        int left = tv1.getLeft() + (int) (end - start);
        int top = tv1.getTop();
        int width = tv1.getWidth();
        int height = tv1.getHeight();
        tv1.clearAnimation();
        tv1.layout(left, top, left + width, top + height);
        tv1.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds one row of the progress timeline. index is 1-based, and current must be a decimal
     * integer string because Integer.parseInt throws NumberFormatException otherwise.
     */
    private View createStepView(OrderDesData.ProgressList obj, int index, String current, boolean isLast){

        int step = Integer.parseInt(current);

        View v = getLayoutInflater().inflate(R.layout.item_taojin_order_step, null);
        TextView titleTv = (TextView) v.findViewById(R.id.step_title_tv);
        TextView descTv = (TextView) v.findViewById(R.id.step_des_tv);
        ImageView iconIv = (ImageView) v.findViewById(R.id.step_icon_iv);
        View leftLine = v.findViewById(R.id.left_line_v);
        LinearLayout stepLl = (LinearLayout) v.findViewById(R.id.step_ll);

        titleTv.setText(obj.title);
        descTv.setText(obj.desc);
        // With current "2" and three steps, step 1 gets the finished icon, step 2 the current icon
        // and blue title, and step 3 the next-step icon; the finished and next-step titles are
        // both grey.
        if(step == index){
            iconIv.setImageResource(R.drawable.loan_taojin_current_step_icon);
            titleTv.setTextColor(getResources().getColor(R.color.load_main_bule));
        }else if(index < step){
            iconIv.setImageResource(R.drawable.loan_taojin_finish_step_icon);
            titleTv.setTextColor(Color.parseColor("#666666"));
        }else{
            iconIv.setImageResource(R.drawable.loan_taojin_next_step_icon);
            titleTv.setTextColor(Color.parseColor("#666666"));
        }

        // The last row drops its connecting line and gets 15 dp of bottom padding so the timeline
        // ends cleanly.
        if(isLast){
            leftLine.setVisibility(View.GONE);
            stepLl.setPadding(0, 0, 0, UIUtil.INSTANCE.DipToPixels(15.0F));
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return v;
    }

    /**
     * Style A shows a bound card as one line, title and desc joined by a colon.
     */
    private View createCardView(OrderDesData.BankCardInfo bankCardInfo){

        View v = getLayoutInflater().inflate(R.layout.loan_item_card, null);
        TextView titleTv = (TextView) v.findViewById(R.id.card_tv);
        titleTv.setText(bankCardInfo.title + ":" + bankCardInfo.desc);
        return v;
    }

    /**
     * Style B puts the title and the description in separate TextViews of its own layout.
     */
    private View createCardViewStyleB(OrderDesData.BankCardInfo bankCardInfo){
        View v = getLayoutInflater().inflate(R.layout.loan_item_card_styleb, null);
        TextView titleTv = (TextView) v.findViewById(R.id.card_tv);
        TextView contentTv = (TextView) v.findViewById(R.id.card_tv_content);
        titleTv.setText(bankCardInfo.title);
        contentTv.setText(bankCardInfo.desc);
        return v;
    }


    private FrameLayout scrollTipLayout;
    private TextView marqueeTipZero;
    private TextView marqueeTip;
    private TextView marqueeTipSecond;

    /**
     * Builds one marquee line: a value from RandomValueUtil.getTel, a random minute count from 1
     * to 59, and an amount derived from the product's loan_quota_min. loan_quota_min must parse as
     * an int, or Integer.parseInt throws.
     */
    private String buildMarqueeText(OrderDesData data){
        int loan_money = RandomValueUtil.getNumDivide100(Integer.parseInt(data.product_info.loan_quota_min),
                Integer.parseInt(data.product_info.loan_quota_min));
        return  RandomValueUtil.getTel() + " " + RandomValueUtil.getNum(1, 59) + "分钟前 放款了" + loan_money + "元";
    }

    /**
     * Binds one order response into both header variants. It does nothing when data or
     * product_info is null, so a partial response leaves the screen as it was. The steps run in a
     * fixed order: marquee, apply buttons, tips, the A/B switch, then progress, loan info, pie
     * card, interest overlay, calculation details, cards and questions.
     */
    private void bindOrderData(final OrderDesData data) {
        if (data == null || data.product_info == null) {
            return;
        }

        // The marquee area shows only when show_applied_marquee is "1". The animation itself is
        // scheduled only on the first bind, two seconds after the zero tip has been filled and
        // shown.
        if(!TextUtils.isEmpty(data.product_info.show_applied_marquee) && "1".equals(data.product_info.show_applied_marquee)){
            scrollTipLayout.setVisibility(View.VISIBLE);

            if(firstScroll){
                marqueeTipZero.setText(buildMarqueeText(data));
                marqueeTipZero.setVisibility(View.VISIBLE);
                marqueeTip.setVisibility(View.GONE);
                marqueeTipSecond.setVisibility(View.GONE);
                marqueeTipZero.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstScroll = false;
                        final DisplayMetrics d = CommonUtil.getDisplayMetrics();
                        startMarquee(marqueeTipZero,marqueeTip,marqueeTipZero.getLeft(), -d.widthPixels, data);
                    }
                }, 2000);
            }
        }else{
            scrollTipLayout.setVisibility(View.GONE);
        }

        // The apply button shows only when is_show_button is "1"; the same button_text goes on
        // both variants, and the B status text becomes visible with it.
        if(data.loan_info != null && "1".equals(data.loan_info.is_show_button)){
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText(data.loan_info.button_text);

            stateDesTextB.setVisibility(View.VISIBLE);
            applyButtonB.setVisibility(View.VISIBLE);
            applyButtonB.setText(data.loan_info.button_text);
        }else{
            applyButton.setVisibility(View.GONE);
            applyButtonB.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(data.service_tips)){
            serviceTip.setText(data.service_tips);
            serviceTip.setVisibility(View.VISIBLE);
        }else{
            serviceTip.setVisibility(View.GONE);
        }

        qaList.removeAllViews();
        if(data.askQuestion != null && data.askQuestion.size() > 0){
            ProductQuestionsAdapter.addQuestionViews(this, data.askQuestion, qaList, productId);
        }

        // showOldView 0 selects the B header, the B graph area and no old button area; any other
        // value selects the A layouts. In the B layout the fee question icon is hidden when there
        // is no allCost to explain.
        if(data.showOldView == 0){
            headStyleA.setVisibility(View.GONE);
            headStyleB.setVisibility(View.VISIBLE);

            graphInfoLayout.setVisibility(View.GONE);
            graphInfoLayoutB.setVisibility(View.VISIBLE);

            oldButtonArea.setVisibility(View.GONE);
            if(data.calc_data == null || data.calc_data.allCost == null){
                questionIcon.setVisibility(View.GONE);
            }
        }else{
            headStyleA.setVisibility(View.VISIBLE);
            headStyleB.setVisibility(View.GONE);

            graphInfoLayout.setVisibility(View.VISIBLE);
            graphInfoLayoutB.setVisibility(View.GONE);

            oldButtonArea.setVisibility(View.VISIBLE);
        }

        // bindProgress reads orderData, which loadOrderDetail has already set to this same data.
        bindProgress(data.progress_data);

        bindLoanInfo(data.loan_info);

        bindPieCard(data);

        bindInterestDetail(data);

        bindCalcDetails(data);

        // Style A cards are hidden first and rebuilt from bind_card_info only when the list is
        // non-empty, so cards from an earlier bind do not stay on screen.
        cardsLayout.setVisibility(View.GONE);

        if(data.progress_data != null && data.progress_data.bind_card_info !=null && data.progress_data.bind_card_info.size() > 0){
            cardsLayout.setVisibility(View.VISIBLE);
            cardsLayout.removeAllViews();
            for(int i = 0 ; i < data.progress_data.bind_card_info.size(); i++){
                cardsLayout.addView(createCardView(data.progress_data.bind_card_info.get(i)));
            }
        }

        // The question list is cleared again before being rebuilt, so it ends with one copy of
        // each question. The question area always stays visible; the no-question hint shows only
        // when askQuestion is null or empty.
        qaList.removeAllViews();
        if(data.askQuestion != null && data.askQuestion.size() > 0){
            questionLayout.setVisibility(View.VISIBLE);
            noAskRemind.setVisibility(View.GONE);
            ProductQuestionsAdapter.addQuestionViews(this, data.askQuestion, qaList, productId);
        }else{
            questionLayout.setVisibility(View.VISIBLE);
            noAskRemind.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Sets the status text on both variants and rebuilds the step timeline. An empty or null step
     * list leaves the previous steps in place.
     */
    private void bindProgress(OrderDesData.ProgressData progressData){
        if(progressData != null){
            stateDesText.setText(progressData.text);
            stateDesTextB.setText(progressData.text);

            if(progressData.list != null && progressData.list.size() > 0){
                stepContainer.removeAllViews();
                for(int i = 0; i < progressData.list.size(); i ++){

                    View  view = createStepView(progressData.list.get(i),i + 1, progressData.current, (i == (progressData.list.size() - 1)));
                    stepContainer.addView(view);
                }
            }

            // When an action block is present it is shown and a view event is logged. is_real "0"
            // logs the waiting event and any other value the overtime event, each only for current
            // "2" (approval) or "3" (get money).
            if(progressData.action_info != null){
                actionInfoLayout.setVisibility(View.VISIBLE);
                actionInfoTitle.setText(progressData.action_info.title);
                actionButton.setText(progressData.action_info.button_text);
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("product_ID", orderData.loan_info.product_id);
                map.put("order_ID", orderId);
                map.put("risk_status", orderData.loan_info.order_status);
                if("0".equals(progressData.action_info.is_real)){
                    if("2".equals(progressData.current)){
                        RLog.d("account_loan_detail", "approve_waiting", map);
                    }

                    if("3".equals(progressData.current)){
                        RLog.d("account_loan_detail", "getmoney_waiting", map);
                    }


                }else{
                    if("2".equals(progressData.current)){
                        RLog.d("account_loan_detail", "approve_overtime", map);
                    }

                    if("3".equals(progressData.current)){
                        RLog.d("account_loan_detail", "getmoney_overtime", map);
                    }

                }
            }
        }
    }


    private TextView applyTimeLabel;
    private TextView applyTimeContent;
    private TextView limitLabel;
    private TextView limitContent;

    private TextView termLabel;
    private TextView termContent;
    private TextView moneyLabel;
    private TextView moneyContent;
    private TextView repayMoneyLabel;
    private TextView repayMoneyContent;
    private TextView organizationLabel;
    private TextView organizationContent;



    private RelativeLayout appraiseLayout;//评价模块
    private RelativeLayout appraiseLayoutB;//评价模块
    private TextView      appraiseButton;//评价按钮
    private ImageView     redDotButton;//红点
    private TextView      appraiseButtonB;//评价按钮
    private ImageView     redDotButtonB;//红点

    private LoanTaojinOrderLixiDetailView lixiDetailView;
    private LoanTaojinOrderLixiDetailView.InterestDetailClickListener interestDetailListener;

    private  OrderListRecommProView recommendView;

    private TextView stateDesTextB;
    private TextView applyButtonB;

    /**
     * The icon image is loaded only for a non-empty URL, but the wrap background is always
     * applied, so an order without an icon still shows the frame.
     */
    private void bindLoanInfo(OrderDesData.LoanInfo loanInfo){
        if (loanInfo != null) {
            if(!TextUtils.isEmpty(loanInfo.product_icon)){

				loadImage(productIcon, loanInfo.product_icon);
            }
            productIcon.setBackgroundResource(R.drawable.image_wrap);
			bankNameText.setText(loanInfo.product_name);
			orderTimeText.setText(loanInfo.create_time);
        }
    }



    /**
     * Fills the B-style detail rows. Each row is set only when its source strings are non-empty,
     * so a missing field keeps the layout's default or the previous bind's text. It returns
     * without touching the B cards when calc_data or loan_info is null.
     */
    private void bindCalcDetails(OrderDesData data){
        if(data == null || data.calc_data == null || data.loan_info == null){
            return;
        }

        if(!TextUtils.isEmpty(data.loan_info.product_name)){
            organizationContent.setText(data.loan_info.product_name);//申请机构
        }

        // Amounts are joined directly to the unit text; approval_amount "5000" with a unit text U
        // shows "5000U".
        if(!TextUtils.isEmpty(data.calc_data.approval_amount) && !TextUtils.isEmpty(data.calc_data.limit_unit_txt)){
            limitContent.setText(data.calc_data.approval_amount + data.calc_data.limit_unit_txt);//预估申请额度
        }

        if(!TextUtils.isEmpty(data.loan_info.create_time)){
            applyTimeContent.setText(data.loan_info.create_time);//申请时间
        }

        if(!TextUtils.isEmpty(data.calc_data.approval_term_txt)){
            termLabel.setText(data.calc_data.approval_term_txt);//预估申请期限
        }

        if(!TextUtils.isEmpty(data.calc_data.approval_term) && !TextUtils.isEmpty(data.calc_data.term_unit_txt)){
            termContent.setText(data.calc_data.approval_term + data.calc_data.term_unit_txt);
        }
        if(!TextUtils.isEmpty(data.calc_data.confirm_amount_txt)){
            moneyLabel.setText(data.calc_data.confirm_amount_txt);//预估申请金额
        }

        if(!TextUtils.isEmpty(data.calc_data.confirm_amount_val) && !TextUtils.isEmpty(data.calc_data.limit_unit_txt)){
            moneyContent.setText(data.calc_data.confirm_amount_val + data.calc_data.limit_unit_txt);//预估申请金额
        }

        if(!TextUtils.isEmpty(data.calc_data.repay_amount_txt)){
            repayMoneyLabel.setText(data.calc_data.repay_amount_txt);//预计应还金额
        }

        if(!TextUtils.isEmpty(data.calc_data.repay_amount_val) && !TextUtils.isEmpty(data.calc_data.limit_unit_txt)){
            // The repay row also needs limit_unit_txt. It appends a fixed fee phrase, loan_fee and
            // the currency character; loan_fee is not checked and is concatenated as it is.
            repayMoneyContent.setText(data.calc_data.repay_amount_val + data.calc_data.limit_unit_txt + "，其中费用与利息" + data.calc_data.loan_fee + "元");//预计应还金额
        }

        // Style B cards follow the same hide-then-rebuild rule as the style A cards in
        // bindOrderData.
        cardsLayoutB.setVisibility(View.GONE);
        if(data.progress_data != null && data.progress_data.bind_card_info !=null && data.progress_data.bind_card_info.size() > 0){
            cardsLayoutB.setVisibility(View.VISIBLE);
            cardsLayoutB.removeAllViews();
            for(int i = 0 ; i < data.progress_data.bind_card_info.size(); i++){
                cardsLayoutB.addView(createCardViewStyleB(data.progress_data.bind_card_info.get(i)));
            }
        }

    }

    /**
     * Connects the interest-detail overlay: its close button hides it, and it gets calc_data even
     * when that is null. A fee-detail show event is logged only when the costs come from "crm".
     */
    private void bindInterestDetail(OrderDesData data){
        if(data != null){
            OrderDesData.CalculateData calculateData = data.calc_data;
            interestDetailListener = new LoanTaojinOrderLixiDetailView.InterestDetailClickListener(){
                @Override
                public void onCloseClick() {
                    lixiDetailView.setVisibility(View.GONE);
                }
            };
            lixiDetailView.setInterestDetailClickListener(interestDetailListener);
            lixiDetailView.setInterestData(calculateData);
            if(data.calc_data != null && "crm".equals(data.calc_data.cost_from)){
                HashMap<String, String>map = new HashMap<String, String>();
                if(data.loan_info != null){
                    map.put("action_type", data.loan_info.action_type);
                    map.put("product_ID", data.loan_info.product_id);
                }
                RLog.d("account_loan_detail", "taojinyun_feedetail_show", map);
            }
        }
    }



    /**
     * Fills the amount and term labels, appending each unit with a styled span, and replaces the
     * pie card with a new one as wide as the screen. Tapping the pie logs a fee-detail click and
     * shows the interest overlay. It returns early when calc_data is null, leaving the old card.
     */
    private void bindPieCard(final OrderDesData data) {
		if(data == null || data.calc_data == null){
            return;
        }
        OrderDesData.CalculateData calculateData = data.calc_data;
		eduText.setText(calculateData.approval_amount_txt);
		eduValue.setText(calculateData.approval_amount);
		appendColoredText(eduValue, calculateData.limit_unit_txt);

		qixianLabel.setText(calculateData.approval_term_txt);
		qixianValue.setText(calculateData.approval_term);
		appendColoredText(qixianValue, calculateData.term_unit_txt);

        PiegraphViewCard.PieClickListener pieClickListener = new PiegraphViewCard.PieClickListener() {
            @Override
            public void onPieClick() {
                HashMap<String, String>map = new HashMap<String, String>();
                if(data.loan_info != null){
                    map.put("action_type", data.loan_info.action_type);
                    map.put("product_ID", data.loan_info.product_id);
                }
                RLog.d("account_loan_detail", "taojinyun_feedetail_click",map);
                lixiDetailView.setVisibility(View.VISIBLE);
            }
        };
        PiegraphViewCard v = new PiegraphViewCard(this, calculateData, pieClickListener);
        pieGraphLayout.removeAllViews();
        int screenWidth = UIUtil.INSTANCE.getmScreenWidth();
        v.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        pieGraphLayout.addView(v);
    }

    /**
     * Appends s in R.style.textStyle to the text already in tv. A null or empty s appends nothing,
     * so the value shows without a unit.
     */
    private void appendColoredText(TextView tv, String s) {
		if (!TextUtils.isEmpty(s)) {
			SpannableString spannableString = new SpannableString(s);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on this style.
			spannableString.setSpan(new TextAppearanceSpan(this, R.style.textStyle), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(spannableString);
		}
	}

	/**
	 * Fetches up to three standard products with a fixed query: first page, three rows, term 12,
	 * limit 5. It is used when the fast-loan list fails or is empty, or when that list asks for
	 * standard products. A success always reveals the scroll view, even with no products.
	 */
	private void loadRecommendProducts() {

        Map<String, String> params = new HashMap<>();
        params.put("application_type","9");
        params.put("loan_term","12");
        params.put("loan_limit","5");
        params.put("stype","0");
        params.put("pn","1");
        params.put("rn","3");
        params.put("op_type","4");
        params.put("standard_type","1");

        HttpRequest req = new HttpRequest(HttpUrl.PRODUCT_LIST, params, true, false, false); 
        HttpUtilNew.execute(req, new HttpResponseHandler<ProductList>() {

            @Override
            public void onSuccess(ProductList obj) throws Exception {
                hideLoadingView();
                if (obj != null && obj.getProduct_list() != null && !obj.getProduct_list().isEmpty()) {
                    recommendView.setProductData(obj.getProduct_list());
                }

				// The scroll view becomes visible here whether or not the order detail has loaded
				// yet.
				findViewById(R.id.main_sv).setVisibility(View.VISIBLE);

            }


            @Override
            protected void onFailure(Rong360AppException exception) {
                hideLoadingView();
            }
        });
	}

    /**
     * Requests the fast-loan list with no parameters. A failure falls back to the standard product
     * list, and a success goes to handleFastLoanList.
     */
    private void loadFastLoanProducts() {
        HashMap<String, String> params = new HashMap<>();
		HttpRequest request = new HttpRequest(HttpUrl.FAST_LOAN_PRODUCT_LIST, params, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<FastLoanProductList>() {
			@Override
			public void onSuccess(FastLoanProductList data) throws Exception {
				handleFastLoanList(data);
			}

			@Override
			protected void onFailure(Rong360AppException exception) {
				loadRecommendProducts();
			}

			public void handleFastLoanList(FastLoanProductList fastLoanProductListData) throws Exception {
				if (fastLoanProductListData != null && fastLoanProductListData.taojin_product_list != null && !fastLoanProductListData.taojin_product_list.isEmpty()) {
					LoanLog.onEvent("account_loan_detail", "quick_loan_recommend_product");
					if("1".equals(fastLoanProductListData.need_other_loan_btn)){ //是否显示其他借款按钮
						LoanLog.onEvent("account_loan_detail", "center_quick_loan_recommend");
					}
					// An empty or null action_type is passed on as an empty string, so
					// recommendView always gets a non-null action type.
					if(!TextUtils.isEmpty(fastLoanProductListData.action_type)){
						recommendView.bindFastLoanData(fastLoanProductListData.taojin_product_list,fastLoanProductListData.action_type);
					}else{
						recommendView.bindFastLoanData(fastLoanProductListData.taojin_product_list,"");
					}

					if("1".equals(fastLoanProductListData.need_stand_prdoct)){  //是否拉取标准产品
						loadRecommendProducts();
					}

					if (!TextUtils.isEmpty(fastLoanProductListData.need_creait) && "1".equals(fastLoanProductListData.need_creait)){ //是否拉取信用卡标准产品
						recommendView.getRecCreditCardView();
					}
				} else {
					loadRecommendProducts();
				}
				// Reached on both branches of a successful response; once the order detail has
				// loaded, the page shows even when the fast-loan list is empty.
				if (orderLoaded) {
					findViewById(R.id.main_sv).setVisibility(View.VISIBLE);
					hideLoadingView();
				}
			}
		});
	}
    /**
     * Hides and stops all three marquee tips and sets firstScroll back to true, so the next bind
     * with show_applied_marquee "1" starts the marquee again from the zero tip.
     */
    public void resetMarquee(){
        marqueeTipZero.setVisibility(View.GONE);
        marqueeTip.setVisibility(View.GONE);
        marqueeTipSecond.setVisibility(View.GONE);

        marqueeTipZero.clearAnimation();
        marqueeTip.clearAnimation();
        marqueeTipSecond.clearAnimation();
        firstScroll = true;
    }

	/**
	 * The apply branch is a separate if, so the else-if chain below is still checked for every
	 * click. Each branch returns before super.onClick when orderData is null.
	 */
	@Override
	public void onClick(View v) {
        if(v == applyButton || v == applyButtonB){
            if(orderData == null){
                return;
            }
            handleActionClick(orderData.loan_info);
        }
		// The help click is logged before the null check, so it is recorded even when there is no
		// help_url to open.
		if(v == rightImage){
			RLog.d("account_loan_detail", "account_loan_detail_ask");
			if(orderData == null || TextUtils.isEmpty(orderData.help_url)){
				return;
			}
			Intent intent = new Intent();
			intent.setClassName(getPackageName(),"com.bravirel.app.account.HelpAndFeedBackWebViewActivity");
			intent.putExtra("url", orderData.help_url);
			intent.putExtra("need_post",true);
			startActivity(intent);
		}else if(v == actionButton){
            if(orderData == null || orderData.progress_data == null || orderData.progress_data.action_info == null){
                return;
            }
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("product_ID", orderData.loan_info.product_id);
            map.put("order_ID", orderId);
            map.put("risk_status", orderData.loan_info.order_status);
            // is_real "0" shows response_text as a toast of type 100, "1" opens the help activity
            // by class name, and any other value dials service_tel. The click is then logged with
            // the same current-step rules as in bindProgress.
            if("0".equals(orderData.progress_data.action_info.is_real)){
                UIUtil.INSTANCE.showToastByType(orderData.progress_data.action_info.response_text, 100);
            }else if("1".equals(orderData.progress_data.action_info.is_real)){
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.bravirel.app.account.WeiXinHelpActivity");
                startActivity(intent);
            }else{
                callPhone(orderData.progress_data.action_info.service_tel);
            }

            if("0".equals(orderData.progress_data.action_info.is_real)){
                if("2".equals(orderData.progress_data.current)){
                    RLog.d("account_loan_detail", "approve_waiting_click", map);
                }

                if("3".equals(orderData.progress_data.current)){
                    RLog.d("account_loan_detail", "getmoney_waiting_click", map);
                }


            }else{
                if("2".equals(orderData.progress_data.current)){
                    RLog.d("account_loan_detail", "approve_overtime_click", map);
                }

                if("3".equals(orderData.progress_data.current)){
                    RLog.d("account_loan_detail", "getmoney_overtime_click", map);
                }

            }
        }else if(v == appraiseButton || v == appraiseButtonB){
            if(orderData == null){
                return;
            }
            // The event uses the productId and actionType from the launch extras, while the
            // appraise screen gets product data from the loaded order.
            Map<String, String> params = new HashMap<>();
            params.put("product_ID", productId);
            params.put("action_type",actionType);
            params.put("order_ID",orderId);
            LoanLog.onEvent("account_loan_detail","account_loan_detail_comment",params);
            // The red dots are hidden as soon as the user taps an appraise button, before the
            // result comes back.
            redDotButton.setVisibility(View.GONE);
            redDotButtonB.setVisibility(View.GONE);
            Intent i = new Intent(this,OrderAppraiseActivity.class);
            i.putExtra("productId",orderData.loan_info.product_id);
            i.putExtra("orderId", orderId);
            i.putExtra("orderStatu",orderData.loan_info.order_status_text);
            i.putExtra("productName",orderData.loan_info.product_name);
            i.putExtra("productLogo",orderData.loan_info.product_icon);
            i.putExtra("id",ratingId);
            i.putExtra("ratingRedAlert",ratingRedAlert);
            i.putExtra("action_type",actionType);
            // Request code 10 is matched in onActivityResult to hide the appraise areas after a
            // successful review.
            startActivityForResult(i, 10);
        } else if(v  == questionIcon){
            // The icon is clickable before the first response arrives, so nothing happens until
            // orderData is loaded.
            if(orderData == null){
                return;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            if(orderData.loan_info != null) {
                map.put("action_type", orderData.loan_info.action_type);
                map.put("product_ID", orderData.loan_info.product_id);
            }
            RLog.d("account_loan_detail", "taojinyun_feedetail_click", map);
            PiegraphViewCard.PieClickListener pieClickListener = new PiegraphViewCard.PieClickListener() {
                @Override
                public void onPieClick() {
                }
            };
            // Builds a new pie card with a no-op click listener in place of the one from
            // bindPieCard, then shows the interest overlay directly.
            PiegraphViewCard v2 = new PiegraphViewCard(this, orderData.calc_data, pieClickListener);
            pieGraphLayout.removeAllViews();
            int screenWidth = UIUtil.INSTANCE.getmScreenWidth();
            v2.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            pieGraphLayout.addView(v2);
            lixiDetailView.setVisibility(View.VISIBLE);
        }
		super.onClick(v);
	}


    /**
     * Only request 10 with resultCode -1 (Activity.RESULT_OK) hides both appraise areas; a
     * cancelled review leaves them visible.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 10){
            if(resultCode == -1){
                appraiseLayout.setVisibility(View.GONE);

                appraiseLayoutB.setVisibility(View.GONE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void callPhone(String tel) {
        startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel://" + tel)));
    }

    // Dispatches the apply button by the order's risk service type
    private void handleActionClick(OrderDesData.LoanInfo loanInfo) {
        if (loanInfo != null) {
            // The value is read from orderData.loan_info, not from the parameter, which is only
            // checked for null. Values "3", "0", "1" and "2" each match one branch; any other
            // value, null or empty, does nothing.
            String withRiskService = orderData.loan_info.with_risk_service;
            if (!TextUtils.isEmpty(withRiskService) && "3".equals(withRiskService)) {
                handleTaojinAction(orderData.loan_info);
            }
            if (!TextUtils.isEmpty(withRiskService) && "0".equals(withRiskService)) {
                openHowMuchResult(orderData.loan_info);
            }
            if (!TextUtils.isEmpty(withRiskService)
                    && ("1".equals(withRiskService) || "2".equals(withRiskService))) {
                handleOnlineApply(orderData.loan_info);
            }
        }
    }

    /**
     * Logs the click, then picks one target by action_type. The checks run in order and the first
     * match wins, so the same action_type can reach different branches depending on data_valid and
     * use_webview.
     */
    private void handleTaojinAction(OrderDesData.LoanInfo loanInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("productID", loanInfo.product_id);
        map.put("order_id", orderId);
        map.put("order_status", loanInfo.order_status);
        RLog.d("account_loan_detail", "taojinyun_loan_detail_clickbutton", map);
        // Action type 22 removes the cached confirm_bank_order_id before opening the bank-card
        // confirmation screen for this order.
        if ("22".equals(loanInfo.action_type)) {
            SharePManager.getInstance().remove("confirm_bank_order_id");
            Intent intent = new Intent(this, LoanConfirmBankCardActivity.class);
            intent.putExtra("extra", "");
            intent.putExtra("orderId", orderId);
            intent.putExtra("from_order_list", true);
            intent.putExtra("productid", loanInfo.product_id);
            startActivity(intent);
        } else if ("16".equals(loanInfo.action_type)) {
            Intent intent = new Intent();
            intent.putExtra("is_reason", true);
            intent.putExtra("product_id", loanInfo.product_id);
            intent.putExtra("apply_from", "order_refuse");
            InVokePluginUtils.inVokeActivity(this, 321, intent);
        } else if ("14".equals(loanInfo.action_type) && "0".equals(loanInfo.data_valid)) {
            openSupplement("");
        } else if ("14".equals(loanInfo.action_type) && "1".equals(loanInfo.data_valid)) {
            openSupplement("");
        } else if ("7".equals(loanInfo.action_type) && "0".equals(loanInfo.data_valid)) {
            openSupplement("");
        } else if ("7".equals(loanInfo.action_type) && "1".equals(loanInfo.data_valid)) {
            openSupplement("");
        } else if ("8".equals(loanInfo.action_type) && "0".equals(loanInfo.data_valid)) {
            openSupplement("");
        } else if ("8".equals(loanInfo.action_type) && "1".equals(loanInfo.data_valid)) {
            openSupplement("");
        } else if ("19".equals(loanInfo.action_type)) {
            Intent intent = new Intent();
            intent.putExtra("isFromComplete", true);
            intent.putExtra("sp_type", "2");
            intent.putExtra("order_id", orderId);
            intent.putExtra("apply_from", "taojinyun_shenpi_19");
            InVokePluginUtils.inVokeActivity(this, 321, intent);
        } else if ("20".equals(loanInfo.action_type)) {
            Intent intent = new Intent();
            intent.putExtra("isFromComplete", true);
            intent.putExtra("sp_type", "1");
            intent.putExtra("order_id", orderId);
            intent.putExtra("apply_from", "taojinyun_shenpi_20");
            InVokePluginUtils.inVokeActivity(this, 321, intent);
        } else if ("23".equals(loanInfo.action_type)) {
            Intent intent = new Intent();
            intent.putExtra("product_id", loanInfo.product_id);
            intent.putExtra("order_id", orderId);
            intent.setClassName(this, "com.bravirel.pieceincome.activity.RefillApplyInfoActivity");
            startActivity(intent);
        } else if ("26".equals(loanInfo.action_type)) {
            Intent intent = new Intent();
            intent.putExtra("product_id", loanInfo.product_id);
            intent.putExtra("order_id", orderId);
            intent.setClassName(this, "com.bravirel.pieceincome.activity.LiveDetectActivity");
            startActivity(intent);
        } else if ("1".equals(loanInfo.use_webview)) {
            if (!TextUtils.isEmpty(loanInfo.jump_url)) {
                Intent intent = WebViewActivity.newIntent(this, loanInfo.jump_url, loanInfo.button_text);
                intent.putExtra("post_string", loanInfo.jump_url);
                startActivity(intent);
            } else {
                UIUtil.INSTANCE.showToast("跳转失败，请重试");
            }
        } else if ("2".equals(loanInfo.action_type)) {
            openSupplement(loanInfo.product_id);
        } else if ("1".equals(loanInfo.action_type)) {
            openSupplement(loanInfo.product_id);
        } else if ("7".equals(loanInfo.action_type)) {
            openSupplement(loanInfo.product_id);
        } else if (!"14".equals(loanInfo.action_type) && !"15".equals(loanInfo.action_type) && !"1".equals(loanInfo.action_type)
                && !"8".equals(loanInfo.action_type) && !"15".equals(loanInfo.action_type)) {
            if (!TextUtils.isEmpty(loanInfo.button_text)) {
                Intent intent = WebViewActivity.newIntent(this, "https://bigapp.example/mapi/app2web/taojinbind",
                        loanInfo.button_text);
                intent.putExtra("post_string", loanInfo.button_text);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, LoanProductActivity.class);
            intent.putExtra("loan_limit", "5");
            intent.putExtra("loan_term", "12");
            intent.putExtra("op_type", "4");
            startActivity(intent);
        }
    }

    /**
     * A product id that is non-empty and not "0" is sent as message 8 and opened through the
     * handler; anything else opens plugin 321 at once.
     */
    private void openSupplement(String supplementProductId) {
        if (!TextUtils.isEmpty(supplementProductId) && !"0".equals(supplementProductId)) {
            Message message = messageHandler.obtainMessage();
            message.what = 8;
            message.obj = supplementProductId;
            messageHandler.sendMessage(message);
        } else {
            Intent intent = new Intent();
            intent.putExtra("apply_from", "center_order_more");
            InVokePluginUtils.inVokeActivity(this, 321, intent);
        }
    }

    /**
     * When online_jinjian_enabled is "1", message -1 is posted (plugin flag false) or the plugin
     * screen is launched, and the method returns early. Only otherwise is online_jinjian_finish
     * checked. Message -1 lets
     * the handler pick the target by action_type.
     */
    private void handleOnlineApply(OrderDesData.LoanInfo loanInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("product_type", productType);
        map.put("order_status", loanInfo.order_status);
        RLog.d("account_loan_detail", "taojinyun_loan_detail_clickbutton", map);
        // The plugin flag picks the route: false queues message -1 so the handler can pick the
        // screen by action_type, and true opens plugin 65 at once.
        if ("1".equals(loanInfo.online_jinjian_enabled)) {
            if (!PieceIncomeStatusInfo.TYPE_DEBUG_MYSELF_UNUSE_PLUGIN) {
                Message message = messageHandler.obtainMessage();
                message.what = -1;
                message.obj = loanInfo;
                messageHandler.sendMessage(message);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("productId", loanInfo.product_id);
            intent.putExtra("orderId", orderId);
            intent.putExtra("cityId", loanInfo.city_id);
            intent.putExtra("cityName", loanInfo.city_name);
            InVokePluginUtils.inVokeActivity(this, 65, intent);
            return;
        }
        // Reached only when online_jinjian_enabled is not "1". When online_jinjian_finish is "1",
        // the click does nothing beyond the event logged above.
        if (!"1".equals(loanInfo.online_jinjian_finish)) {
            if (PieceIncomeStatusInfo.TYPE_DEBUG_MYSELF_UNUSE_PLUGIN) {
                Intent intent = new Intent();
                intent.putExtra("productId", loanInfo.product_id);
                intent.putExtra("orderId", orderId);
                intent.putExtra("cityId", loanInfo.city_id);
                intent.putExtra("cityName", loanInfo.city_name);
                InVokePluginUtils.inVokeActivity(this, 65, intent);
            } else {
                Message message = messageHandler.obtainMessage();
                message.what = -1;
                message.obj = loanInfo;
                messageHandler.sendMessage(message);
            }
        }
    }

    /**
     * Opens the result screen first and then logs the click with the product type and order
     * status.
     */
    private void openHowMuchResult(OrderDesData.LoanInfo loanInfo) {
        startActivity(new Intent(this, HowMuchResultBActivity.class));
        Map<String, String> map = new HashMap<>();
        map.put("product_type", productType);
        map.put("order_status", loanInfo.order_status);
        RLog.d("account_loan_detail", "taojinyun_loan_detail_clickbutton", map);
    }
}
