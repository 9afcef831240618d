/*
 * Drives a two-mode filter bar for a loan list. setAbTestType picks the button set: "1" shows
 * composite sort, two quick-sort buttons and a filter popup; "2" shows amount, term, smart-sort
 * and filter popups. Each click calls SelectCallBack.onPopupOpen first, then builds a popup 550 ms
 * later; that popup reads current values from callBack.getParams and reports choices back through
 * the callback. Two instances are paired with setOtherShaixuanLayout, and label, color and arrow
 * changes are mirrored onto the partner. Call setSub before setOtherShaixuanLayout, and call
 * setAbTestType before any click, because views are bound only there.
 */
package com.bravirel.loans.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.domain.SelectInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 极速贷款首页筛选
 *
 */
public class LoanMainJisuShaixuanLayout extends LinearLayout {

    /**
     * Set only when the constructing Context is an Activity. Popups and window dimming go through
     * it, and each show call checks that it is non-null and not finishing.
     */
    Activity activity;

    /**
     * Host view passed to both ComprehensivePopupwindow filter popups. It is null until
     * setShaixuanParent is called.
     */
    private View parentView;

    //综合排序、条件筛选
    private View anchorView;
    /**
     * Views of the "1" button set. They stay null unless setAbTestType bound that set.
     */
    private LinearLayout comprehensiveLayout, easyPassLayout, lowInterestLayout, filterLayout;
    private TextView comprehensiveText, easyPassText, lowInterestText, filterText, filterNumText;
    private ImageView comprehensiveIcon, filterIcon;

    //294借款额度、借款期限、智能排序、筛选
    private View limitLayout294, termLayout294, smartLayout294, filterLayout294;
    /**
     * Views of the "2" button set. They stay null unless setAbTestType("2") ran.
     */
    private TextView limitText294, termText294, smartText294, filterText294, filterNumText294;
    private ImageView limitIcon294, termIcon294, smartIcon294;

    //popup
    private SelectPopupwindow comprehensiveSortPopup;
    /**
     * Non-null only while the "1" filter popup is open. Its dismiss listener resets it to null,
     * and showFilterPopup returns early while it is set, so only one such popup exists at a time.
     */
    private ComprehensivePopupwindow comprehensivePopup;
    private LoanJisuLimitSelectPopupwindow limitPopup;
    private SelectPopupwindow termRangePopup;
    private SelectPopupwindow smartSortPopup;//智能排序
    /**
     * Same single-instance gate as comprehensivePopup, but for the "2" filter popup.
     */
    private ComprehensivePopupwindow filterPopup294;

    /**
     * Holds loan_limit_min, loan_limit_max and repay_style. It is seeded from callBack.getParams
     * when the filter opens and replaced by the popup's selection; getShaixuanNum counts active
     * filters from it.
     */
    Map<String, String> comprehensiveParams;
    //综合筛选排序
    SelectInfo sortInfo;
    //极速贷款额度筛选
    SelectInfo limitInfo;
    /**
     * Amounts typed in the limit popup's manual range. Picking a preset range clears both to empty
     * strings.
     */
    String lowLimitValue, highLimitValue;
    //期限筛选
    SelectInfo termRangeInfo;
    //智能排序
    SelectInfo sortInfo294;
    /**
     * Holds repay_style and tjy_incre_quota for the "2" filter. It is seeded from getParams and
     * replaced on item click; the dismiss listener counts active filters from it.
     */
    Map<String, String> filter294Params;

    //other layout
    private LoanMainJisuShaixuanLayout otherLayout;

    //isSub标识自己是否是子筛选控件
    boolean isSub;

    /**
     * "1" by default. setAbTestType and syncFromOther read it to decide which button set is live.
     */
    private String abTestType = "1";

    /**
     * Inflates the shared layout but binds no buttons; setAbTestType must follow before any views
     * are used.
     */
    public LoanMainJisuShaixuanLayout(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        inflateView();
    }

