/*
 * Renders the loan-limit verification page as two lists of rows built from
 * LoanConstants.muchPageData: required items, then optional items that raise the limit. Each row's
 * look and click action depend on its status string and on flags collected while rendering, such
 * as personalIdDone and basicInfoDone. A click either opens a verification screen (directly,
 * through a numbered plugin activity, or for a result) or shows a toast. While any item has status
 * "1", a background task asks the server for statuses every three seconds, writes them into the
 * shared page data and posts message 1 to the host activity; onPause stops it. Request codes
 * 668–670 from returning screens are stored in SharePManager so the next render can toast about a
 * check still in progress.
 */
package com.bravirel.loans.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.account.LoginActivity;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.app.common.utils.SchemeUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.HowMuchBaseInfoActivity;
import com.bravirel.loans.activity.HowMuchResultActivity;
import com.bravirel.loans.activity.HowMuchResultBActivity;
import com.bravirel.loans.activity.LoanBankBasicInfoActivity;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.loans.domain.VerifyStatus;
import com.bravirel.loans.domain.muchloans.MuchPageData;
import com.bravirel.loans.fragment.base.LoanBaseFragment;
import com.bravirel.loans.loanconfig.LoanConstants;
import com.bravirel.pieceincome.common.net.HttpUrl;
import com.bravirel.loans.utils.IntentUtils;
import com.bravirel.loans.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HowMuchQaskFragment extends LoanBaseFragment {
    /**
     * Set in onAttach when the host is this activity type; applyVerifyStatus posts its refresh
     * message to this one first and falls back to resultBActivity.
     */
    HowMuchResultActivity resultActivity;
    HowMuchResultBActivity resultBActivity;
    /**
     * The inflated layout kept by initView; renderItems finds every container and text view
     * through it, so it must not run before initView.
     */
    private View rootView;
    private LinearLayout importantContainer;
    private LinearLayout requiredContainer;
    /**
     * The same object as LoanConstants.muchPageData at the last initData or renderItems call, so
     * applyVerifyStatus edits that shared object's list items in place.
     */
    private MuchPageData pageData;
    private TextView requiredTitleText;
    private TextView creditTipText;
    private TextView creditText;
    /**
     * Package-private so BaseInfoDialogListener can read them; filled from pageData.user_info at
     * the end of each render and left as they were when user_info is null.
     */
    String realName;
    String idCard;
    /**
     * True once any required or optional row in the current render has status "1"; decides at the
     * end of renderItems whether polling starts or stops.
     */
    private boolean hasUnverifiedItem;
    /**
     * Reassigned for every row, so after a render these fields point at the views of the last row
     * built.
     */
    private ImageView detailIcon1, detailIcon2;
    private TextView faultText;
    /**
     * The running poll task, or null when not polling; cleared by stopPolling.
     */
    private MyAsyncTask pollTask;
    /**
     * From the "showtype" argument or setShowType; the value "7" switches rows to the highlighted
     * style with detail icons, red subtitles and inline failure text.
     */
    private String showType;

    /**
     * true:个人基本信息已填写
     */
    private boolean basicInfoDone = false;
    /**
     * true:可以点击个人信息的按钮去加载个人基本信息
     */
    private boolean basicInfoButtonActive = false;
    /**
     * true:用户已认证个人身份
     */
    private boolean personalIdDone = false;
    /**
     * true:已认证手机号
     */
    private boolean mobileDone = false;

    /**
     * true:已认证芝麻信用
     */
    private boolean zhimaDone = false;
    /**
     * true:已认证邮箱
     */
    private boolean ecDone = false;
    /**
     * 基本信息未完成时已显示的选填项数量
     */
    private int importantShownCount = 0;
    private int extraCount = 0;
    /**
     * 是否有验证的项目
     */
    public boolean hasVerifiedItem = false;
    /**
     * 记录已验证项
     */
    public int verifiedCount = 0;
    /**
     * 用于埋点
     */
    String verifyIds = "";
    /**
     * Together with verifyIds, holds the codes and statuses of every row in render order, each
     * followed by a comma, e.g. "basic_info,mobile," and "2,0,"; both are reset at the start of
     * renderItems and logged only when pageData.isMuchB is set.
     */
    String verifyStatuses = "";


    /**
     * Loop condition of MyAsyncTask; set by startPolling, cleared by stopPolling, and also stops
     * startPolling from launching a second task.
     */
    private boolean isPolling = false;

    /**
     * Optional "source" argument, added to the click and page logs only when non-empty.
     */
    private String source;

    /**
     * Keeps a typed reference when the host is one of the two result activities, and reads the
     * source and show-type arguments before the base class attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof HowMuchResultActivity) {
            resultActivity = (HowMuchResultActivity) activity;
        }
        if (activity instanceof HowMuchResultBActivity) {

            resultBActivity = (HowMuchResultBActivity) activity;
        }
        if (getArguments() != null) {
            source = getArguments().getString("source");
            showType = getArguments().getString("showtype");
        }
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_information;
    }

    @Override
    protected void initData() {
        // renderItems reads the shared page data again each time, so a later replacement of
        // LoanConstants.muchPageData is picked up on the next render.
        pageData = LoanConstants.muchPageData;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View view) {
        RLog.d("limit_manage", "page_start");
        // Only stores the view; no rows exist until renderItems is called.
        rootView = view;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Rebuilds both lists from the current page data. Required rows come first because they set
     * personalIdDone, basicInfoDone and hasVerifiedItem, which the optional rows' styling and
     * click rules then depend on. After the rows it copies user info, logs the page state, starts
     * or stops polling and sets up the credit link. animationFlag starts the shake on both detail
     * icons of every row. Returns at once when the fragment has no activity.
     */
    public void renderItems(boolean animationFlag) {
        if (getActivity() == null) {
            return;
        }
        // Density turns the 10 dp shake distance into pixels, e.g. density 3.0 gives a 30 px move.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        //用于统计已验证的项
        verifyIds = "";
        verifyStatuses = "";
        // verifiedCount is rebuilt by styleItemButton and styleButtonStatus as each row is styled.
        verifiedCount = 0;
        pageData = LoanConstants.muchPageData;
        // A value left by onActivityResult (668, 669 or 670) means a verification screen has just
        // returned; showAuthResultToast reports it once and resets the value to 0.
        if (SharePManager.getInstance().getInt("current_code") > 0) {
            showAuthResultToast();
        }
        // Views are looked up again on every render rather than kept from initView.
        requiredContainer = (LinearLayout) rootView.findViewById(R.id.ll_required_problem);
        importantContainer = (LinearLayout) rootView.findViewById(R.id.ll_important_problem);
        requiredTitleText = (TextView) rootView.findViewById(R.id.tv_bitian_cailiao);
        creditTipText = (TextView) rootView.findViewById(R.id.myLoanEduToCreditTip);
        creditText = (TextView) rootView.findViewById(R.id.myLoanEduToCredit);
        requiredTitleText.setText(Html.fromHtml("基本信息<font color=\"red\">(必填)</font>"));

        ((TextView) rootView.findViewById(R.id.tv_important_cailiao)).setText(Html.fromHtml("提升额度 <font color='#999999'>（选填）</front>"));
        // Reset per render; updateHasPending only ever raises it, and its calls are skipped once
        // it is true.
        hasUnverifiedItem = false;
        // With null page data no rows are rebuilt, hasUnverifiedItem stays false so any polling
        // stops, and the credit link is skipped.
        if (pageData != null) {
            // Cleared first so repeated renders don't stack rows.
            requiredContainer.removeAllViews();
            // A null required list skips these rows, but the optional section below still renders.
            List<MuchPageData.VerfyItem> requiredList = pageData.required_list;
            if (requiredList != null) {
                for (int i = 0; i < requiredList.size(); i++) {
                    // Each row is inflated without a parent and added to the container at the end
                    // of its iteration.
                    View layout = getActivity().getLayoutInflater().inflate(
                            R.layout.item_import_question, null);
                    RelativeLayout listLl = (RelativeLayout) layout.findViewById(R.id.rl_list);
                    TextView title = (TextView) layout.findViewById(R.id.tv_title);
                    TextView des_title = (TextView) layout.findViewById(R.id.tv_des);
                    TextView tvTxt = (TextView) layout.findViewById(R.id.tv_fail_txt);
                    detailIcon1 = (ImageView) layout.findViewById(R.id.iv_detail1);
                    detailIcon2 = (ImageView) layout.findViewById(R.id.iv_detail2);
                    faultText = (TextView) layout.findViewById(R.id.tv_name_fault);
                    final TextView tvState = (TextView) layout.findViewById(R.id.tv_status);
                    final ImageView ivArrow = (ImageView) layout.findViewById(R.id.iv_right_arrow);
                    AnimationUtils.loadAnimation(getHostActivity(), R.anim.home_animation2);
                    // With show type "7", rows not in status "2" show both detail icons; all other
                    // rows hide them.
                    if ("7".equals(showType) && !"2".equals(requiredList.get(i).status)) {
                        detailIcon1.setVisibility(View.VISIBLE);
                        detailIcon2.setVisibility(View.VISIBLE);
                    } else {
                        detailIcon1.setVisibility(View.GONE);
                        detailIcon2.setVisibility(View.GONE);
                    }
                    // Starts even when the icons are hidden: the first icon moves up by 10 dp, the
                    // second moves from 10 dp below back to its place.
                    if (animationFlag) {
                        startShakeAnimation(detailIcon1, 0.0f, 0.0f, 0.0f, -10.0f * dm.density);
                        startShakeAnimation(detailIcon2, 0.0f, 0.0f, 10.0f * dm.density, 0.0f);
                    }

                    final View lineView = layout.findViewById(R.id.base_line);
                    final ImageView icon = (ImageView) layout.findViewById(R.id.message_icon);
                    // Copied into final locals because the click listener below runs later and
                    // captures them.
                    final String code = requiredList.get(i).code;
                    if (!hasUnverifiedItem) {
                        hasUnverifiedItem = updateHasPending(requiredList.get(i).status);
                    }
                    loadImage(null, icon, requiredList.get(i).icon);
                    final String name = requiredList.get(i).name;
                    title.setText(name);
                    final String status = requiredList.get(i).status;
                    // Only an exactly empty subname hides the subtitle; a null subname leaves it
                    // visible.
                    if ("".equals(requiredList.get(i).subname)) {
                        des_title.setVisibility(View.GONE);
                    } else {
                        des_title.setVisibility(View.VISIBLE);
                        des_title.setText(requiredList.get(i).subname);
                    }
                    if ("7".equals(showType) && !"2".equals(requiredList.get(i).status)) {
                        // Rows are freshly inflated each render, so the red colour does not carry
                        // over to later renders.
                        des_title.setTextColor(getResources().getColor(R.color.bottom_red_default));
                    }
                    // basicInfoButtonActive describes only the current row: true for basic_info in
                    // status "0", false for every other row; styleItemButton reads it later in
                    // this same iteration.
                    if ("basic_info".equals(requiredList.get(i).code)&&"0".equals(requiredList.get(i).status)) {
                        basicInfoButtonActive = true;
                        tvState.setText(requiredList.get(i).button_text);
                    } else {
                        basicInfoButtonActive = false;
                        tvState.setText(requiredList.get(i).button_text);
                    }
                    // Must run before styleItemButton for this row: personalIdDone, set by
                    // markVerifiedItem, decides whether the row gets full status styling or the
                    // gray button.
                    updateBasicInfoDone(requiredList.get(i).status, requiredList.get(i).code);
                    markVerifiedItem(requiredList.get(i).code, requiredList.get(i).status);
                    listLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pageData.isMuchB) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("verifyID", code);
                                map.put("verifyStatus", status);
                                if (!TextUtils.isEmpty(source)) {
                                    map.put("source", source);
                                }
                                // login reflects the account state at click time, not at render
                                // time.
                                map.put("login", AccountManager.getInstance().isLogined() ? "1" : "0");
                                RLog.d("limit_manage", "verify_click", map);
                            }
                            // Statuses "0", "3" and "4" open the item; basic_info also opens in
                            // "2" or "5". Other rows in "1", "2" or "5" only get the cannot-change
                            // toast, and any other status does nothing.
                            if ("3".equals(status) || "4".equals(status) || "0".equals(status) ||
                                    ("2".equals(status) && "basic_info".equals(code)) || ("5".equals(status) && "basic_info".equals(code))) {
                                handleItemClick(code, "request");
                            } else if ("1".equals(status) || "2".equals(status) || "5".equals(status)) {
                                ToastUtil.show(name + "绑定后无法修改哦");
                            }
                        }
                    });
                    // The optional list appends to these same strings, so the log covers both
                    // lists in order.
                    verifyIds = verifyIds + code + ",";
                    verifyStatuses = verifyStatuses + status + ",";
                    // Only required rows set this flag and nothing clears it, so once any render
                    // sees a required item in "2" or "5", optional rows stay clickable for the
                    // fragment's lifetime.
                    if ("2".equals(status) || "5".equals(status)) {
                        hasVerifiedItem = true;
                    }

                    // The separator shows under every row but the last.
                    if (i < requiredList.size() - 1) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    // isTop is true for required rows; no row layout is passed.
                    styleItemButton(status, tvState, null, ivArrow, true, requiredList.get(i).code, requiredList.get(i).button_text);
                    // The failure text fills both the separate line and the parenthesised text
                    // beside the name; the show type below picks which one is visible.
                    if (!TextUtils.isEmpty(requiredList.get(i).failed_text)) {
                        tvTxt.setVisibility(View.VISIBLE);
                        tvTxt.setText(requiredList.get(i).failed_text);
                        faultText.setText("(" + requiredList.get(i).failed_text + ")");
                    } else {
                        tvTxt.setVisibility(View.GONE);
                    }
                    // Show type "7" uses the inline parenthesised text and hides the separate
                    // line; other types hide the inline text and show the line only when its text
                    // is non-empty.
                    if ("7".equals(showType)) {
                        if (!TextUtils.isEmpty(requiredList.get(i).failed_text)) {
                            faultText.setVisibility(View.VISIBLE);
                        } else {
                            faultText.setVisibility(View.GONE);
                        }
                        tvTxt.setVisibility(View.GONE);
                    } else {
                        faultText.setVisibility(View.GONE);
                        if ("".equals(tvTxt.getText().toString())) {
                            tvTxt.setVisibility(View.GONE);
                        } else {
                            tvTxt.setVisibility(View.VISIBLE);
                        }
                    }
                    requiredContainer.addView(layout);
                }
            }
            View layout;
            List<MuchPageData.VerfyItem> importantList = pageData.important_list;
            // The optional section is shown only when its list has at least one item; otherwise
            // the whole block is hidden and no optional row is built.
            if (importantList != null && importantList.size() > 0) {
                rootView.findViewById(R.id.import_ll).setVisibility(View.VISIBLE);
                importantContainer.removeAllViews();
                for (int i = 0; i < importantList.size(); i++) {
                    layout = getActivity().getLayoutInflater().inflate(
                            R.layout.item_import_question, null);
                    RelativeLayout listLl = (RelativeLayout) layout.findViewById(R.id.rl_list);


                    TextView title = (TextView) layout.findViewById(R.id.tv_title);
                    TextView des_title = (TextView) layout.findViewById(R.id.tv_des);
                    TextView tvTxt = (TextView) layout.findViewById(R.id.tv_fail_txt);
                    TextView tvState = (TextView) layout.findViewById(R.id.tv_status);
                    View lineView = layout.findViewById(R.id.base_line);

                    final ImageView ivArrow = (ImageView) layout.findViewById(R.id.iv_right_arrow);
                    final ImageView icon = (ImageView) layout.findViewById(R.id.message_icon);

                    final String code = importantList.get(i).code;
                    // Captured for the click handler: a non-empty failure text turns a click into
                    // a confirm dialog instead of opening the item directly.
                    final String failedText = importantList.get(i).failed_text;
                    // Optional rows in status "1" also keep polling alive.
                    if (!hasUnverifiedItem) {
                        hasUnverifiedItem = updateHasPending(importantList.get(i).status);
                    }
                    detailIcon1 = (ImageView) layout.findViewById(R.id.iv_detail1);
                    detailIcon2 = (ImageView) layout.findViewById(R.id.iv_detail2);
                    faultText = (TextView) layout.findViewById(R.id.tv_name_fault);
                    AnimationUtils.loadAnimation(getHostActivity(), R.anim.home_animation2);
                    if ("7".equals(showType) && !"2".equals(importantList.get(i).status)) {
                        detailIcon1.setVisibility(View.VISIBLE);
                        detailIcon2.setVisibility(View.VISIBLE);
                    } else {
                        detailIcon1.setVisibility(View.GONE);
                        detailIcon2.setVisibility(View.GONE);
                    }
                    if (animationFlag) {
                        startShakeAnimation(detailIcon1, 0.0f, 0.0f, 0.0f, -10.0f * dm.density);
                        startShakeAnimation(detailIcon2, 0.0f, 0.0f, 10.0f * dm.density, 0.0f);
                    }
                    loadImage(null, icon, importantList.get(i).icon);
                    final String name = importantList.get(i).name;
                    title.setText(name);
                    if ("".equals(importantList.get(i).subname)) {
                        des_title.setVisibility(View.GONE);
                    } else {
                        des_title.setVisibility(View.VISIBLE);
                        des_title.setText(importantList.get(i).subname);
                    }
                    if ("7".equals(showType) && !"2".equals(importantList.get(i).status)) {
                        des_title.setTextColor(getResources().getColor(R.color.bottom_red_default));
                    }
                    // Optional rows only feed markVerifiedItem; updateBasicInfoDone runs for
                    // required rows alone, so basicInfoDone here is the value left by the last
                    // required row.
                    markVerifiedItem(importantList.get(i).code, importantList.get(i).status);
                    // Button text is set before styling; only the "2"/"5" styling branches set it
                    // again.
                    tvState.setText(importantList.get(i).button_text);
                    final String status = importantList.get(i).status;
                    listLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pageData.isMuchB) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("verifyID", code);
                                map.put("verifyStatus", status);
                                if (!TextUtils.isEmpty(source)) {
                                    map.put("source", source);
                                }
                                map.put("login", AccountManager.getInstance().isLogined() ? "1" : "0");
                                RLog.d("limit_manage", "verify_click", map);
                            }
                            // Optional items open only after a required row has set
                            // hasVerifiedItem; before that every click shows the identity-first
                            // toast.
                            if (hasVerifiedItem) {
                                if (!TextUtils.isEmpty(failedText)) {
                                    // The dialog's confirm button leads to the same
                                    // handleItemClick call with the "import" action.
                                    showConfirmDialog(failedText, code, "import");
                                } else if ("3".equals(status) || "4".equals(status) || "0".equals(status)) {
                                    handleItemClick(code, "import");
                                } else if ("1".equals(status) || "2".equals(status) || "5".equals(status)) {
                                    ToastUtil.show(name + "绑定后无法修改哦");
                                }
                            } else {
                                UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                            }
                        }
                    });
                    verifyIds = verifyIds + code + ",";
                    verifyStatuses = verifyStatuses + status + ",";
                    // isTop is false, so styling follows basicInfoDone instead of personalIdDone,
                    // and verified rows are styled even before basic info is done.
                    styleItemButton(status, tvState, listLl, ivArrow, false, importantList.get(i).code, importantList.get(i).button_text);
                    if (!TextUtils.isEmpty(importantList.get(i).failed_text)) {
                        tvTxt.setVisibility(View.VISIBLE);
                        tvTxt.setText(importantList.get(i).failed_text);
                        faultText.setText("(" + importantList.get(i).failed_text + ")");
                    } else {
                        tvTxt.setVisibility(View.GONE);
                    }
                    if ("7".equals(showType)) {
                        if (!TextUtils.isEmpty(importantList.get(i).failed_text)) {
                            faultText.setVisibility(View.VISIBLE);
                        } else {
                            faultText.setVisibility(View.GONE);
                        }
                        tvTxt.setVisibility(View.GONE);
                    } else {
                        faultText.setVisibility(View.GONE);
                        if ("".equals(tvTxt.getText().toString())) {
                            tvTxt.setVisibility(View.GONE);
                        } else {
                            tvTxt.setVisibility(View.VISIBLE);
                        }
                    }
                    // While attached, every optional row is added. The other branch adds at most
                    // one row while basic info isn't done and page type is non-zero, counting with
                    // importantShownCount, which applyVerifyStatus resets; page type 0 lifts that
                    // limit.
                    if (getActivity() != null) {
                        importantContainer.addView(layout);
                    } else {
                        if (!basicInfoDone && pageData.type != 0) {
                            if (importantShownCount < 1) {
                                importantContainer.addView(layout);
                                importantShownCount++;
                            }
                        } else {
                            importantContainer.addView(layout);
                        }
                    }
                    if (i < importantList.size() - 1)
                        lineView.setVisibility(View.VISIBLE);
                }
            } else {
                rootView.findViewById(R.id.import_ll).setVisibility(View.GONE);
            }

            // Read after the rows are built; the click handlers that use these values run later,
            // so they see what is set here.
            if (this.pageData.user_info != null) {
                realName = this.pageData.user_info.real_name;
                idCard = this.pageData.user_info.id_card;
            }

            // Page-status log with all row codes and statuses joined by commas; limit is added
            // only when a calculator block is present.
            if (pageData.isMuchB) {
                /* 埋点逻辑*/
                Map<String, String> map = new HashMap<String, String>();
                map.put("verifyID", verifyIds);
                map.put("verifyStatus", verifyStatuses);
                if (pageData != null && pageData.calculator != null) {
                    map.put("limit", pageData.calculator.limit);
                }
                if (!TextUtils.isEmpty(source)) {
                    map.put("source", source);
                }
                RLog.d("limit_manage", "page_status", map);
            }
        }
        // Any row in status "1" keeps polling going; otherwise a running poll task is stopped.
        // startPolling itself does nothing when already polling or logged out.
        if (hasUnverifiedItem) {
            startPolling();
        } else {
            stopPolling();
        }
        // Both the tip and the link text open the same scheme URL and log the same event; without
        // jumptocredit they keep whatever visibility the layout gave them.
        if (pageData != null && pageData.jumptocredit != null) {
            creditTipText.setVisibility(View.VISIBLE);
            creditText.setVisibility(View.VISIBLE);
            creditTipText.setText(pageData.jumptocredit.desc);
            creditTipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RLog.d("limit_manage", "limit_card_apply");
                    // The URL is read from pageData at click time, so a later render's data is
                    // used.
                    SchemeUtil.invokeSchemeTargetPage(getContext(), pageData.jumptocredit.url);
                }
            });
            creditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RLog.d("limit_manage", "limit_card_apply");
                    SchemeUtil.invokeSchemeTargetPage(getContext(), pageData.jumptocredit.url);
                }
            });
        }
    }

    /**
     * 按钮抖动动画
     */
    public void startShakeAnimation(final ImageView view, float fromXDelta, float toXDelta, final float fromYDelta, final float toYDelta) {
        // Moves the view by the given deltas over 250 ms after a 750 ms start offset, repeating
        // without end (-1 is Animation.INFINITE), and fillAfter keeps the moved position.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setDuration(250);
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setStartOffset(750);

        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // top is offset by fromYDelta minus toYDelta, e.g. 0 − (−20) = 20 px for the first
                // icon at density 2.
                int left = view.getLeft(), top = view.getTop() + (int) (fromYDelta - toYDelta);
                int width = view.getWidth(), height = view.getHeight();
                view.clearAnimation();
                view.layout(left + width, top + height, left, top);


            }
        });
        view.startAnimation(translateAnimation);

    }

    /**
     * Returns true and latches hasUnverifiedItem when the status is "1"; any other status leaves
     * the field as it was, since OR with false changes nothing, and returns it.
     */
    private boolean updateHasPending(String status) {
        if ("1".equals(status)) {
            hasUnverifiedItem = true;
        } else {
            hasUnverifiedItem |= false;
        }
        return hasUnverifiedItem;
    }

    /**
     * Looks only in the optional list and stops at the first item with this code in status "1"; an
     * item with the code in another status does not end the search.
     */
    private boolean hasPendingImportant(String code) {
        boolean shouldShow = false;
        for (int i = 0; i < pageData.important_list.size(); i++) {
            if (code.equals(pageData.important_list.get(i).code)) {
                if ("1".equals(pageData.important_list.get(i).status)) {
                    shouldShow = true;
                    break;
                }
            }
        }
        return shouldShow;
    }

    /**
     * Stores only the request codes this fragment starts for the zx, fund and insure items,
     * whatever the result code or data; other codes are ignored. The stored value is read on the
     * next render.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 668) {
            SharePManager.getInstance().putInt("current_code", requestCode);
        } else if (requestCode == 669) {
            SharePManager.getInstance().putInt("current_code", requestCode);
        } else if (requestCode == 670) {
            SharePManager.getInstance().putInt("current_code", requestCode);
        }
    }

    /**
     * Maps the stored code to its optional item (668 zx, 669 fund, 670 insure) and toasts only if
     * that item is still in status "1"; the value is reset to 0 in every case so each return is
     * reported once.
     */
    private void showAuthResultToast() {
        if (SharePManager.getInstance().getInt("current_code") == 668) {
            if (hasPendingImportant("zx")) {
                ToastUtil.show("您的征信正在认证中, 可以先完成其他认证项");
            }
        } else if (SharePManager.getInstance().getInt("current_code") == 669) {
            if (hasPendingImportant("fund")) {
                ToastUtil.show("您的公积金正在认证中, 可以先完成其他认证项");
            }
        } else if (SharePManager.getInstance().getInt("current_code") == 670) {
            if (hasPendingImportant("insure")) {
                ToastUtil.show("您的社保正在认证中, 可以先完成其他认证项");
            }
        }
        SharePManager.getInstance().putInt("current_code", 0);
    }

    /**
     * @param status
     * @param code   个人信息认证
     */

    private void updateBasicInfoDone(String status, String code) {
        // Sets the flag for basic_info in "2" or "5", then keeps it only when this row's own
        // status is "2"; every required row ANDs it, so the last one decides. Trace: basic_info
        // "2" gives true; a following mobile "0" gives true && false = false; basic_info "5" alone
        // gives true && false = false.
        if (("basic_info").equals(code) && ("2".equals(status) || "5".equals(status))) {
            basicInfoDone = true;
        }
        boolean isBasicInfoVerified = "2".equals(status) ? true : false;
        basicInfoDone = basicInfoDone && isBasicInfoVerified ? true : false;
    }

    /**
     * Latches one flag per listed code when its status is "2" or "5"; nothing in this class clears
     * them, so they keep their values from earlier renders.
     */
    private void markVerifiedItem(String code, String status) {
        if ("basic_info".equals(code) && ("2".equals(status) || "5".equals(status))) {
            personalIdDone = true;
        } else if ("mobile".equals(code) && ("2".equals(status) || "5".equals(status))) {
            mobileDone = true;
        } else if ("zhima".equals(code) && ("2".equals(status) || "5".equals(status))) {
            zhimaDone = true;
        } else if ("ec".equals(code) && ("2".equals(status) || "5".equals(status))) {
            ecDone = true;
        }
    }


    /**
     * basic_info and express_personal need a login and otherwise open the login screen. basic_info
     * calls the listener's onClickOk directly, so no dialog appears and HowMuchBaseInfoActivity
     * opens with the stored name and ID card. Every other code goes to handleVerifyAction with
     * btnType as its action.
     */
    private void handleItemClick(String code, String btnType) {

        if (code.equals("basic_info")) {
            if (AccountManager.getInstance().isLogined()) {
                // The fragment must be set before onClickOk, which reads realName, idCard and the
                // host activity through it.
                BaseInfoDialogListener listener = new BaseInfoDialogListener();
                listener.fragment = this;
                listener.onClickOk();
            } else {
                LoginActivity.invoke(getActivity());
            }
        } else if ("express_personal".equals(code)) {
            if (AccountManager.getInstance().isLogined()) {
                startActivity(new Intent(getActivity(), LoanBankBasicInfoActivity.class));
            } else {
                LoginActivity.invoke(getActivity());
            }
        } else {
            handleVerifyAction(code, btnType);
        }
    }

    /**
     * 设置认证项对应的按钮状态
     */
    private void styleItemButton(String status, TextView btn, View layout, ImageView ivArrow, boolean isTop, String code, String text) {
        // Required rows: the active basic_info row gets the arrow and, unless in "2" or "5", the
        // blue button; other rows get full status styling only once personalIdDone is set,
        // otherwise gray. Optional rows: full styling when basicInfoDone; otherwise only "2"/"5"
        // get the verified look and the rest are gray.
        if (isTop) {
            if (basicInfoButtonActive) {
                if (("basic_info").equals(code)) {
                    ivArrow.setVisibility(View.VISIBLE);
                    if (!"2".equals(status) && !"5".equals(status)) {
                        btn.setBackgroundResource(R.drawable.btn_how_much_information_bg_blu);
                    }
                }
            } else {
                if (personalIdDone) {
                    styleButtonStatus(status, btn, layout, text, ivArrow);
                } else {
                    btn.setBackgroundResource(R.drawable.btn_how_much_information_gray);
                }
                // Runs after styleButtonStatus, which hides the arrow for "2"/"5", so verified
                // basic_info shows it again, matching the click rule that lets basic_info open in
                // those statuses.
                if (("basic_info").equals(code) && (("2".equals(status)) || ("5".equals(status)))) {
                    ivArrow.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (basicInfoDone) {
                styleButtonStatus(status, btn, layout, text, ivArrow);
            } else if ("2".equals(status) || "5".equals(status)) {
                // Counted here as well as in styleButtonStatus so verifiedCount includes optional
                // items verified before basic info is done.
                verifiedCount++;
                btn.setTextColor(getResources().getColor(R.color.load_main_bule));
                btn.setText(text);
                btn.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                Drawable comment_time = getResources().getDrawable(R.drawable.icon_duihao_blue);
                comment_time.setBounds(0, 0, comment_time.getMinimumWidth(), comment_time.getMinimumHeight());
                btn.setCompoundDrawables(comment_time, null, null, null);
                btn.setPadding(0, 0, 0, 0);
                // 0xFFFFFF has alpha 0, so this sets a fully transparent background rather than
                // white.
                btn.setBackgroundColor(0xFFFFFF);
                ivArrow.setVisibility(View.INVISIBLE);
            } else {
                btn.setBackgroundResource(R.drawable.btn_how_much_information_gray);
            }
        }
    }

    /**
     * Shows the arrow by default; "3"/"4" get the red button, "0" the blue one, "1" a transparent
     * background with blue text and no arrow, "2"/"5" a check icon at wrap-content size and a
     * count in verifiedCount. Other statuses keep the inflated look with the arrow.
     */
    private void styleButtonStatus(String status, TextView btn, View layout, String text, ImageView ivArrow) {
        ivArrow.setVisibility(View.VISIBLE);
        if (("3").equals(status) || ("4").equals(status)) {
            btn.setBackgroundResource(R.drawable.verify_item_red_bg);
        } else if (("0").equals(status)) {
            btn.setBackgroundResource(R.drawable.btn_how_much_information_bg_blu);
        } else if (("1").equals(status)) {
            btn.setBackgroundColor(0xFFFFFF);
            btn.setTextColor(getResources().getColor(R.color.load_main_bule));
            ivArrow.setVisibility(View.INVISIBLE);
        } else if (("2".equals(status)) || ("5".equals(status))) {
            verifiedCount++;
            btn.setTextColor(getResources().getColor(R.color.load_main_bule));
            btn.setText(text);
            btn.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Bounds must be set because setCompoundDrawables draws with the drawable's own
            // bounds; the minimum size gives its natural size.
            Drawable comment_time = getResources().getDrawable(R.drawable.icon_duihao_blue);
            comment_time.setBounds(0, 0, comment_time.getMinimumWidth(), comment_time.getMinimumHeight());
            btn.setCompoundDrawables(comment_time, null, null, null);
            btn.setPadding(0, 0, 0, 0);
            btn.setBackgroundColor(0xFFFFFF);
            ivArrow.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Overrides the argument value; takes effect on the next renderItems call.
     */
    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * Confirm dismisses and then runs handleItemClick with the same code and action; cancel and
     * close only dismiss.
     */
    private void showConfirmDialog(String message, final String code, final String btnType) {
        final NormalDialog dialog = new NormalDialog(getActivity(), NormalDialogType.CONTAINALLBUTTON);
        dialog.setMessage(message);
        dialog.setOkText((CharSequence) "去认证");
        dialog.setOkClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handleItemClick(code, btnType);
            }
        }));
        dialog.showCancelButton();
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * doInBackground hands its parameters to pollVerifyStatus and returns null, so nothing is
     * passed to onPostExecute.
     */
    public class MyAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            pollVerifyStatus(params);
            return null;
        }

        protected String pollVerifyStatus(String... params) {
            // isPolling is checked before each round, and the first request goes out 3 s after
            // start. SystemClock.sleep ignores interrupts, so after stopPolling the loop ends only
            // through this check, once the current sleep and request finish.
            while (isPolling) {
                SystemClock.sleep(3000);
                requestVerifyStatus();
            }
            return null;
        }
    }

    /**
     * Starts a task only when none is running and the user is logged in, so logged-out users never
     * poll.
     */
    private void startPolling() {
        if (!isPolling && AccountManager.getInstance().isLogined()) {
            isPolling = true;
            pollTask = new MyAsyncTask();
            pollTask.execute();
        }
    }

    /**
     * Sends a request with no parameters to the verify-status URL; successes go to
     * applyVerifyStatus and failures are dropped, leaving the next round to try again.
     */
    private void requestVerifyStatus() {
        HashMap<String, String> map = new HashMap<String, String>();
        HttpRequest request = new HttpRequest(HttpUrl.VERIFY_STATUS_URL, map, true, false, false);
        HttpUtilNew.execute(request, new HttpResponseHandler<VerifyStatus>() {
            @Override
            public void onSuccess(VerifyStatus response) throws Exception {
                handleStatus(response);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
            }

            public void handleStatus(VerifyStatus data) throws Exception {
                applyVerifyStatus(data);
            }
        });

    }

    /**
     * For every required and optional item whose code has a branch below, copies status,
     * status_text, failed_text and button_text from the matching response entry; other codes keep
     * their values. taobao rows take the alipay entry. Each matched code expects its entry in
     * data.items.
     */
    private void applyVerifyStatus(VerifyStatus data) {
        if (pageData.required_list != null) {
            for (int i = 0; i < pageData.required_list.size(); i++) {
                if ("mobile".equals(pageData.required_list.get(i).code)) {
                    pageData.required_list.get(i).status = data.items.mobile.status;
                    pageData.required_list.get(i).status_text = data.items.mobile.status_text;
                    pageData.required_list.get(i).failed_text = data.items.mobile.failed_text;
                    pageData.required_list.get(i).button_text = data.items.mobile.button_text;
                }
                if ("zhima".equals(pageData.required_list.get(i).code)) {
                    pageData.required_list.get(i).status = data.items.zhima.status;
                    pageData.required_list.get(i).status_text = data.items.zhima.status_text;
                    pageData.required_list.get(i).failed_text = data.items.zhima.failed_text;
                    pageData.required_list.get(i).button_text = data.items.zhima.button_text;
                }
                if ("ec".equals(pageData.required_list.get(i).code)) {
                    pageData.required_list.get(i).status = data.items.ec.status;
                    pageData.required_list.get(i).status_text = data.items.ec.status_text;
                    pageData.required_list.get(i).failed_text = data.items.ec.failed_text;
                    pageData.required_list.get(i).button_text = data.items.ec.button_text;
                }
                if ("ibank".equals(pageData.required_list.get(i).code)) {
                    pageData.required_list.get(i).status = data.items.ibank.status;
                    pageData.required_list.get(i).status_text = data.items.ibank.status_text;
                    pageData.required_list.get(i).failed_text = data.items.ibank.failed_text;
                    pageData.required_list.get(i).button_text = data.items.ibank.button_text;
                }
                if ("zx".equals(pageData.required_list.get(i).code)) {
                    pageData.required_list.get(i).status = data.items.zx.status;
                    pageData.required_list.get(i).status_text = data.items.zx.status_text;
                    pageData.required_list.get(i).failed_text = data.items.zx.failed_text;
                    pageData.required_list.get(i).button_text = data.items.zx.button_text;
                }
                if ("insure".equals(pageData.required_list.get(i).code)) {
                    pageData.required_list.get(i).status = data.items.insure.status;
                    pageData.required_list.get(i).status_text = data.items.insure.status_text;
                    pageData.required_list.get(i).failed_text = data.items.insure.failed_text;
                    pageData.required_list.get(i).button_text = data.items.insure.button_text;
                }
                if ("jd".equals(pageData.required_list.get(i).code)) {
                    pageData.required_list.get(i).status = data.items.jd.status;
                    pageData.required_list.get(i).status_text = data.items.jd.status_text;
                    pageData.required_list.get(i).failed_text = data.items.jd.failed_text;
                    pageData.required_list.get(i).button_text = data.items.jd.button_text;
                }
                if ("alipay".equals(pageData.required_list.get(i).code)) {
                    pageData.required_list.get(i).status = data.items.alipay.status;
                    pageData.required_list.get(i).status_text = data.items.alipay.status_text;
                    pageData.required_list.get(i).failed_text = data.items.alipay.failed_text;
                    pageData.required_list.get(i).button_text = data.items.alipay.button_text;
                }
                if ("taobao".equals(pageData.required_list.get(i).code)) {
                    pageData.required_list.get(i).status = data.items.alipay.status;
                    pageData.required_list.get(i).status_text = data.items.alipay.status_text;
                    pageData.required_list.get(i).failed_text = data.items.alipay.failed_text;
                    pageData.required_list.get(i).button_text = data.items.alipay.button_text;
                }
                if ("fund".equals(pageData.required_list.get(i).code)) {
                    pageData.required_list.get(i).status = data.items.fund.status;
                    pageData.required_list.get(i).status_text = data.items.fund.status_text;
                    pageData.required_list.get(i).failed_text = data.items.fund.failed_text;
                    pageData.required_list.get(i).button_text = data.items.fund.button_text;
                }
            }
        }
        // The refresh message is sent only from inside this block, so it goes out only when the
        // optional list exists.
        if (pageData.important_list != null) {
            for (int i = 0; i < pageData.important_list.size(); i++) {
                if ("mobile".equals(pageData.important_list.get(i).code)) {
                    pageData.important_list.get(i).status = data.items.mobile.status;
                    pageData.important_list.get(i).status_text = data.items.mobile.status_text;
                    pageData.important_list.get(i).failed_text = data.items.mobile.failed_text;
                    pageData.important_list.get(i).button_text = data.items.mobile.button_text;
                }
                if ("zhima".equals(pageData.important_list.get(i).code)) {
                    pageData.important_list.get(i).status = data.items.zhima.status;
                    pageData.important_list.get(i).status_text = data.items.zhima.status_text;
                    pageData.important_list.get(i).failed_text = data.items.zhima.failed_text;
                    pageData.important_list.get(i).button_text = data.items.zhima.button_text;
                }
                if ("ec".equals(pageData.important_list.get(i).code)) {
                    pageData.important_list.get(i).status = data.items.ec.status;
                    pageData.important_list.get(i).status_text = data.items.ec.status_text;
                    pageData.important_list.get(i).failed_text = data.items.ec.failed_text;
                    pageData.important_list.get(i).button_text = data.items.ec.button_text;
                }
                if ("ibank".equals(pageData.important_list.get(i).code)) {
                    pageData.important_list.get(i).status = data.items.ibank.status;
                    pageData.important_list.get(i).status_text = data.items.ibank.status_text;
                    pageData.important_list.get(i).failed_text = data.items.ibank.failed_text;
                    pageData.important_list.get(i).button_text = data.items.ibank.button_text;
                }
                if ("zx".equals(pageData.important_list.get(i).code)) {
                    pageData.important_list.get(i).status = data.items.zx.status;
                    pageData.important_list.get(i).status_text = data.items.zx.status_text;
                    pageData.important_list.get(i).failed_text = data.items.zx.failed_text;
                    pageData.important_list.get(i).button_text = data.items.zx.button_text;
                }
                if ("insure".equals(pageData.important_list.get(i).code)) {
                    pageData.important_list.get(i).status = data.items.insure.status;
                    pageData.important_list.get(i).status_text = data.items.insure.status_text;
                    pageData.important_list.get(i).failed_text = data.items.insure.failed_text;
                    pageData.important_list.get(i).button_text = data.items.insure.button_text;
                }
                if ("fund".equals(pageData.important_list.get(i).code)) {
                    pageData.important_list.get(i).status = data.items.fund.status;
                    pageData.important_list.get(i).status_text = data.items.fund.status_text;
                    pageData.important_list.get(i).failed_text = data.items.fund.failed_text;
                    pageData.important_list.get(i).button_text = data.items.fund.button_text;
                }
                if ("jd".equals(pageData.important_list.get(i).code)) {
                    pageData.important_list.get(i).status = data.items.jd.status;
                    pageData.important_list.get(i).status_text = data.items.jd.status_text;
                    pageData.important_list.get(i).failed_text = data.items.jd.failed_text;
                    pageData.important_list.get(i).button_text = data.items.jd.button_text;
                }
                if ("alipay".equals(pageData.important_list.get(i).code)) {
                    pageData.important_list.get(i).status = data.items.alipay.status;
                    pageData.important_list.get(i).status_text = data.items.alipay.status_text;
                    pageData.important_list.get(i).failed_text = data.items.alipay.failed_text;
                    pageData.important_list.get(i).button_text = data.items.alipay.button_text;
                }
                if ("taobao".equals(pageData.important_list.get(i).code)) {
                    pageData.important_list.get(i).status = data.items.alipay.status;
                    pageData.important_list.get(i).status_text = data.items.alipay.status_text;
                    pageData.important_list.get(i).failed_text = data.items.alipay.failed_text;
                    pageData.important_list.get(i).button_text = data.items.alipay.button_text;
                }
            }
            // Lets the limited branch in renderItems show one row again on the next render.
            importantShownCount = 0;
            // what = 1 is posted to the host's messageHandler; nothing is sent when the host is
            // neither result activity.
            Message msg = new Message();
            msg.what = 1;
            if (resultActivity != null) {
                resultActivity.messageHandler.sendMessage(msg);
            } else if (resultBActivity != null) {
                resultBActivity.messageHandler.sendMessage(msg);
            }


        }
    }

    /**
     * Does nothing unless polling with a task; clearing isPolling is what ends the loop.
     */
    public void stopPolling() {
        if (isPolling && pollTask != null) {
            isPolling = false;
            pollTask.cancel(true);
            pollTask = null;
        }
    }

    /**
     * Polling stops whenever the page leaves the foreground; onResume does not restart it, only a
     * later renderItems that finds a status-"1" item does.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    /**
     * The "request" action (required rows) needs personalIdDone; "import" (optional rows) needs
     * personalIdDone and then basicInfoDone, toasting the first one unmet. Codes without a branch
     * do nothing.
     */
    private void handleVerifyAction(String code, String action) {
        if (getHostActivity() == null || getActivity() == null) {
            return;
        }
        // Plugin activity 36 starts from the host activity with apply_from set; the log line below
        // runs for either action, even when a toast blocked the launch.
        if (code.equals("mobile")) {
            if ("request".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else {
                    Intent i = new Intent();
                    i.putExtra("apply_from", "calculator");
                    InVokePluginUtils.inVokeActivity(getHostActivity(), 36, i);
                }
            } else if ("import".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else if (!basicInfoDone) {
                    UIUtil.INSTANCE.showToast("请先完成基本信息");
                } else {
                    Intent i = new Intent();
                    i.putExtra("apply_from", "calculator");
                    InVokePluginUtils.inVokeActivity(getHostActivity(), 36, i);
                }
            }
            RLog.d("loan_tools_priceNew", "loan_tools_priceNew_mobile");
        } else if (code.equals("zhima")) {
            if ("request".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else {
                    Intent i = new Intent();
                    // Name and ID card come from the last render's user_info.
                    i.putExtra("user_name", realName);
                    i.putExtra("id_card", idCard);
                    InVokePluginUtils.inVokeActivity(getActivity(), 37, i);
                }
            } else if ("import".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else if (!basicInfoDone) {
                    UIUtil.INSTANCE.showToast("请先完成基本信息");
                } else {
                    Intent i = new Intent();
                    i.putExtra("user_name", realName);
                    i.putExtra("id_card", idCard);
                    InVokePluginUtils.inVokeActivity(getActivity(), 37, i);
                }
            }
            RLog.d("loan_tools_priceNew", "loan_tools_priceNew_zhima");
        } else if (code.equals("ec")) {
            if ("request".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else {
                    Intent i = new Intent();
                    InVokePluginUtils.inVokeActivity(getActivity(), 38, i);
                }
            } else if ("import".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else if (!basicInfoDone) {
                    UIUtil.INSTANCE.showToast("请先完成基本信息");
                } else {
                    Intent i = new Intent();
                    InVokePluginUtils.inVokeActivity(getActivity(), 38, i);
                }
            }
            RLog.d("loan_tools_priceNew", "loan_tools_priceNew_creditEmail");
        } else if (code.equals("ibank")) {
            // ibank, zx, fund and insure write no log event.
            if ("request".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else {
                    Intent i = new Intent();
                    InVokePluginUtils.inVokeActivity(getActivity(), 39, i);
                }
            } else if ("import".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else if (!basicInfoDone) {
                    UIUtil.INSTANCE.showToast("请先完成基本信息");
                } else {
                    Intent i = new Intent();
                    InVokePluginUtils.inVokeActivity(getActivity(), 39, i);
                }
            }
        } else if (code.equals("zx")) {
            if ("request".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else {
                    Intent i = new Intent();
                    // Started for result with request code 668 and this fragment, so
                    // onActivityResult records it for the next render's toast.
                    i.putExtra("accounttype", 3);
                    i.putExtra("is_loan", true);
                    IntentUtils.launchForResult(getActivity(), 15, i, 668, this);
                }
            } else if ("import".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else if (!basicInfoDone) {
                    UIUtil.INSTANCE.showToast("请先完成基本信息");
                } else {
                    Intent i = new Intent();
                    i.putExtra("accounttype", 3);
                    i.putExtra("is_loan", true);
                    IntentUtils.launchForResult(getActivity(), 15, i, 668, this);
                }
            }
        } else if (code.equals("fund")) {
            if ("request".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else {
                    Intent i = new Intent();
                    // Shares target number 161 with insure; only the accounttype extra (1 here, 2
                    // for insure) and the request code (669 against 670) tell them apart.
                    i.putExtra("accounttype", 1);
                    i.putExtra("is_loan", true);
                    IntentUtils.launchForResult(getActivity(), 161, i, 669, this);
                }
            } else if ("import".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else if (!basicInfoDone) {
                    UIUtil.INSTANCE.showToast("请先完成基本信息");
                } else {
                    Intent i = new Intent();
                    i.putExtra("accounttype", 1);
                    i.putExtra("is_loan", true);
                    IntentUtils.launchForResult(getActivity(), 161, i, 669, this);
                }
            }
        } else if (code.equals("insure")) {
            if ("request".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else {
                    Intent i = new Intent();
                    i.putExtra("accounttype", 2);
                    i.putExtra("is_loan", true);
                    IntentUtils.launchForResult(getActivity(), 161, i, 670, this);
                }
            } else if ("import".equals(action)) {
                if (!personalIdDone) {
                    UIUtil.INSTANCE.showToast("请先完成个人身份认证");
                } else if (!basicInfoDone) {
                    UIUtil.INSTANCE.showToast("请先完成基本信息");
                } else {
                    Intent i = new Intent();
                    i.putExtra("accounttype", 2);
                    i.putExtra("is_loan", true);
                    IntentUtils.launchForResult(getActivity(), 161, i, 670, this);
                }
            }
        }
    }
}
