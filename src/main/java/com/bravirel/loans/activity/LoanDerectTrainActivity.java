/*
 * Runs a loan recommendation flow of several steps inside one activity. It swaps fragments in
 * R.id.llContent and records the current screen in the int step. The apply button goes through
 * onClick to submitCurrentStep, which acts according to step. Quiz answers are posted to
 * RECOMMEND_QUIZ, and the server message stored in nextStep picks the additional-question,
 * base-info or recommendation screen. Chosen products are posted to APPLY_PRODUCTS, and the reply
 * message leads to the login step, to finish, or to a result activity, while onBackPressed walks
 * the steps in reverse. updateBottomButton reads step and hasLimit to redraw the header, title and
 * button, so each step change is followed by a call to it.
 */
package com.bravirel.loans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.softkeyboard.CustomKeyBoardView;
import com.bravirel.app.common.softkeyboard.IDCardKeyBoardManager;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.loans.R;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.loans.domain.CacheRecommProduct;
import com.bravirel.loans.domain.DerectLisener;
import com.bravirel.pieceincome.domain.GoudCloudBaseInfoData;
import com.bravirel.pieceincome.domain.IGoldMainSubmit;
import com.bravirel.loans.domain.LoginResult;
import com.bravirel.loans.domain.ResponseData;
import com.bravirel.loans.domain.apply.ApplyLimitCard;
import com.bravirel.loans.domain.recommend.RecProduct;
import com.bravirel.loans.domain.recommend.RecommendResponse;
import com.bravirel.loans.enums.ApplyState;
import com.bravirel.loans.enums.DerectProgressEnums;
import com.bravirel.loans.fragment.AdditionalQuestionFragment;
import com.bravirel.loans.fragment.DerectQuizFragment;
import com.bravirel.loans.fragment.GoldBaseInfoFragment;
import com.bravirel.app.common.account.LoginFragment;
import com.bravirel.loans.fragment.RecommendProductFragment;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.ConfirmWorkCityUtil;
import com.bravirel.loans.utils.ControlActivity;
import com.bravirel.loans.utils.LoanCachUtil;
import com.bravirel.loans.utils.LoanLog;
import com.bravirel.loans.utils.ToastUtil;
import com.bravirel.loans.viewmodel.BaseDerectHeadView;
import com.bravirel.loans.viewmodel.DerectLcHeadView;
import com.bravirel.loans.viewmodel.DerectNumHeadView;
import com.bravirel.loans.viewmodel.DerectTextHeadView;
import com.bravirel.srouter.annotation.SRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为我推荐
 * 
 */