    /**
     * XML constructor. It behaves like the one-argument constructor, keeping activity only when
     * the context is an Activity.
     */
    public LoanMainJisuShaixuanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        inflateView();
    }

    /**
     * Inflates both button groups into this LinearLayout. The bind methods later show one group
     * and hide the other.
     */
    private void inflateView() {
        anchorView = this;//默认为自己，非子控件时会被设置成其他控件,显示popup的时候会用到
        LayoutInflater.from(getContext()).inflate(R.layout.loan_main_jisu_shaixuan_layout, this);
    }

    /**
     * abTestType 2 294 筛选项
     * abTestType 1 极速贷款筛选项
     *
     */
    private void bindFastLoanViews() {
        // Shows the "1" group and hides the "2" group, so only this set's buttons can be clicked.
        findViewById(R.id.ll_fastloan_group).setVisibility(View.VISIBLE);
        findViewById(R.id.shaixuan_294).setVisibility(View.GONE);

        comprehensiveLayout = (LinearLayout) findViewById(R.id.ll_comprehensive_main);
        comprehensiveText = (TextView) findViewById(R.id.tv_comprehensive_main);
        comprehensiveIcon = (ImageView) findViewById(R.id.ivComprehensiveMain);
        easyPassLayout = (LinearLayout) findViewById(R.id.ll_EasyPass_main);
        easyPassText = (TextView) findViewById(R.id.tv_EasyPass_main);
        lowInterestLayout = (LinearLayout) findViewById(R.id.ll_lowinterest_main);
        lowInterestText = (TextView) findViewById(R.id.tv_lowinterest_main);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter_main);
        filterText = (TextView) findViewById(R.id.tv_filter_main);
        filterIcon = (ImageView) findViewById(R.id.iv_filter_main);
        filterNumText = (TextView) findViewById(R.id.tv_fastloan_num_main);

        // Each button follows the same order: notify onPopupOpen at once, then act after 550 ms
        // through postDelayed on the clicked view.
        comprehensiveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null)
                    callBack.onPopupOpen();
                comprehensiveLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showComprehensivePopup();
                    }
                }, 550);
            }
        });
        easyPassLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the button immediately but reports sort value "1" only after the 550
                // ms delay. If callBack is null, nothing is reported.
                selectEasyPass();
                if (callBack != null)
                    callBack.onPopupOpen();
                easyPassLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null)
                            callBack.onSortSelected("1");
                    }
                }, 550);
            }
        });
        lowInterestLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the easy-pass button, but with sort value "2".
                selectLowInterest();
                if (callBack != null)
                    callBack.onPopupOpen();
                lowInterestLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null)
                            callBack.onSortSelected("2");
                    }
                }, 550);
            }
        });
        filterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null)
                    callBack.onPopupOpen();
                filterLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFilterPopup();
                    }
                }, 550);
            }
        });
    }

    /**
     * Binds the "2" set's four buttons and hides the "1" group. Each button logs or notifies, then
     * opens its popup after 550 ms.
     */
    private void bind294Views() {
        findViewById(R.id.ll_fastloan_group).setVisibility(View.GONE);
        findViewById(R.id.shaixuan_294).setVisibility(View.VISIBLE);

        limitLayout294 = findViewById(R.id.ll_limnit_main_294);
        limitText294 = (TextView) findViewById(R.id.tv_limit_main_294);
        limitIcon294 = (ImageView) findViewById(R.id.iv_limit_294);

        // Caps the amount label width at a third of the remaining screen width minus a margin. For
        // example, on a 1080 px screen where DipToPixels gives 198, 15 and 69 px, the cap is (1080
        // - 198 - 15) / 3 - 69 = 220 px.
        int minWidth = (int) ((UIUtil.INSTANCE.getmScreenWidth() - UIUtil.INSTANCE.DipToPixels(66) - UIUtil.INSTANCE.DipToPixels(5)) / 3f-UIUtil.INSTANCE.DipToPixels(23));
        limitText294.setMaxWidth(minWidth);

        limitLayout294.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs a tag/message pair for the amount click; the term button logs
                // "click_filter_time" the same way.
                RLog.d("loan_home_page_new", "click_filter_money");
                if (callBack != null)
                    callBack.onPopupOpen();
                limitLayout294.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLimitPopup();
                    }
                }, 550);
            }
        });

        termLayout294 = findViewById(R.id.ll_term_main_294);
        termText294 = (TextView) findViewById(R.id.tv_term_main_294);
        termIcon294 = (ImageView) findViewById(R.id.iv_term_294);
        termLayout294.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d("loan_home_page_new", "click_filter_time");
                if (callBack != null)
                    callBack.onPopupOpen();
                termLayout294.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTermPopup();
                    }
                }, 550);
            }
        });

        smartLayout294 = findViewById(R.id.ll_smart_recomm_294);
        smartText294 = (TextView) findViewById(R.id.tv_smart_recomm_294);
        smartIcon294 = (ImageView) findViewById(R.id.iv_smart_recomm_294);
        smartLayout294.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null)
                    callBack.onPopupOpen();
                smartLayout294.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSmartSortPopup();
                    }
                }, 550);
            }
        });

        filterLayout294 = findViewById(R.id.ll_filter_main_294);
        filterText294 = (TextView) findViewById(R.id.tv_filter_main_294);
        filterNumText294 = (TextView) findViewById(R.id.tv_fastloan_num_main_294);
        filterLayout294.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null)
                    callBack.onPopupOpen();
                filterLayout294.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFilter294Popup();
                    }
                }, 550);
            }
        });
    }

    /**
     * Turns easy-pass to the blue color and low-interest to the down_gray color on both layouts.
     * It also resets the composite arrow to gray, since a quick sort replaces the composite sort.
     */
    private void selectEasyPass() {
        easyPassText.setTextColor(getResources().getColor(R.color.load_main_bule));
        if (otherLayout != null)
            otherLayout.easyPassText.setTextColor(getResources().getColor(R.color.load_main_bule));
        lowInterestText.setTextColor(Color.parseColor("#333333"));
        if (otherLayout != null)
            otherLayout.lowInterestText.setTextColor(Color.parseColor("#333333"));
        setArrowState("down_gray", comprehensiveText, comprehensiveIcon);
        if (otherLayout != null)
            setArrowState("down_gray", otherLayout.comprehensiveText, otherLayout.comprehensiveIcon);
    }

    /**
     * Mirror of selectEasyPass with the two quick-sort buttons swapped.
     */
    private void selectLowInterest() {
        lowInterestText.setTextColor(getResources().getColor(R.color.load_main_bule));
        if (otherLayout != null)
            otherLayout.lowInterestText.setTextColor(getResources().getColor(R.color.load_main_bule));
        easyPassText.setTextColor(Color.parseColor("#333333"));
        if (otherLayout != null)
            otherLayout.easyPassText.setTextColor(Color.parseColor("#333333"));
        setArrowState("down_gray", comprehensiveText, comprehensiveIcon);
        if (otherLayout != null)
            setArrowState("down_gray", otherLayout.comprehensiveText, otherLayout.comprehensiveIcon);

    }

    //综合排序
    private void showComprehensivePopup() {
        // Preselects the popup with the current tjy_sort_type from the callback's params. It falls
        // back to "0" when there is no callback.
        String sortValue;
        if (callBack != null) {
            Map<String, String> params = callBack.getParams();
            sortValue = params.get("tjy_sort_type");
        } else {
            sortValue = "0";
        }
        // Returns while a sort popup is already visible, so repeated clicks do not stack popups.
        if (comprehensiveSortPopup != null && comprehensiveSortPopup.isShowing())
            return;
        // A fresh popup is built on every open, so listeners and the preselected value always
        // reflect the latest params.
        comprehensiveSortPopup = new SelectPopupwindow(activity, anchorView, 5, sortValue, true);
        comprehensiveSortPopup.setAnimationStyle(R.style.PopupAnimation);
        comprehensiveSortPopup.setFocusable(false);

        comprehensiveSortPopup.setOnPopItemClickListener(new SelectPopupwindow.OnPopItemClickListenner() {

            @Override
            public void onItemClick3(View adapterView, int position) {
                // The picked SelectInfo comes from the popup's list adapter. Its value goes to the
                // callback and its description becomes the button label on both layouts.
                sortInfo = (SelectInfo) comprehensiveSortPopup.listView.getAdapter().getItem(position);
                if (sortInfo != null) {
                    callBack.onSortSelected(sortInfo.getValue());
                    comprehensiveText.setText(sortInfo.getDes());
                    if (otherLayout != null)
                        otherLayout.comprehensiveText.setText(sortInfo.getDes());
                }
            }
        });

        // On close, the arrow goes gray when nothing or value "0" is chosen, otherwise blue. Both
        // quick-sort buttons are reset either way, because a composite sort excludes them.
        comprehensiveSortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideKeyboard();
                if (sortInfo == null || "0".equals(sortInfo.getValue())) {
                    setArrowState("down_gray", comprehensiveText, comprehensiveIcon);
                    if (otherLayout != null)
                        setArrowState("down_gray", otherLayout.comprehensiveText, otherLayout.comprehensiveIcon);
                } else {
                    setArrowState("down_blue", comprehensiveText, comprehensiveIcon);
                    if (otherLayout != null)
                        setArrowState("down_blue", otherLayout.comprehensiveText, otherLayout.comprehensiveIcon);
                }
                lowInterestText.setTextColor(Color.parseColor("#333333"));
                if (otherLayout != null)
                    otherLayout.lowInterestText.setTextColor(Color.parseColor("#333333"));
                easyPassText.setTextColor(Color.parseColor("#333333"));
                if (otherLayout != null)
                    otherLayout.easyPassText.setTextColor(Color.parseColor("#333333"));
            }
        });

        if (comprehensiveSortPopup == null || comprehensiveSortPopup.isShowing())
            return;

        setArrowState("up_blue", comprehensiveText, comprehensiveIcon);
        if (otherLayout != null) {
            setArrowState("up_blue", otherLayout.comprehensiveText, otherLayout.comprehensiveIcon);
        }
        // The sub layout, or a main layout whose partner is not GONE, uses show(). A main layout
        // with a hidden partner uses show(true).
        if (isSub || otherLayout.getVisibility() != View.GONE) {
            if (activity != null && !activity.isFinishing())
                comprehensiveSortPopup.show();
        } else {
            if (activity != null && !activity.isFinishing())
                comprehensiveSortPopup.show(true);
        }
    }

    //综合筛选
    private void showFilterPopup() {
        if (comprehensivePopup != null)
            return;
        // Copies the current amount bounds and repay style from the callback's params, so the
        // popup opens with the live query state.
        Map<String, String> params = callBack.getParams();
        String lowLimitValue = params.get("loan_limit_min");
        String highLimitValue = params.get("loan_limit_max");
        String repayStyle = params.get("repay_style");
        if (comprehensiveParams == null)
            comprehensiveParams = new HashMap();
        comprehensiveParams.put("loan_limit_min", lowLimitValue);
        comprehensiveParams.put("loan_limit_max", highLimitValue);
        comprehensiveParams.put("repay_style", repayStyle);

        comprehensivePopup = new ComprehensivePopupwindow(activity, parentView);
        comprehensivePopup.setFocusable(false);

        comprehensivePopup.setItemClickListener(new ComprehensivePopupwindow.OnPopItemClickListenner() {
            @Override
            public void onItemClick(Map<String, String> selectedParams) {
                // Keeps the popup's map as the new state and forwards it through
                // onComprehensiveSelected.
                comprehensiveParams = selectedParams;
                if (callBack != null)
                    callBack.onComprehensiveSelected(comprehensiveParams);

            }
        });
        comprehensivePopup.setDismissListener(new ComprehensivePopupwindow.OnPopDismissListener() {
            @Override
            public void onDismiss2(Map<String, String> params) {
                // Shows the active-filter count badge on both layouts when it is above zero, with
                // blue arrows. At zero it hides the badge and uses gray arrows.
                int shaixuanNum = getShaixuanNum();
                if (shaixuanNum > 0) {
                    filterNumText.setVisibility(View.VISIBLE);
                    filterNumText.setText("" + shaixuanNum);
                    setArrowState("down_blue", filterText, filterIcon);
                    if (otherLayout != null) {
                        setArrowState("down_blue", otherLayout.filterText, otherLayout.filterIcon);
                        otherLayout.filterNumText.setVisibility(View.VISIBLE);
                        otherLayout.filterNumText.setText("" + shaixuanNum);
                    }

                } else {
                    filterNumText.setVisibility(View.GONE);
                    setArrowState("down_gray", filterText, filterIcon);
                    if (otherLayout != null) {
                        setArrowState("down_gray", otherLayout.filterText, otherLayout.filterIcon);
                        otherLayout.filterNumText.setVisibility(View.GONE);
                    }
                }

                // Restores full window opacity, dimmed below at open, and clears the gate so the
                // filter can be opened again.
                setWindowAlpha(1.0f);
                comprehensivePopup = null;
            }
        });

        if (comprehensivePopup == null || comprehensivePopup.isShowing())
            return;

        // Arrow points up and turns blue on both layouts while the popup is open.
        setArrowState("up_blue", filterText, filterIcon);
        if (otherLayout != null)
            setArrowState("up_blue", otherLayout.filterText, otherLayout.filterIcon);

        comprehensivePopup.setAnimationStyle(R.style.popwin_anim_style);
        // Dims the activity window to 30% opacity while the filter popup shows. The dismiss
        // listener restores it to 1.0.
        setWindowAlpha(0.3f);
        if (activity != null && !activity.isFinishing())
            comprehensivePopup.show();

    }

    /**
     * Opens the amount-range popup. It offers preset ranges (onItemClick2) and a typed low/high
     * range (onLimitConfirm), and both paths report through onPriceRangeSelected.
     */
    private void showLimitPopup() {
        if (TextUtils.isEmpty(lowLimitValue) && TextUtils.isEmpty(highLimitValue) && limitInfo == null) {
        }

        String limitType = "0";

        // The sub layout keeps the live limitInfo, so the main layout reads the preset value from
        // its partner and the sub layout reads its own. "0" is the fallback when none is set.
        if (!isSub && otherLayout != null && otherLayout.limitInfo != null) {
            limitType = otherLayout.limitInfo.getValue();
        } else if (isSub && limitInfo != null) {
            limitType = limitInfo.getValue();
        }

        // The main layout also takes the typed bounds from its partner, so both popups open with
        // the same range.
        if (!isSub && otherLayout != null) {
            lowLimitValue = otherLayout.lowLimitValue;
            highLimitValue = otherLayout.highLimitValue;
        }

        // Rebuilt on every open with the resolved preset value and typed bounds.
        limitPopup = new LoanJisuLimitSelectPopupwindow(activity, anchorView, limitType, lowLimitValue, highLimitValue);

        limitPopup.setAnimationStyle(R.style.PopupAnimation);
        // Unlike the sort popups, this one is focusable. It carries the typed low/high range
        // reported by onLimitConfirm.
        limitPopup.setFocusable(true);

        limitPopup.setOnPopItemClickListener(new LoanJisuLimitSelectPopupwindow.OnPopItemClickListenner() {
            @Override
            public void onItemClick2(View adapterView, int position) {
                limitInfo = (SelectInfo) limitPopup.listView.getAdapter().getItem(position);
                // Preset "0" gets the label "金额", which restores the button's default text.
                if (limitInfo != null && "0".equals(limitInfo.getValue())) {
                    limitInfo.setDes("金额");
                }
                // A preset replaces any typed range, so both typed bounds are cleared here and on
                // the partner.
                highLimitValue = "";
                lowLimitValue = "";

                // The main layout writes the choice into the partner's limitInfo, creating it if
                // needed. This keeps the sub layout's state current for the next open.
                if (!isSub && otherLayout != null) {
                    if (otherLayout.limitInfo == null)
                        otherLayout.limitInfo = new SelectInfo();
                    otherLayout.limitInfo.setValue(limitInfo.getValue());
                    otherLayout.limitInfo.setDes(limitInfo.getDes());
                    otherLayout.highLimitValue = "";
                    otherLayout.lowLimitValue = "";
                }

                // Maps the preset value to bounds: "0" gives ("0","0"), "1" gives ("0","1000"),
                // "2" gives ("1000","2000"), "3" gives ("2000","5000") and "4" gives ("5000",""),
                // an open top. Any other value reports nothing but still updates the label.
                if (limitInfo != null) {
                    if ("0".equals(limitInfo.getValue())) {
                        callBack.onPriceRangeSelected("0", "0");
                    }
                    if ("1".equals(limitInfo.getValue())) {
                        callBack.onPriceRangeSelected("0", "1000");
                    }
                    if ("2".equals(limitInfo.getValue())) {
                        callBack.onPriceRangeSelected("1000", "2000");
                    }
                    if ("3".equals(limitInfo.getValue())) {
                        callBack.onPriceRangeSelected("2000", "5000");
                    }
                    if ("4".equals(limitInfo.getValue())) {
                        callBack.onPriceRangeSelected("5000", "");
                    }
                    limitText294.setText(limitInfo.getDes());
                    setArrowState("down_blue", limitText294, limitIcon294);
                    if (otherLayout != null) {
                        otherLayout.limitText294.setText(limitInfo.getDes());
                        setArrowState("down_blue", otherLayout.limitText294, otherLayout.limitIcon294);
                    }
                }

            }

            @Override
            public void onLimitConfirm(String low, String high) {
                // Display copies of the inputs. A bound within 0.01 of zero is rewritten to "0"
                // below, while the raw inputs are what get stored.
                String lowValue = low;
                String hightValue = high;
                // -1 marks a bound that failed to parse, such as an empty field, because
                // Float.parseFloat throws and the catch keeps -1.
                float minV = -1, maxV = -1;
                lowLimitValue = low;
                highLimitValue = high;
                if (!isSub && otherLayout != null) {
                    otherLayout.lowLimitValue = low;
                    otherLayout.highLimitValue = high;
                }

                try {
                    minV = Float.parseFloat(low);
                    // Treats tiny amounts as zero. For example, "0.004" parses to 0.004, below
                    // 0.01, so it is shown and sent as "0".
                    if (Math.abs(minV - 0) < 0.01) {
                        lowValue = "0";
                    }
                } catch (Exception e) {
                }
                try {
                    maxV = Float.parseFloat(high);
                    if (Math.abs(maxV - 0) < 0.01) {
                        hightValue = "0";
                    }
                } catch (Exception e) {
                }


                // Chooses the label from what parsed. Low "500" with high empty gives 500 and -1,
                // so the label is "500以上" and the callback gets ("500",""). Low "0" with high "0"
                // also lands here, as "0以上".
                if (minV >= 0 && maxV <= 0) {
                    limitText294.setText(lowValue + "以上");
                    setArrowState("down_blue", limitText294, limitIcon294);
                    if (otherLayout != null) {
                        otherLayout.limitText294.setText(lowValue + "以上");
                        setArrowState("down_blue", otherLayout.limitText294, otherLayout.limitIcon294);
                    }

                    callBack.onPriceRangeSelected(lowValue, "");
                } else if (maxV >= 0 && minV <= 0) {
                    limitText294.setText(hightValue + "以下");
                    setArrowState("down_blue", limitText294, limitIcon294);
                    if (otherLayout != null) {
                        otherLayout.limitText294.setText(hightValue + "以下");
                        setArrowState("down_blue", otherLayout.limitText294, otherLayout.limitIcon294);
                    }
                    callBack.onPriceRangeSelected("", hightValue);
                } else if (minV >= 0 && maxV >= 0) {
                    String value;
                    if (minV > maxV) {
                        value = hightValue + "-" + lowValue;
                        limitText294.setText(value);
                        if (otherLayout != null) {
                            otherLayout.limitText294.setText(value);
                        }
                        callBack.onPriceRangeSelected(hightValue, lowValue);

                    } else {
                        value = lowValue + "-" + hightValue;
                        limitText294.setText(value);
                        if (otherLayout != null) {
                            otherLayout.limitText294.setText(value);
                        }
                        callBack.onPriceRangeSelected(lowValue, hightValue);
                    }
                    setArrowState("down_blue", limitText294, limitIcon294);
                    if (otherLayout != null) {
                        setArrowState("down_blue", otherLayout.limitText294, otherLayout.limitIcon294);
                    }
                } else {
                    setArrowState("down_gray", limitText294, limitIcon294);
                    if (otherLayout != null) {
                        setArrowState("down_gray", otherLayout.limitText294, otherLayout.limitIcon294);
                    }
                }

                // Closing the popup also runs the dismiss listener, which sets the final arrow
                // color.
                limitPopup.dismiss();
            }
        });

        limitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideKeyboard();
                // The arrow stays gray only when no range was typed and the preset is absent or
                // "0". Any other state leaves it blue.
                if (TextUtils.isEmpty(lowLimitValue) && TextUtils.isEmpty(highLimitValue) && (limitInfo == null || "0".equals(limitInfo.getValue()))) {
                    setArrowState("down_gray", limitText294, limitIcon294);
                    if (otherLayout != null) {
                        setArrowState("down_gray", otherLayout.limitText294, otherLayout.limitIcon294);
                    }
                } else {
                    setArrowState("down_blue", limitText294, limitIcon294);
                    if (otherLayout != null) {
                        setArrowState("down_blue", otherLayout.limitText294, otherLayout.limitIcon294);
                    }
                }
            }
        });

        // Blocks a second open while this popup is showing.
        if (limitPopup == null || limitPopup.isShowing())
            return;

        setArrowState("up_blue", limitText294, limitIcon294);
        if (otherLayout != null)
            setArrowState("up_blue", otherLayout.limitText294, otherLayout.limitIcon294);

        // Same show choice as the sort popup: a sub layout or visible partner uses
        // showBelowAnchor, otherwise showWithFullHeight(true).
        if (isSub || otherLayout.getVisibility() != View.GONE) {
            if (activity != null && !activity.isFinishing())
                limitPopup.showBelowAnchor();
        } else {
            if (activity != null && !activity.isFinishing())
                limitPopup.showWithFullHeight(true);
        }


    }

    /**
     * Opens the term popup, preselected from tjy_term_range when a callback exists and otherwise
     * "0".
     */
    private void showTermPopup() {
        String termType = "0";
        if (callBack != null) {
            Map<String, String> params = callBack.getParams();
            termType = params.get("tjy_term_range");
        }
        if (termRangeInfo == null) {
            termRangeInfo = new SelectInfo();
        }
        // Seeds termRangeInfo with the current value, so the dismiss listener colors the arrow
        // correctly even if nothing is picked.
        termRangeInfo.setValue(termType);
        termRangePopup = new SelectPopupwindow(activity, anchorView, 7, termType, true);
        termRangePopup.setAnimationStyle(R.style.PopupAnimation);
        termRangePopup.setFocusable(false);

        termRangePopup.setOnPopItemClickListener(new SelectPopupwindow.OnPopItemClickListenner() {

            @Override
            public void onItemClick3(View adapterView, int position) {
                termRangeInfo = (SelectInfo) termRangePopup.listView.getAdapter().getItem(position);
                // Term "0" gets the label "期限", the button's default text.
                if ("0".equals(termRangeInfo.getValue())) {
                    termRangeInfo.setDes("期限");
                }
                callBack.onTermSelected(termRangeInfo.getValue());
                termText294.setText(termRangeInfo.getDes());
                if (otherLayout != null)
                    otherLayout.termText294.setText(termRangeInfo.getDes());

            }
        });

        termRangePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideKeyboard();
                // Gray arrow for no term or "0", blue for any chosen term, on both layouts.
                if (termRangeInfo == null || "0".equals(termRangeInfo.getValue())) {
                    setArrowState("down_gray", termText294, termIcon294);
                    if (otherLayout != null) {
                        setArrowState("down_gray", otherLayout.termText294, otherLayout.termIcon294);
                    }
                } else {
                    setArrowState("down_blue", termText294, termIcon294);
                    if (otherLayout != null) {
                        setArrowState("down_blue", otherLayout.termText294, otherLayout.termIcon294);
                    }
                }

            }
        });

        if (termRangePopup == null || termRangePopup.isShowing())
            return;
        setArrowState("up_blue", termText294, termIcon294);
        if (otherLayout != null)
            setArrowState("up_blue", otherLayout.termText294, otherLayout.termIcon294);


        // Same sub/partner-visibility show choice as the other sort popups.
        if (isSub || otherLayout.getVisibility() != View.GONE) {
            if (activity != null && !activity.isFinishing())
                termRangePopup.show();
        } else {
            if (activity != null && !activity.isFinishing())
                termRangePopup.show(true);
        }

    }

    //294智能排序
    private void showSmartSortPopup() {
        // Smart sort reads the same tjy_sort_type key as the composite sort, falling back to "0"
        // without a callback.
        String sortValue;
        if (callBack != null) {
            Map<String, String> params = callBack.getParams();
            sortValue = params.get("tjy_sort_type");
        } else {
            sortValue = "0";
        }
        // Rebuilt on every open. Unlike showComprehensivePopup, it has no early return for a popup
        // that is already showing.
        smartSortPopup = new SelectPopupwindow(activity, anchorView, 8, sortValue, true);
        smartSortPopup.setAnimationStyle(R.style.PopupAnimation);
        smartSortPopup.setFocusable(false);

        smartSortPopup.setOnPopItemClickListener(new SelectPopupwindow.OnPopItemClickListenner() {
            @Override
            public void onItemClick3(View adapterView, int position) {
                // Reports the picked value and copies its description to both layouts' smart-sort
                // labels.
                sortInfo294 = (SelectInfo) smartSortPopup.listView.getAdapter().getItem(position);
                callBack.onSortSelected(sortInfo294.getValue());
                smartText294.setText(sortInfo294.getDes());
                if (otherLayout != null)
                    otherLayout.smartText294.setText(sortInfo294.getDes());

            }
        });

        smartSortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideKeyboard();
                // Gray arrow when nothing or "0" is chosen, otherwise blue.
                if (sortInfo294 == null || "0".equals(sortInfo294.getValue())) {
                    setArrowState("down_gray", smartText294, smartIcon294);
                    if (otherLayout != null) {
                        setArrowState("down_gray", otherLayout.smartText294, otherLayout.smartIcon294);
                    }
                } else {
                    setArrowState("down_blue", smartText294, smartIcon294);
                    if (otherLayout != null) {
                        setArrowState("down_blue", otherLayout.smartText294, otherLayout.smartIcon294);
                    }
                }
            }
        });

        if (smartSortPopup == null || smartSortPopup.isShowing())
            return;
        setArrowState("up_blue", smartText294, smartIcon294);
        if (otherLayout != null)
            setArrowState("up_blue", otherLayout.smartText294, otherLayout.smartIcon294);

        if (isSub || otherLayout.getVisibility() != View.GONE) {
            if (activity != null && !activity.isFinishing())
                smartSortPopup.show();
        } else {
            if (activity != null && !activity.isFinishing())
                smartSortPopup.show(true);
        }

    }

    //还款方式、可增加额度筛选
    private void showFilter294Popup() {
        // Single-instance gate. The dismiss listener nulls filterPopup294, so it reopens only
        // after the previous popup closes.
        if (filterPopup294 != null)
            return;
        // Seeds the popup's state with the live repay style and tjy_incre_quota from the
        // callback's params.
        Map<String, String> params = callBack.getParams();
        String repayStyle = params.get("repay_style");
        String incre = params.get("tjy_incre_quota");
        if (filter294Params == null)
            filter294Params = new HashMap();
        filter294Params.put("tjy_incre_quota", incre);
        filter294Params.put("repay_style", repayStyle);

        // Passing "294" selects this popup's alternate content, and it uses the same parentView
        // host as the "1" filter.
        filterPopup294 = new ComprehensivePopupwindow(activity, parentView, "294");
        filterPopup294.setFocusable(true);

        filterPopup294.setItemClickListener(new ComprehensivePopupwindow.OnPopItemClickListenner() {
            @Override
            public void onItemClick(Map<String, String> selectedParams) {
                filter294Params = selectedParams;
                if (callBack != null)
                    callBack.onFilter294Selected(filter294Params);

            }
        });
        filterPopup294.setDismissListener(new ComprehensivePopupwindow.OnPopDismissListener() {
            @Override
            public void onDismiss2(Map<String, String> params) {
                // Counts active filters: a non-empty repay_style other than "0" adds one, and
                // tjy_incre_quota equal to "1" adds one. For example,
                // {"repay_style":"2","tjy_incre_quota":"1"} gives a badge of 2.
                int shaixuanNum = 0;
                if (!TextUtils.isEmpty(filter294Params.get("repay_style")) && !"0".equals(filter294Params.get("repay_style")))
                    shaixuanNum += 1;
                if ("1".equals(filter294Params.get("tjy_incre_quota")))
                    shaixuanNum += 1;

                if (shaixuanNum > 0) {
                    filterNumText294.setVisibility(View.VISIBLE);
                    filterNumText294.setText("" + shaixuanNum);
                    filterText294.setTextColor(getResources().getColor(R.color.load_main_bule));

                    if (otherLayout != null) {
                        otherLayout.filterText294.setTextColor(getResources().getColor(R.color.load_main_bule));
                        otherLayout.filterNumText294.setVisibility(View.VISIBLE);
                        otherLayout.filterNumText294.setText("" + shaixuanNum);
                    }

                } else {
                    filterText294.setTextColor(Color.parseColor("#333333"));
                    filterNumText294.setVisibility(View.GONE);
                    if (otherLayout != null) {
                        otherLayout.filterText294.setTextColor(Color.parseColor("#333333"));
                        otherLayout.filterNumText294.setVisibility(View.GONE);
                    }

                }

                // Restores full window opacity and clears the gate, so this filter can be opened
                // again.
                setWindowAlpha(1.0f);
                filterPopup294 = null;
            }
        });

        if (filterPopup294 == null || filterPopup294.isShowing())
            return;

        // This button has no arrow, so only the text turns blue while the popup is open.
        filterText294.setTextColor(getResources().getColor(R.color.load_main_bule));
        if (otherLayout != null)
            otherLayout.filterText294.setTextColor(getResources().getColor(R.color.load_main_bule));

        filterPopup294.setAnimationStyle(R.style.popwin_anim_style);
        setWindowAlpha(0.3f);
        if (activity != null && !activity.isFinishing())
            filterPopup294.show();

    }

    /**
     * Counts active "1" filters from comprehensiveParams: one for a repay style other than empty
     * or "0", and one if either amount bound is non-empty. For example,
     * {"repay_style":"0","loan_limit_min":"1000","loan_limit_max":""} gives 1; a null map gives 0.
     */
    private int getShaixuanNum() {
        int num = 0;
        if (comprehensiveParams != null) {
            String lowLimitValue = comprehensiveParams.get("loan_limit_min");
            String highLimitValue = comprehensiveParams.get("loan_limit_max");
            String repayStyle = comprehensiveParams.get("repay_style");
            if (!TextUtils.isEmpty(repayStyle) && !"0".equals(repayStyle))
                num += 1;
            if (!TextUtils.isEmpty(lowLimitValue) || !TextUtils.isEmpty(highLimitValue))
                num += 1;
        }
        return num;
    }

    /**
     * Closes only the popups currently showing and keeps their references. The two filter gates
     * are cleared by their dismiss listeners.
     */
    public void dismissPopups() {
        PopupWindow[] popups = {comprehensiveSortPopup, comprehensivePopup, limitPopup, termRangePopup,
                smartSortPopup, filterPopup294};
        for (PopupWindow popup : popups) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /**
     * Marks this instance as the sub layout. setOtherShaixuanLayout reads the flag, so call this
     * first.
     */
    public void setSub(boolean sub) {
        isSub = sub;
    }

    //赋值其他控件
    public void setOtherShaixuanLayout(LoanMainJisuShaixuanLayout otherLayout) {
        // Links the partner whose labels, colors and arrows are mirrored. A non-sub layout also
        // anchors its popups to the partner instead of itself.
        this.otherLayout = otherLayout;
        if (!isSub)
            this.anchorView = otherLayout;
    }

    /**
     * Applies one of three arrow styles to a label and its icon. Any other state string changes
     * nothing.
     */
    private void setArrowState(String state, TextView t, ImageView i) {
        if ("down_blue".equals(state)) {
            i.setImageResource(R.drawable.loan_icon_jiantou_1);
            t.setTextColor(getResources().getColor(R.color.load_main_bule));
        } else if ("down_gray".equals(state)) {
            i.setImageResource(R.drawable.loan_icon_jiantou_0);
            t.setTextColor(Color.parseColor("#333333"));
        } else if ("up_blue".equals(state)) {
            i.setImageResource(R.drawable.loan_icon_xiangshang_1);
            t.setTextColor(getResources().getColor(R.color.load_main_bule));
        }
    }

    /**
     * Sets the whole activity window's opacity. The filter popups use 0.3 while open and 1.0 after
     * closing.
     */
    public void setWindowAlpha(float f) {
        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
        localLayoutParams.alpha = f;
        activity.getWindow().setAttributes(localLayoutParams);
    }


    /**
     * Link to the owning screen. getParams supplies the current query values used to preselect
     * popups, and the other methods receive each choice; onPopupOpen fires before every popup or
     * quick sort.
     */
    public interface SelectCallBack {
        Map<String, String> getParams();

        void onSortSelected(String sortValue);

        void onPriceRangeSelected(String lowValue, String highValue);

        void onComprehensiveSelected(Map<String, String> comprehensiveParams);

        void onPopupOpen();

        void onTermSelected(String value);

        void onFilter294Selected(Map<String, String> filter294Params);
    }

    /**
     * Optional for the quick-sort buttons. Most popup handlers call it without a null check, so
     * set it before any popup can open.
     */
    private LoanMainJisuShaixuanLayout.SelectCallBack callBack;

    public void setSelectCallBack(LoanMainJisuShaixuanLayout.SelectCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Copies the partner's labels, text colors, icons and badge onto this layout, for the active
     * button set. Only a non-sub layout with a partner copies anything.
     */
    public void syncFromOther() {
        if ("2".equals(abTestType)) {
            if (otherLayout != null && !isSub) {
                smartText294.setText(otherLayout.smartText294.getText().toString());
                limitText294.setText(otherLayout.limitText294.getText().toString());
                termText294.setText(otherLayout.termText294.getText().toString());
                filterText294.setText(otherLayout.filterText294.getText().toString());

                // getTextColors copies the whole ColorStateList, so pressed or other state colors
                // also match the partner.
                smartText294.setTextColor(otherLayout.smartText294.getTextColors());
                limitText294.setTextColor(otherLayout.limitText294.getTextColors());
                termText294.setTextColor(otherLayout.termText294.getTextColors());
                filterText294.setTextColor(otherLayout.filterText294.getTextColors());

                smartIcon294.setImageDrawable(otherLayout.smartIcon294.getDrawable());
                termIcon294.setImageDrawable(otherLayout.termIcon294.getDrawable());
                limitIcon294.setImageDrawable(otherLayout.limitIcon294.getDrawable());

                filterNumText294.setText(otherLayout.filterNumText294.getText().toString());
                filterNumText294.setVisibility(otherLayout.filterNumText294.getVisibility());
            }
        } else {
            if (otherLayout != null && !isSub) {
                comprehensiveText.setText(otherLayout.comprehensiveText.getText().toString());
                easyPassText.setText(otherLayout.easyPassText.getText().toString());
                lowInterestText.setText(otherLayout.lowInterestText.getText().toString());

                filterNumText.setText(otherLayout.filterNumText.getText().toString());

                comprehensiveText.setTextColor(otherLayout.comprehensiveText.getTextColors());
                easyPassText.setTextColor(otherLayout.easyPassText.getTextColors());
                lowInterestText.setTextColor(otherLayout.lowInterestText.getTextColors());
                filterNumText.setTextColor(otherLayout.filterNumText.getTextColors());
                filterText.setTextColor(otherLayout.filterText.getTextColors());

                comprehensiveIcon.setImageDrawable(otherLayout.comprehensiveIcon.getDrawable());
                filterIcon.setImageDrawable(otherLayout.filterIcon.getDrawable());

                filterNumText.setText(otherLayout.filterNumText.getText().toString());
                filterNumText.setVisibility(otherLayout.filterNumText.getVisibility());
            }
        }
    }

    //1 极速贷款筛选项 2 294筛选项
    public void setAbTestType(String abTestType) {
        // Stores the type and binds the matching views. Any value other than "2" binds the "1"
        // set.
        this.abTestType = abTestType;
        if ("2".equals(this.abTestType)) {
            bind294Views();
        } else {
            bindFastLoanViews();
        }
    }

    public void setShaixuanParent(View parentView){
        // Host for the filter popups; set it before a filter button is clicked.
        this.parentView=parentView;
    }

    /**
     * Hides the soft keyboard after a popup closes. Any exception, such as having no focused view,
     * is swallowed.
     */
    protected void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
        } catch (Exception e) {

        }
    }

    /**
     * When the bar leaves the window, every popup is dismissed and its reference nulled, so none
     * outlive the view and the filter gates reset.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (comprehensiveSortPopup != null) {
            comprehensiveSortPopup.dismiss();
            comprehensiveSortPopup = null;
        }
        if (comprehensivePopup != null) {
            comprehensivePopup.dismiss();
            comprehensivePopup = null;
        }
        if (limitPopup != null) {
            limitPopup.dismiss();
            limitPopup = null;
        }
        if (termRangePopup != null) {
            termRangePopup.dismiss();
            termRangePopup = null;
        }
        if (smartSortPopup != null) {
            smartSortPopup.dismiss();
            smartSortPopup = null;
        }
        if (filterPopup294 != null) {
            filterPopup294.dismiss();
            filterPopup294 = null;
        }
    }

}