@SRouter
public class LoanDerectTrainActivity extends LoansBaseFragementActivity implements DerectLisener, IGoldMainSubmit,
		LoginResult, RecommendProductFragment.RecommentProductCallBack {
	/**
	 * Each of the four content fragments is created lazily by its show method and then reused;
	 * hideAllFragments hides whichever are non-null, and the remove methods set the field to null
	 * so the next show builds a fresh instance.
	 */
	private DerectQuizFragment quizFragment;
	private AdditionalQuestionFragment additionalQuestionFragment;
	private RecommendProductFragment recommendFragment;
	private GoldBaseInfoFragment baseInfoFragment;
	/**
	 * Parent layout that holds headView at index 0; onLoadQuizEnd removes the old header and
	 * inserts the new one at that position.
	 */
	private LinearLayout mainLayout;
	private CustomKeyBoardView keyboardView;
	/**
	 * The only assignments are in onLoadQuizEnd: DerectLcHeadView once a limit card arrives,
	 * otherwise DerectTextHeadView for style "B" or DerectNumHeadView; updateBottomButton,
	 * showBaseInfoFragment, limitCard and setRemindNotProduct all call into it.
	 */
	private BaseDerectHeadView headView;
	/**
	 * Bottom bar with the apply button; doudi results, the login step and updateBottomButton show
	 * or hide it.
	 */
	public LinearLayout applyLayout;
	private TextView applyButton;
	private LoginFragment loginFragment;
	/**
	 * Starts from the loan_limit and loan_term params, is replaced by the quiz fragment's values
	 * on a step 0 submit, and is then forwarded to the additional questions, the recommendation
	 * fragment and the result screens.
	 */
	private String loanLimit;
	private String loanTerm;
	// 当前步骤：0 问卷，11 补充问题，12 推荐产品，13 基本信息，2 登录，3 选择产品
	private int step = 0;
	/**
	 * Last reply from the quiz submit; it seeds the recommendation fragment and drives the
	 * back-press alert check and the logged product type and counts.
	 */
	private RecommendResponse recommendResponse;
	/**
	 * Server message from the product-application request, stored by onMsgSuccess and read by
	 * handleResponse; it is emptied after each result so a later request cannot reuse it.
	 */
	private String pendingApplyMsg = "";
	/**
	 * Set by loginSuccess just before the selection is resubmitted, and cleared when that
	 * application request fails.
	 */
	private boolean pendingSubmit = false;
	private IDCardKeyBoardManager keyBoardManager = null;
    /**
     * Message from the quiz request: "answer_tjy_base_info" leads to base info, "answer_qask" to
     * additional questions, anything else to recommendation; submitQuiz empties it before each
     * request.
     */
    private String nextStep = "";
    /**
     * applyFrom comes from the apply_from extra, is replaced by source when that is non-empty and
     * by onProductSelected; the value "quick_loan_express" puts the fragments into express mode.
     */
    private String applyFrom,source;
    private String limitValue;
    private String headViewStyle;
    /**
     * Becomes true the first time onLoadQuizEnd gets a limit card and is never set back to false
     * here; when true, titles and progress use the three-stage layout instead of the four-stage
     * one.
     */
    private boolean hasLimit;
    /**
     * Set by setRemindNotProduct; while it is true at step 12 the button opens a plugin page
     * instead of applying. removeRecommendFragment clears it.
     */
    private boolean remindNotProduct;
    /**
     * Chosen in applySelectedProducts and read by loginSuccess to decide between opening the
     * quick-loan list and resubmitting the selection.
     */
    private boolean expressDoudi = false;

	/**
	 * Limit and term are stored through LoanCachUtil rather than in the intent, so the intent
	 * carries no extras.
	 */
	public static void start(Context context, String loanLimit, String loanTerm) {
		LoanCachUtil.saveLoanInfo(loanLimit, loanTerm);
		context.startActivity(new Intent(context, LoanDerectTrainActivity.class));
	}

	/**
	 * Same as start, plus a source extra; initData lets that source take precedence over
	 * apply_from.
	 */
	public static void startWithSource(Context context, String loanLimit, String loanTerm, String source) {
		LoanCachUtil.saveLoanInfo(loanLimit, loanTerm);
		Intent activity = new Intent(context, LoanDerectTrainActivity.class);
		activity.putExtra("source", source);
		context.startActivity(activity);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_derect_train);
	}

	@Override
	protected void initData(Bundle savedInstanceState) throws Exception {
		pageTitle = "为我推荐";
		loanLimit = getStringParam("loan_limit");
		loanTerm = getStringParam("loan_term");
		applyFrom = getIntent().getStringExtra("apply_from");
		source = getIntent().getStringExtra("source");
		// A non-empty source replaces apply_from: apply_from "a" with source "b" gives applyFrom
		// "b", while a null or empty source keeps "a".
		if (!TextUtils.isEmpty(source)){
			applyFrom = source;
		}
	}

	@Override
	protected void initView() {
		applyLayout = (LinearLayout) findViewById(R.id.llApply);
		mainLayout = (LinearLayout) findViewById(R.id.ll_main);
		applyButton = (TextView) findViewById(R.id.tvApply);
		keyboardView = (CustomKeyBoardView) findViewById(R.id.keyboard_view);
		if(backView != null)
			backView.setVisibility(View.VISIBLE);
		applyButton.setOnClickListener(this);
		titleBar.setBackgroundResource(R.drawable.uniform_gradient_blue_color_bg);
		// The quiz step refuses to submit while is_check is false, so setting it to true here
		// makes every visit start with the terms agreed.
		SharePManager.getInstance().put("is_check",true);
        // The screen opens on the quiz with step at its initial 0; the header is not built until
        // onLoadQuizEnd.
        showQuizFragment();
        setPageTitle("申请人资质");
        keyBoardManager = new IDCardKeyBoardManager();
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void loadData() {
	}

    /**
     * 为我推荐页面，进入判断城市
     */
    @Override
    protected void onResume() {
        super.onResume();
        // City confirmation runs only while the quiz is showing; onPause resets
        // ConfirmWorkCityUtil, so the check repeats each time the quiz returns to the foreground.
        if (step == 0) {
            ConfirmWorkCityUtil.confirmWorkCity(this, "loan_recommend_qualification");
        }
    }

    private void showQuizFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
		// The first call adds the fragment with apply_from as an argument; later calls refresh the
		// existing instance and show it.
		if (quizFragment == null) {
			quizFragment = new DerectQuizFragment();
			Bundle args = new Bundle();
			args.putString("apply_from", applyFrom);
			quizFragment.setArguments(args);
			ft.add(R.id.llContent, quizFragment);
		} else {
			quizFragment.refresh();
			ft.show(quizFragment);
		}
		// commitAllowingStateLoss is used because these transitions also run from network
		// callbacks, where commit would throw if the activity state had already been saved.
		ft.commitAllowingStateLoss();
		LoanLog.onPage("loan_recommend_qualification");
	}

	private void removeRecommendFragment() {
		if (recommendFragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(recommendFragment);
			ft.commitAllowingStateLoss();
		}
		recommendFragment = null;
		// Clears the no-product flag together with the fragment, so a rebuilt recommendation
		// screen starts with the normal button action.
		remindNotProduct = false;
	}

    private void showRecommendFragment(RecommendResponse recommendResponse){
        if (hasLimit){
            setPageTitle("选择产品");
        }else{
            setPageTitle("推荐产品");
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        // The recommendResponse parameter matters only when a new fragment is built; an existing
        // one is shown as it is. Express mode passes true and a is_limit_value argument carries
        // hasLimit.
        if (recommendFragment == null) {
            if ("quick_loan_express".equals(applyFrom)){
				recommendFragment = new RecommendProductFragment(loanLimit, loanTerm, recommendResponse,true,"loan_recommend_recommend",applyFrom);
                recommendFragment.setCallBack(this);
			}else {
				recommendFragment = new RecommendProductFragment(loanLimit, loanTerm, recommendResponse,false,"loan_recommend_recommend",applyFrom);
                recommendFragment.setCallBack(this);
			}
            Bundle args = new Bundle();
            args.putBoolean("is_limit_value",hasLimit);
            recommendFragment.setArguments(args);
            ft.add(R.id.llContent, recommendFragment);
        } else {
            ft.show(recommendFragment);
        }
        ft.commitAllowingStateLoss();

        Map<String, String> map = new HashMap<>();
        map.put("product", getProductTypeForLog());
        // The count comes from the field, not the parameter: a list of 3 logs n "3", and a missing
        // response or list logs "0".
        if (this.recommendResponse != null && this.recommendResponse.getRecommend() != null && this.recommendResponse.getRecommend().getList() != null) {
            map.put("n", this.recommendResponse.getRecommend().getList().size() + "");
        } else {
            map.put("n", "0");
        }
        LoanLog.onEvent("loan_recommend_recommend", "page_start", map);
    }

    private void showAdditionalQuestionFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        // Built once with the current limit, term and quiz reply and given the shared keyboard
        // view; an existing instance reloads through requestRecommend before it is shown.
        if (additionalQuestionFragment == null) {
			if ("quick_loan_express".equals(applyFrom)){
				additionalQuestionFragment = new AdditionalQuestionFragment("", "", loanLimit, loanTerm, recommendResponse,true);
			}else {
				additionalQuestionFragment = new AdditionalQuestionFragment("", "", loanLimit, loanTerm, recommendResponse,false);
			}
            additionalQuestionFragment.setKeyBoardView(keyboardView);
            ft.add(R.id.llContent, additionalQuestionFragment);
        } else {
			additionalQuestionFragment.requestRecommend();
            ft.show(additionalQuestionFragment);
        }
        ft.commitAllowingStateLoss();
        LoanLog.onPage("loan_recommend_qualification_more");
    }

    private void removeAdditionalQuestionFragment(){
        if(additionalQuestionFragment != null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(additionalQuestionFragment);
            ft.commitAllowingStateLoss();
        }
        additionalQuestionFragment = null;
    }

	/**
	 * Covers only the four lazily kept fragments; loginFragment is not hidden here and leaves
	 * through removeLoginFragment instead.
	 */
	private void hideAllFragments(FragmentTransaction ft) {
		if (quizFragment != null) {
			ft.hide(quizFragment);
		}
		if (baseInfoFragment != null) {
			ft.hide(baseInfoFragment);
		}
		if (additionalQuestionFragment != null) {
			ft.hide(additionalQuestionFragment);
		}
        if (recommendFragment != null){
            ft.hide(recommendFragment);
        }
	}

	@Override
	public void onClick(View v) {
        // The apply branch does not return, so apply clicks also reach super.onClick below; at
        // step 0 a false is_check blocks the submit with a toast, but the click is still logged
        // first.
        if (v == applyButton) {
            reportSubmitClick();
            if (step == 0 && !SharePManager.getInstance().getBoolean("is_check")) {
                ToastUtil.show("请同意《Acme服务条款》");
            } else {
                submitCurrentStep();
            }
        }
        if (v == backView) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Shown at step 12; OK goes back to the latest earlier screen still alive, in the same order
     * as onBackPressed (additional questions, then base info, then quiz) and drops the
     * recommendation. Cancel only dismisses it, so step stays 12.
     */
    private void showDisneyAlert(){
        final NormalDialog dialog=new NormalDialog(this, NormalDialogType.CONTAINALLBUTTON);
        dialog.setMessage("为您寻找可办理的机构\n如有合适的贷款，第一时间与您联系");
        dialog.setOkText("让办理的机构联系我");
        dialog.setOkClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                RLog.d("loan_recommend_recommend","loan_recommend_recommend_disney_alert");
                if (additionalQuestionFragment != null){
                    showAdditionalQuestionFragment();
                    step = 11;
                    updateBottomButton("");
                }else if(baseInfoFragment != null){
                    showBaseInfoFragment();
                    step = 13;
                    updateBottomButton("");
                } else {
                    showQuizFragment();
                    step = 0;
                    updateBottomButton("");
                }
                // Removing after the target screen is shown also clears remindNotProduct.
                removeRecommendFragment();
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
               RLog.d("loan_recommend_recommend", "loan_recommend_recommend_disney_alert_close");
            }
        });
        dialog.show();
    }

    /**
     * Posts application_type "9" to APPLY_INFO; onBackPressed calls it together with
     * showDisneyAlert.
     */
    private void requestApplyInfo(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("application_type", "9");
        HttpRequest hr = new HttpRequest(HttpUrl.APPLY_INFO, params, true,false,false);
        HttpUtilNew.execute(hr, new HttpResponseHandler<ResponseData>() {

            @Override
			public void onSuccess(ResponseData data) throws Exception {
                handleQuizData(data);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
            }

            @Override
            protected void onMsgSuccess(String msg) {
                super.onMsgSuccess(msg);
            }

			public void handleQuizData(ResponseData data) throws Exception {
			}
		});
    }

    /**
     * Logs the submit tap of the current step; steps 3 and 13 log nothing. At step 12,
     * show_disney_type "1" logs the fragment's application counts instead of the selection event.
     */
    private void reportSubmitClick(){
        if (step == 0){
            HashMap<String, String> map = new HashMap<>(2);
            map.put("source", source);
            map.put("limit", loanLimit);
            RLog.d("loan_recommend_qualification", "loan_recommend_qualification_submit", map);
        }else if (step == 11){
            RLog.d("loan_recommend_qualification_more", "loan_recommend_qualification_more_submit");
        }else if (step == 2){
            LoanLog.onEvent("loan_recommend_info.", "loan_recommend_info._submit");
        }else if (step == 12){
            if (recommendResponse != null && "1".equals(recommendResponse.show_disney_type)){
                RLog.d("loan_recommend_recommend", "loan_recommend_recommend_credit",recommendFragment != null?recommendFragment.countProductApplies():null);
            }else{
                reportRecommendEvent("loan_recommend_recommend", "loan_recommend_recommend_submit");
            }
        }
    }

    private void reportRecommendEvent(String page, String key){
        Map<String, String> map = new HashMap<>();
        String productid = "";
        if (recommendFragment != null && recommendFragment.hasSelectedProducts()) {
            // The selected product keys are joined with a trailing comma: keys A and B give
            // "A,B,", in the map's key order, and no selection gives "".
            for (String key1 : recommendFragment.getSelectedProducts().keySet()) {
                productid += key1 + ",";
            }
        }
        map.put("productid", productid);

        // Recommended and selected counts are logged only for a non-doudi recommendation that has
        // a list; the fragment's application counts are merged last and win on any shared key.
        if (recommendFragment != null && recommendResponse != null
                && recommendResponse.getRecommend() != null && !recommendResponse.getRecommend().getIsDoudi()
                && recommendResponse.getRecommend().getList() != null) {
                map.put("productNum_recommend", recommendResponse.getRecommend().getList().size() + "");
                if (recommendFragment.hasSelectedProducts()) {
                    map.put("productNum_select", recommendFragment.getSelectedProducts().size() + "");
                }else {
                    map.put("productNum_select", "0");
                }
        }

        if (recommendFragment != null){
            map.putAll(recommendFragment.countProductApplies());
        }
        RLog.d(page, key, map);
    }

	@Override
	public void onBackPressed() {
        // The ID-card keyboard is closed before any navigation so it does not stay over the
        // previous screen.
        keyBoardManager.hideKeyboard();
		if (step == 2 || step == 3) {
			LoanLog.onEvent("loan_recommend_info.", "loan_recommend_info._back");
            removeLoginFragment();
            showRecommendFragment(recommendResponse);
            step = 12;
			updateBottomButton("");
		} else if (step == 12) {
            LoanLog.onEvent("loan_recommend_recommend", "loan_recommend_recommend_back");
            // The alert replaces the normal back step only when show_disney_type is "2" and either
            // no product was offered or the recommendation is doudi; for example type "2" with
            // isDoudi true shows the alert and leaves step at 12.
            if (recommendResponse != null && "2".equals(recommendResponse.show_disney_type) && (remindNotProduct || (recommendResponse.getRecommend() != null && recommendResponse.getRecommend().getIsDoudi()))){
                showDisneyAlert();
                requestApplyInfo();
                RLog.d("loan_recommend_recommend", "loan_recommend_recommend_disney_alert_on");
            }else {
                if (additionalQuestionFragment != null) {
                    showAdditionalQuestionFragment();
                    step = 11;
                    updateBottomButton("");
                } else if (baseInfoFragment != null) {
                    showBaseInfoFragment();
                    step = 13;
                    updateBottomButton("");
                } else {
                    showQuizFragment();
                    step = 0;
                    updateBottomButton("");
                }
                removeRecommendFragment();
            }
        }else if (step == 11) {
            showQuizFragment();
            step = 0;
            updateBottomButton("");
            removeAdditionalQuestionFragment();
            LoanLog.onEvent("loan_recommend_qualification_more", "loan_recommend_qualification_more_back");
        }else {
            // Step 0 and any step not handled above finish the activity; step 13 instead returns
            // to the quiz and leaves early so the activity stays open.
            if(step == 0 ){
                LoanLog.onEvent("loan_recommend_qualification", "loan_recommend_qualification_back");
            } else if (step == 13){
                showQuizFragment();
                step = 0;
                updateBottomButton("");
                removeBaseInfoFragment();
                return;
            }
            finish();
        }
	}

	@Override
	public void onStateNotSaved() {
		super.onStateNotSaved();

	}

	@Override
	protected void onDoneClick() {
		LoanLog.onEvent("loan_recommend_resultmore", "loan_recommend_resultmore_done");
		super.onDoneClick();
		goToMainTab();
	}

	private void submitSelectedProducts() {
		// With list type "B" and nothing selected, the user must confirm before
		// applySelectedProducts runs; any selection applies at once, and otherwise a toast asks
		// for a choice.
		if (recommendFragment != null
				&& !recommendFragment.hasSelectedProducts()
				&& ("B".equalsIgnoreCase(recommendFragment.productListType))) {
			if (recommendFragment != null) {
				recommendFragment.showConfirmDialog(new RecommendProductFragment.ClickListener() {
					@Override
					public void onConfirm() {
						applySelectedProducts();
					}
				});
			}
		} else if (recommendFragment != null && recommendFragment.hasSelectedProducts()) {
			applySelectedProducts();
		} else {
			ToastUtil.show("请选择产品");
		}
	}

	protected void submitCurrentStep() {
        // 没有可推荐产品时按钮文案为“去查信用”，点击后跳转插件页面
		if (remindNotProduct && step == 12){
            LoanLog.onEvent("loan_xinyong", "button_click");
            Intent intent = new Intent();
            intent.putExtra("type", "1");
            InVokePluginUtils.inVokeActivity(this, 16, intent);
            ControlActivity.finishActivity(FastLoanProductsDesActivity.class);
            finish();
        }else {
            // Steps 0 and 11 share submitQuiz and steps 3 and 12 share submitSelectedProducts; a
            // step with no case does nothing.
            switch (step) {
                case 0:
                    //为我推荐
                    submitQuiz();
                    break;
                case 2:
                    //登录
                    loginFragment.login();
                    break;
                case 3:
                    //选择产品
                    submitSelectedProducts();
                    break;
                case 11:
                    //补充问题
                    submitQuiz();
                    break;
                case 12:
                    //查看推荐
                    submitSelectedProducts();
                    break;
                case 13:
                    //基本信息
                    baseInfoFragment.submit();
                    break;
            }
        }
	}

    /**
     * 提交问卷
     */
	private void submitQuiz() {
        nextStep = "";
		Map<String, String> params = new HashMap<String, String>();
		// At step 0 the limit and term are taken from the quiz; at step 11 the stored ones are
		// added to the additional answers. A null map from either fragment means no request is
		// sent.
		if (step == 0 && quizFragment != null) {
            quizFragment.prepareSubmit();
            params = quizFragment.getSubmitParams();
			if (params != null) {
                loanLimit = quizFragment.getLoanLimit();
                loanTerm = quizFragment.getLoanTerm();
				if (!TextUtils.isEmpty(applyFrom)) {
					params.put("apply_from", applyFrom);
				}
			}
		} else if (step == 11 && additionalQuestionFragment != null) {
            params = additionalQuestionFragment.getSubmitParams();
			if (params != null) {
				params.put("loan_term", loanTerm);
				params.put("loan_limit", loanLimit);
				if (!TextUtils.isEmpty(applyFrom)) {
					params.put("apply_from", applyFrom);
				}
			}
		}
		if (params != null) {
			HttpRequest hr = new HttpRequest(HttpUrl.RECOMMEND_QUIZ, params, true, false, false);
			showLoadingDialog(R.string.please_wait);
            HttpUtilNew.execute(hr, new HttpResponseHandler<RecommendResponse>(){

				@Override
				public void onSuccess(RecommendResponse response) throws Exception {
                    handleResponse(response);
                }
                @Override
                protected void onMsgSuccess(String msg){
                    super.onMsgSuccess(msg);
                    // The message lands in nextStep, which handleResponse reads to choose the next
                    // screen.
                    nextStep = msg;
                }

                @Override
                protected void onFailure(Rong360AppException e) {
                    hideLoadingDialog();
				}

                public void handleResponse(RecommendResponse response)throws Exception{
					// Results that arrive after the activity is destroyed are dropped without
					// touching any views.
					if (destroyed){
						return;
					}
                    recommendResponse = response;
                    // The loading dialog is hidden only after navigation, and the limit card is
                    // applied last, to whichever header is current by then.
                    if ("answer_tjy_base_info".equals(nextStep)){
                        showBaseInfoFragment();
                    }else {
                        handleApplyState(ApplyState.APPLYSUCCESS);
                    }
                    hideLoadingDialog();
                    if (response.limit_card != null) {
                        limitCard(response.limit_card);
                    }
                }
			});
		}
	}

    /**
     * 问卷（或者补充问题）提交成功后，处理申请状态
     */
    private void handleApplyState(ApplyState applyState){
        if (step == 0) {
            HashMap<String,String> params = new HashMap<>();
            params.put("source", source);
            params.put("limit", loanLimit);
            LoanLog.onEvent("loan_recommend_qualification", "loan_recommend_qualification_submitY", params);
        }else if (step == 11){
            LoanLog.onEvent("loan_recommend_qualification_more", "loan_recommend_qualification_more_submitY");
        }

        // This redraw uses the step being left; the second call after the step change redraws for
        // the new screen.
        updateBottomButton("");
        // After a base-info upload nextStep still holds "answer_tjy_base_info", which is not
        // "answer_qask", so that path always ends on the recommendation with step 12.
        if ("answer_qask".equals(nextStep)) {
            showAdditionalQuestionFragment();
            step = 11;
            updateBottomButton("");
        } else {
            showRecommendFragment(recommendResponse);
            step = 12;
            updateBottomButton("");
        }
    }

    /**
     * Unlike the other show methods, this one sets step itself (13) and does not call
     * updateBottomButton; it clears the header's remind text and reloads a reused fragment.
     */
    private void showBaseInfoFragment(){
        step = 13;
        setPageTitle("提升额度");
        headView.setRemindText("");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        if (baseInfoFragment == null) {
            baseInfoFragment = GoldBaseInfoFragment.newInstance("", "", true);
            ft.add(R.id.llContent, baseInfoFragment);
        } else {
            baseInfoFragment.reload("","");
            ft.show(baseInfoFragment);
        }
        ft.commitAllowingStateLoss();
        LoanLog.onPage("loan_recommend_recommend");
    }

    private void removeBaseInfoFragment(){
        if(baseInfoFragment != null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(baseInfoFragment);
            ft.commitAllowingStateLoss();
        }
        baseInfoFragment = null;
    }

	/**
	 * The main tab is started by class name in a new task with action return_to_account, and this
	 * screen is then finished.
	 */
	private void goToMainTab() {
		LoanLog.onEvent("loan_recommend_result_done", "loan_recommend_result_done");
		Intent intent = new Intent();
		intent.setClassName(this.getPackageName(), "com.bravirel.app.mall.activity.MainTabActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("return_to_account");
		startActivity(intent);
		finish();
	}

	/**
	 * Builds a new login fragment on each call and hides only recommendFragment, so it expects to
	 * be entered from the recommendation screen.
	 */
	private void showLoginFragment() {
		LoanLog.onPage("loan_recommend_info.");
		loginFragment = LoginFragment.newInstance(false);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(recommendFragment);
		ft.add(R.id.llContent, loginFragment);
		ft.show(loginFragment);
		ft.commitAllowingStateLoss();
        // This runs after showLoginStep's updateBottomButton, so with a limit card the button text
        // "去拿钱" and progress (OK, DOING, NO) set there are replaced by "下一步" and (OK, OK, DOING).
        if (hasLimit){
            setPageTitle("拿钱");
            headView.setProgress(DerectProgressEnums.OK, DerectProgressEnums.OK, DerectProgressEnums.DOING);
            applyButton.setText("下一步");
        }else{
            setPageTitle("登录");
        }
	}

    /**
     * 登录
     */
    void showLoginStep(int state) {
        step = 2;
        updateBottomButton("下一步");
		applyLayout.setVisibility(View.VISIBLE);
		if (state == 1) {
			showLoginFragment();
		}else {
			LoanConstants.needRealName = true;
			showLoginFragment();
		}
    }

    /**
     * Returns "p2p" as soon as any applied product has the P2P product id, "leads" when none does,
     * and "" when there is no applied product.
     */
    private String getProductType(RecommendResponse info) {
        String ret = "";
        if (info == null || null == info.apply_products || info.apply_products.size() == 0) {
            ret = "";
        } else {
            for (int i = 0; i < info.apply_products.size(); i ++) {
                if (LoanConstants.P2P_PRODUCT_ID.equals(info.apply_products.get(i).product_id)) {
                    return "p2p";
                }
            }
            ret = "leads";
        }
        return ret;
    }

    /**
     * True when any recommended item has a non-empty qask_tpl list; null items are skipped.
     */
    private boolean hasQaskTemplate(RecommendResponse info){
        if (info == null || info.getRecommend() == null || info.getRecommend().getList() == null){
            return false;
        }else{
            int count = info.getRecommend().getList().size();
            for (int i = 0; i < count; i++){
                if (info.getRecommend().getList().get(i) != null && info.getRecommend().getList().get(i).getQask_tpl() != null && info.getRecommend().getList().get(i).getQask_tpl().size() > 0){
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * msg must be non-null because equals is called on it. The success log is independent of the
	 * dispatch below, and a message that matches none of the five codes checked there opens the
	 * result screen.
	 */
	private void handleApplyResult(String msg, RecommendResponse info, boolean isPaipai) {
		if (msg.equals(ApplyState.APPLYSUCCESS.serverCode)) {
            HashMap<String,String> params = new HashMap<>();
            params.put("product", getProductType(info));
            if (info == null || null == info.apply_products){
                params.put("n", "0");
            }else {
                params.put("n", "" + info.apply_products.size());
            }
			params.put("more_q",hasQaskTemplate(info)?"1":"0");
            params.put("productid", getApplyProductIds(info));
            RLog.d("loan_recommend_recommend", "loan_recommend_recommend_submitY",   params);
		}
		if (msg.equals(ApplyState.CONTACTBANKERFORM.serverCode)) {
			ToastUtil.show(ApplyState.CONTACTBANKERFORM.desc);
			showLoginStep(1);
		} else if (msg.equals(ApplyState.PREPOSECONTACTBANKERFORM.serverCode)) {
			ToastUtil.show(ApplyState.PREPOSECONTACTBANKERFORM.desc);
			showLoginStep(1);
		} else if (msg.equals(ApplyState.CONTACTBANKERCONFIRM.serverCode)) {
			ToastUtil.show(ApplyState.CONTACTBANKERCONFIRM.desc);
			finish();
		} else if (msg.equals(ApplyState.ANSWERQASK.serverCode)) {
			ToastUtil.show(ApplyState.ANSWERQASK.desc);
			finish();
		} else if (msg.equals(ApplyState.NEEDREALNAME.serverCode)) {
			showLoginStep(2);
		} else {
			openApplyResult(msg, info, isPaipai);
		}

	}

    /**
     * The reply is handed to the result screen through the static
     * CacheRecommProduct.recommendResponse; the stored loan_apply_recomm_result_style "1" picks
     * LoanDerectTrainApplyResultActivity, anything else the old result activity, and this screen
     * finishes either way.
     */
    private void openApplyResult(String msg, RecommendResponse info, boolean isPaipai) {
        CacheRecommProduct.recommendResponse = info;
        String style = SharePManager.getInstance().getString("loan_apply_recomm_result_style");
        if ("1".equals(style)) {
            Intent intent = new Intent(this, LoanDerectTrainApplyResultActivity.class);
            intent.putExtra("applyPMsg", msg);
            intent.putExtra("isPaipaiDai", isPaipai);
            intent.putExtra("apply_from", applyFrom);
            intent.putExtra("entrance", LoanDerectTrainApplyResultActivity.zhiTongCheEntrance);
            intent.putExtra("is_limit_head",hasLimit);
            intent.putExtra("limit_value",limitValue);
            intent.putExtra("head_view_style",headViewStyle);
            intent.putExtra("product_id","");
            intent.putExtra("banker_id","");
            intent.putExtra("loan_limit",loanLimit);
            intent.putExtra("loan_term",loanTerm);
            startActivity(intent);
        } else {
                LoanOldDerectTrainApplyResultActivity.start(this, msg, isPaipai, false, applyFrom,
                        LoanDerectTrainApplyResultActivity.zhiTongCheEntrance, "", "",loanLimit,loanTerm);
        }
        finish();
    }

	/**
	 * Only products with apply_status "1" are joined, with a trailing comma: ids 7 (status "1"), 8
	 * (status "0") and 9 (status "1") give "7,9,".
	 */
	private String getApplyProductIds(RecommendResponse info) {
		String productIds = "";
		if (info == null || null == info.apply_products || info.apply_products.size() == 0) {
			productIds = "";
		} else {
			for (int i = 0; i < info.apply_products.size(); i ++) {
				if (info.apply_products.get(i) != null && "1".equals(info.apply_products.get(i).apply_status)) {
					productIds += info.apply_products.get(i).product_id + ",";
				}
			}
		}
		return productIds;
	}

	public void applySelectedProducts() {

		if (recommendFragment != null) {
			// A taojinyun URL opens the product list directly, an express doudi selection goes to
			// LoanDerectTrainApplyHandler, and anything else posts the selection here and handles
			// the reply inline.
			if (recommendFragment.hasTaojinyunUrl()){
				Intent clickIntent = new Intent(this, FastLoanProductsListActivity.class);
				clickIntent.putExtra("apply_from", "prodetail_doudi");
				startActivity(clickIntent);
			}else if ("quick_loan_express".equals(applyFrom) && recommendFragment.isTaojinDoudi) {
				// Express fallback: LoanDerectTrainApplyHandler opens the quick-loan list, or the
				// login step after which loginSuccess opens it.
				expressDoudi = true;
				LoanDerectTrainApplyHandler handler = new LoanDerectTrainApplyHandler();
				handler.activity = this;
				showLoadingDialog(R.string.please_wait);
				// Unlike the ordinary path below, apply_from is not added to these params.
				HttpUtilNew.execute(new HttpRequest(HttpUrl.APPLY_PRODUCTS, recommendFragment.collectParams(), true, false, false), handler);
			}else {
                expressDoudi = false;
                Map<String, String> params = recommendFragment.collectParams();
                // The paipai choice is captured before the request, so the result reflects the
                // selection at submit time.
                final boolean isPaipai = recommendFragment.isPaipaiSelected();
                if (params != null) {
                    if (!TextUtils.isEmpty(applyFrom)) {
                        params.put("apply_from", applyFrom);
                    }
                    final HttpRequest hr = new HttpRequest(HttpUrl.APPLY_PRODUCTS, params, true, false, false);
                    showLoadingDialog(R.string.please_wait);
                    HttpUtilNew.execute(hr, new HttpResponseHandler<RecommendResponse>(){

                        @Override
                        public void onSuccess(RecommendResponse response) throws Exception {
                            handleResponse(response);
                        }
                        @Override
                        protected void onMsgSuccess(String msg){
							if (destroyed){
								return;
							}
                            pendingApplyMsg = msg;
                        }

                        @Override
                        protected void onFailure(Rong360AppException e) {
                            if (pendingSubmit) {
                                pendingSubmit = false;
                            }
                            hideLoadingDialog();
                        }

                        public void handleResponse(RecommendResponse response)throws Exception{
							if (destroyed){
								return;
							}
                            hideLoadingDialog();
                            // The stored message is emptied right after use so a later request
                            // cannot act on it.
                            handleApplyResult(pendingApplyMsg, response, isPaipai);
                            pendingApplyMsg = "";
                            if (response.limit_card != null) {
                                limitCard(response.limit_card);
                            }
                        }
                    });
                }
            }
        }
	}

	@Override
	public void onLoadQuizEnd(ApplyLimitCard limitCard, String headViewStyle) {
        this.headViewStyle = headViewStyle;
		// The first limit card swaps the header for DerectLcHeadView and switches to three-stage
		// mode; later cards only update the limit. Without a card the header is always rebuilt, as
		// a text view for style "B" in either case or otherwise a number view.
		if (limitCard != null) {
            if (hasLimit == false) {
                hasLimit = true;
                mainLayout.removeView(headView);
                headView = new DerectLcHeadView(this);
                mainLayout.addView(headView, 0);
            }
            limitValue = limitCard.limit;
			headView.setLimit(limitCard.limit);
		} else {
            mainLayout.removeView(headView);
            if ("B".equalsIgnoreCase(headViewStyle)) {
                headView = new DerectTextHeadView(this);
            } else {
                headView = new DerectNumHeadView(this);
            }
            mainLayout.addView(headView, 0);
        }
        // Redraws for the current step with the new header.
        updateBottomButton("");
	}

    @Override
    public void limitCard(ApplyLimitCard card) {
        limitValue = card.limit;
        headView.setLimit(card.limit);
    }

    @Override
	public void onLoadQuizFail() {
	}

	@Override
	public void onLoadRecommendEnd() {
		// Turns step 4 or 5 into 3 before the redraw; other steps are left as they are.
		if (step == 4 || step == 5) {
			step = 3;
		}
		updateBottomButton("");
		hideLoadingView();
	}


    private void removeLoginFragment(){
        if(loginFragment != null){
			// Reads recommendFragment whenever a login fragment exists, which holds because login
			// is only reached from the recommendation screen.
			if(recommendFragment.isTaojinDoudi) {
				applyLayout.setVisibility(View.GONE);
			}
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(loginFragment);
            ft.commitAllowingStateLoss();
        }
        loginFragment = null;
    }

	@Override
	public void loginSuccess() {
		RLog.d("loan_recommend_info.", "loan_recommend_info._submitY");
		// Both branches return to the recommendation with step 3, so a later back press goes to
		// step 12. The express branch opens the quick-loan list with apply_from "express_doudi";
		// the other branch resubmits the selection at once.
		if (expressDoudi){
            removeLoginFragment();
            showRecommendFragment(recommendResponse);
            if (recommendFragment.isAllTaojinDoudi){
                applyLayout.setVisibility(View.GONE);
            }
            Intent clickIntent = new Intent(this, FastLoanProductsListActivity.class);
            clickIntent.putExtra("apply_from", "express_doudi");
            startActivity(clickIntent);
			step = 3;
			updateBottomButton("");
		}else {
            removeLoginFragment();
            showRecommendFragment(recommendResponse);
            if (recommendFragment.isAllTaojinDoudi){
                applyLayout.setVisibility(View.GONE);
            }
            pendingSubmit = true;
			step = 3;
			updateBottomButton("");
			// At step 3 the no-product branch in submitCurrentStep, which needs step 12, is
			// skipped, so this reruns submitSelectedProducts.
			submitCurrentStep();
		}
	}

	@Override
	public void loginFail() {
	}

	@Override
	public void loginLoadQuizResult(ApplyState state, String statusTag, String title, boolean hasLimitCard) {
	}

    @Override
    public void setRemindNotProduct() {
        // In three-stage mode the progress moves to the last stage, because this button now leaves
        // the flow.
        remindNotProduct = true;
        applyButton.setText("去查信用");
        if (hasLimit){
            headView.setProgress(DerectProgressEnums.OK, DerectProgressEnums.OK, DerectProgressEnums.DOING);
        }
    }

    @Override
    public void setSubmitBtnable(boolean enable) {
    }

    @Override
    public void logBasicInfoStatus(String userData) {
    }

    @Override
    public void setContractInfo(List<GoudCloudBaseInfoData.ContractInfo> info) {
    }

    @Override
    public void uploadBaseInfoSuccess(String loanLimit, String loanTerm) {
        // Runs at step 13; handleApplyState logs nothing for that step and, going by the leftover
        // nextStep, moves on to the recommendation.
        handleApplyState(ApplyState.APPLYSUCCESS);
    }

    @Override
	public void uploadApplyBtnText(String text) {
        // External button text is applied only in limit mode; otherwise updateBottomButton keeps
        // control of the text.
        if (hasLimit){
            applyButton.setText(text);
        }
	}

    /**
     * Resets the colours and backgrounds and applies btnText when it is non-empty, then applies
     * the step's layout. Most branches set their own text afterwards, so step 0 always ends on
     * "下一步", while step 13 keeps whatever text came before.
     */
    private void updateBottomButton(String btnText){
        applyButton.setBackgroundResource(R.drawable.btn_bottom_red_select);
        applyButton.setTextColor(getResources().getColor(R.color.white));
        if (!TextUtils.isEmpty(btnText)){
            applyButton.setText(btnText);
        }
        titleBar.setBackgroundResource(R.drawable.uniform_gradient_blue_color_bg);
        headView.setContentBackground(R.drawable.uniform_gradient_blue_color_bg);

        if (step == 0) {
            if (hasLimit){
                setPageTitle("提升额度");
                headView.setProgress(DerectProgressEnums.DOING, DerectProgressEnums.NO, DerectProgressEnums.NO);
                headView.setRemindText("填写资质，可提升额度，最高可至50万");
            }else {
                setPageTitle("申请人资质");
                headView.setProgress(DerectProgressEnums.OK, DerectProgressEnums.NO, DerectProgressEnums.NO, DerectProgressEnums.NO);
                headView.setTitleText("仅需1步", "即可申请高成功率产品", true);
				headView.setTitleViewGravity(Gravity.CENTER);
                // Matches only uppercase "B", while the title check at the end accepts either
                // case.
                if("B".equals(headViewStyle)){
                    titleBar.setBackgroundResource(R.drawable.loan_derect_text_title_bg);
                    headView.setContentBackground(R.drawable.loan_derect_text_content_bg);
                }
            }
            applyButton.setText("下一步");
            applyLayout.setVisibility(View.VISIBLE);
        } else if (step == 11 ){
            if (hasLimit){
                headView.setRemindText(null);
                headView.setProgress(DerectProgressEnums.DOING, DerectProgressEnums.NO, DerectProgressEnums.NO);
            }else {
                setPageTitle("补充问题");
                headView.setTitleText("补充资料", "精准找到适合您的产品", false);
				headView.setTitleViewGravity(Gravity.LEFT);
                headView.setProgress(DerectProgressEnums.OK, DerectProgressEnums.NO, DerectProgressEnums.NO, DerectProgressEnums.NO);
                applyButton.setText("下一步");
                applyLayout.setVisibility(View.VISIBLE);
            }
        } else if (step == 12){
            if (hasLimit){
                headView.setRemindText(null);
                headView.setProgress(DerectProgressEnums.OK, DerectProgressEnums.DOING, DerectProgressEnums.NO);
                applyButton.setText("去拿钱");
            }else {
                setPageTitle("推荐产品");
                headView.setTitleText("快速申请", "和您资质相同的用户 成功申请了以下产品", false);
				headView.setTitleViewGravity(Gravity.LEFT);
                headView.setProgress(DerectProgressEnums.OK, DerectProgressEnums.OK, DerectProgressEnums.NO, DerectProgressEnums.NO);
                applyButton.setText("下一步");
            }
        } else if (step == 13){
            if (hasLimit){
                headView.setRemindText(null);
            }
        } else if (step == 2){
                if (hasLimit) {
                    headView.setRemindText(null);
                    headView.setProgress(DerectProgressEnums.OK, DerectProgressEnums.DOING, DerectProgressEnums.NO);
                    applyButton.setText("去拿钱");
                } else {
                    setPageTitle("申请人信息");
                    headView.setTitleText("登录", "完成登录即可申请", false);
                    headView.setTitleViewGravity(Gravity.LEFT);
                    headView.setProgress(DerectProgressEnums.OK, DerectProgressEnums.OK, DerectProgressEnums.OK, DerectProgressEnums.NO);
                    applyButton.setText("下一步");
                }
        }else if (step == 3){
            if (hasLimit){
                headView.setRemindText(null);
                headView.setProgress(DerectProgressEnums.OK, DerectProgressEnums.DOING, DerectProgressEnums.NO);
                applyButton.setText("去拿钱");
            }else {
                setPageTitle("申请人信息");
                headView.setTitleText("快速申请", "和您资质相同的用户 成功申请了以下产品", false);
				headView.setTitleViewGravity(Gravity.LEFT);
                headView.setProgress(DerectProgressEnums.OK, DerectProgressEnums.OK, DerectProgressEnums.OK, DerectProgressEnums.NO);
                applyButton.setText("下一步");
            }
        }

		// Applied last, so for style "B" this title replaces the title set by any branch above.
		if ("B".equalsIgnoreCase(headViewStyle)){
			setPageTitle("申请贷款");
		}
    }

    private String getProductTypeForLog(){
        String ret = "";
        // Returns "" for a missing or empty list and "taojinyun" when isTaojinDoudi is "1";
        // otherwise the first product in order with a taojinyun_url gives "taojinyun_intro", one
        // with the P2P id gives "p2p", and if neither is found the result is "leads".
        if(recommendResponse == null || recommendResponse.getRecommend() == null || recommendResponse.getRecommend().getList() == null || recommendResponse.getRecommend().getList().size() == 0){
            ret = "";
        }else{
            if ("1".equals(recommendResponse.getRecommend().isTaojinDoudi)){
                ret = "taojinyun";
            }else{
                int count = recommendResponse.getRecommend().getList().size();
                RecProduct product = null;
                for(int i=0; i < count; i++){
                    product = recommendResponse.getRecommend().getList().get(i);
                    if (product != null && !TextUtils.isEmpty(product.taojinyun_url)){
                        return "taojinyun_intro";
                    }else if(LoanConstants.P2P_PRODUCT_ID.equals(product.getStr_id())){
                        return "p2p";
                    }
                }
                ret = "leads";
            }
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting here lets onResume run the city check again on the next return to the quiz.
        ConfirmWorkCityUtil.reset();
    }

	// 点击输入框以外的区域时收起键盘
	public boolean isTouchOutsideEditText(View view, MotionEvent event) {
		// True only when the focused view is an EditText and the touch falls outside its rectangle
		// in window coordinates; the comparisons are strict, so with left 100 and width 200 a
		// touch at x 100 or x 300 counts as outside.
		if (view != null && (view instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			view.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
			} else {
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = false;
		// On a press outside the focused field the soft keyboard is hidden and normal dispatch
		// follows; other actions go to the window first and to onTouchEvent only when the window
		// leaves them unhandled.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isTouchOutsideEditText(view, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			handled = super.dispatchTouchEvent(event);
		} else {
			handled = getWindow().superDispatchTouchEvent(event);
			if (handled) {
			} else {
				handled = onTouchEvent(event);
			}
		}
		return handled;
	}

    public boolean fromFangdai() {
        // Always false.
        return false;
    }

    @Override
    public void onDoudiResult() {
        // Doudi results hide the bottom apply bar; onNormalResult shows it again.
        applyLayout.setVisibility(View.GONE);

    }

    @Override
    public void onNormalResult() {
        applyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProductSelected(String intent_str) {
        // A non-empty string replaces applyFrom before applying, which changes the apply_from sent
        // and whether the express branch is taken.
        if (!TextUtils.isEmpty(intent_str)){
            applyFrom = intent_str;
        }
        applySelectedProducts();

    }
}
