/*
 * A horizontal filter and sort bar for a loan list. It inflates one shared layout, reads a bar
 * type from shared preferences, and then shows and wires one of three control sets: types "1" and
 * "2" report to ShaixuanClickListener, and any other value reports to OldSelectItemClickListener.
 * A tap may first ask the listener for confirmation. It then opens a fresh popup seeded from the
 * listener's getFilterParams map, and a choice in that popup updates the bar's label and calls
 * back into the listener. The popupShowing flag lets only one popup per bar be open at a time: a
 * show method sets it, and that popup's dismiss listener clears it. When a second bar is linked
 * through setOtherShaixuanLayout, labels, arrows, badges and some selections are copied onto it so
 * the two bars stay in step, and setConfirmed should be called before linking because the anchor
 * is chosen at link time.
 */
package com.bravirel.loans.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.loans.R;
import com.bravirel.loans.domain.SelectInfo;
import com.bravirel.loans.utils.LoanLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Must be built with an Activity as its context, because both constructors cast it. Popups, window
 * alpha and the soft keyboard all go through that Activity.
 */
public class LoanShaixuanLayoutB extends LinearLayout {

    // UI components
    private LinearLayout limitLayout;
    /**
     * The text views are public so a linked bar can write its labels and colours straight onto
     * this bar's views.
     */
    public TextView limitText;
    private LinearLayout termLayout;
    public TextView termText;
    public TextView hotText;
    public TextView rateText;
    private LinearLayout intelligentSortLayout;
    public TextView intelligentSortText;
    /**
     * Filter entry used by bar types "1" and "2". selectNumMainText is its count badge and is
     * shown only when at least one filter value is active.
     */
    private LinearLayout vocationMainLayout;
    public TextView selectNumMainText;
    public TextView vocationMainText;

    /**
     * Controls used only by the type-zero bar, which is any stored type other than "1" or "2".
     * They stay null for the other two types because only initTypeZeroViews assigns them.
     */
    private LinearLayout repaymentLayout;
    public TextView repaymentText;
    private LinearLayout mortgageLayout;
    public TextView mortgageText;
    private LinearLayout orderLayout;
    public TextView orderText;
    private LinearLayout vocationLayout;
    public TextView vocationText;
    public ImageView vocationIcon;
    public TextView selectNumText;

    // Popups
    private LoanTraditionMoreSelectPopuwindow traditionMorePopup;
    private LoanLimitInputPopuwindow limitInputPopup;
    private SelectPopupwindow termPopup;
    private SelectPopupwindow intelligentSortPopup;
    private SelectPopupwindow repaymentPopup;
    private SelectPopupwindow mortgagePopup;
    private SelectPopupwindow sortPopup;
    private MoreSelectPopupwindow moreSelectPopup;

    // Listeners
    private ShaixuanClickListener clickListener;
    /**
     * Listener for the type-zero bar. showIntelligentSortPopup also reads the "px" value from it.
     */
    OldSelectItemClickListener oldListener;

    // State
    Activity activity;
    /**
     * Starts true. While it is false, each tap first calls the listener's isRequireConfirm; the
     * type "2" limit and term controls and all type-zero controls then use the result to choose a
     * delayed or an immediate popup.
     */
    private boolean confirmed = true;
    /**
     * Raw value last chosen in the limit popup, stored before the no-limit label is turned into an
     * empty string.
     */
    String selectedLimit;
    SelectInfo selectedTerm;
    SelectInfo selectedSort;
    /**
     * Filter values for the type "1"/"2" filter popup. They are seeded from the listener's params
     * on open, replaced by the popup's submitted map, and counted on dismiss to fill the badge.
     */
    Map<String, String> filterMap;
    SelectInfo selectedRepayment;
    SelectInfo selectedMortgage;
    SelectInfo selectedSortType;
    /**
     * Plays the same role as filterMap for the type-zero more-filter popup. A submitted map is
     * also shared by reference with the linked bar.
     */
    Map<String, String> moreFilterMap;
    /**
     * Last map returned by a listener's getFilterParams, overwritten on each popup open.
     */
    private HashMap<String, String> params;
    /**
     * Passed to the more-filter popup when it is built, so a change takes effect on the next open.
     */
    private boolean hasScroll = false;
    /**
     * Linked bar that mirrors this bar's labels and arrows. Linking is one-way, so each bar must
     * be linked to the other for mirroring in both directions.
     */
    private LoanShaixuanLayoutB otherLayout;
    /**
     * The "1" default is replaced in initView by the stored preference value, which may be null.
     */
    private String barType = "1";
    /**
     * View the dropdown popups are anchored to. It is this bar by default, or the linked bar if
     * linking happened while confirmed was false.
     */
    private View anchorView;
    /**
     * Required by the type "1"/"2" filter popup; while it is null, tapping the filter entry does
     * nothing.
     */
    private View parentView;
    /**
     * One-popup-at-a-time guard checked by every show method. Each popup's dismiss listener sets
     * it back to false.
     */
    private boolean popupShowing = false;
    /**
     * First argument of every log call and the prefix of the RLog event names.
     */
    private String pageName;

    public LoanShaixuanLayoutB(Context context) {
        super(context);
        // A context that is not an Activity makes this cast throw ClassCastException before the
        // layout is inflated.
        activity = (Activity) context;
        initView();
    }

    public LoanShaixuanLayoutB(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        // Inflating with this bar as the root attaches the layout's children to it, so the
        // findViewById calls that follow search those children.
        LayoutInflater.from(getContext()).inflate(R.layout.loan_shai_xuan_layout, this);
        // "2" selects the limit, term and intelligent-sort bar, and "1" the limit, term, hot and
        // rate bar. Anything else, including null when the key was never stored, falls through to
        // the type-zero bar.
        this.barType = SharePManager.getInstance().getString("loan_index_select_bar_type");
        // The anchor starts as this bar; setOtherShaixuanLayout may later switch it to the linked
        // bar.
        anchorView = this;

        if ("2".equals(barType)) {
            initTypeTwoViews();
        } else if ("1".equals(barType)) {
            initTypeOneViews();
        } else {
            initTypeZeroViews();
        }
    }

    /**
     * Type 1 bar: limit, term, hot/rate sort and filter.
     */
    public void initTypeOneViews() {
        // Finds and shows the limit, term, hot and rate controls and the filter entry.
        // intelligentSortLayout is looked up, but its visibility is left as the layout defines it.
        limitLayout = (LinearLayout) findViewById(R.id.ll_limit);
        limitText = (TextView) findViewById(R.id.tv_limit);
        limitLayout.setVisibility(VISIBLE);
        termLayout = (LinearLayout) findViewById(R.id.ll_term);
        termText = (TextView) findViewById(R.id.tv_term);
        termLayout.setVisibility(VISIBLE);
        hotText = (TextView) findViewById(R.id.tv_hot);
        hotText.setVisibility(VISIBLE);
        rateText = (TextView) findViewById(R.id.tv_lilv);
        rateText.setVisibility(VISIBLE);
        intelligentSortLayout = (LinearLayout) findViewById(R.id.ll_intelligentsort);
        intelligentSortText = (TextView) findViewById(R.id.tv_intelligentsort);
        findViewById(R.id.lilv_line).setVisibility(View.VISIBLE);
        vocationMainLayout = (LinearLayout) findViewById(R.id.llVocation_main);
        selectNumMainText = (TextView) findViewById(R.id.tv_select_num_main);
        vocationMainText = (TextView) findViewById(R.id.tvVocation_main);
        vocationMainLayout.setVisibility(VISIBLE);

        limitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d(pageName, pageName + "_limit");

                // In this bar type the confirmation result is ignored, and the popup opens after
                // the delay either way.
                if (clickListener != null && !confirmed) {
                    clickListener.isRequireConfirm();
                }

                // The popup is posted 550 ms after the tap through the view's message queue.
                // showLimitPopup then does nothing if another popup is already open at that
                // moment.
                limitLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoanShaixuanLayoutB.this.showLimitPopup();
                    }
                }, 550L);
            }
        });

        termLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d(pageName, pageName + "_term");

                if (clickListener != null && !confirmed) {
                    clickListener.isRequireConfirm();
                }

                // Same pattern as the limit control: confirmation result ignored, popup posted
                // after 550 ms.
                termLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoanShaixuanLayoutB.this.showTermPopup();
                    }
                }, 550L);
            }
        });

        hotText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d(pageName, pageName + "_sort_hot");

                // Hot becomes the highlighted sort and rate returns to the plain colour, on this
                // bar and on the linked one, before the listener is told.
                rateText.setTextColor(0xff333333);
                hotText.setTextColor(getResources().getColor(R.color.load_main_bule));

                if (otherLayout != null) {
                    otherLayout.hotText.setTextColor(getResources().getColor(R.color.load_main_bule));
                    otherLayout.rateText.setTextColor(0xff333333);
                }

                if (clickListener != null && !confirmed) {
                    clickListener.isRequireConfirm();
                }

                // onSortHot runs 550 ms later, after the confirmation call above has had its turn.
                hotText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickListener != null) {
                            clickListener.onSortHot();
                        }
                    }
                }, 550L);
            }
        });

        rateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d(pageName, pageName + "_sort_rate");

                // Mirrors the hot handler: rate is highlighted, hot is reset on both bars, and
                // onSortRate follows after the same delay.
                hotText.setTextColor(0xff333333);
                rateText.setTextColor(getResources().getColor(R.color.load_main_bule));

                if (otherLayout != null) {
                    otherLayout.rateText.setTextColor(getResources().getColor(R.color.load_main_bule));
                    otherLayout.hotText.setTextColor(0xff333333);
                }

                if (clickListener != null && !confirmed) {
                    clickListener.isRequireConfirm();
                }

                rateText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickListener != null) {
                            clickListener.onSortRate();
                        }
                    }
                }, 550L);
            }
        });

        vocationMainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d(pageName, pageName + "_filter");
                // The filter entry skips both the confirmation call and the delay. showFilterPopup
                // opens at once, or not at all if parentView is null or another popup is open.
                LoanShaixuanLayoutB.this.showFilterPopup();
            }
        });
    }


    /**
     * Type 2 bar: limit, term, intelligent sort and filter.
     */
    public void initTypeTwoViews() {
        // Same lookups as type one, but hot and rate are hidden and the intelligent sort entry is
        // shown in their place.
        limitLayout = (LinearLayout) findViewById(R.id.ll_limit);
        limitText = (TextView) findViewById(R.id.tv_limit);
        limitLayout.setVisibility(VISIBLE);
        termLayout = (LinearLayout) findViewById(R.id.ll_term);
        termText = (TextView) findViewById(R.id.tv_term);
        termLayout.setVisibility(VISIBLE);
        hotText = (TextView) findViewById(R.id.tv_hot);
        hotText.setVisibility(GONE);
        rateText = (TextView) findViewById(R.id.tv_lilv);
        rateText.setVisibility(GONE);
        intelligentSortLayout = (LinearLayout) findViewById(R.id.ll_intelligentsort);
        intelligentSortText = (TextView) findViewById(R.id.tv_intelligentsort);
        intelligentSortLayout.setVisibility(VISIBLE);
        findViewById(R.id.lilv_line).setVisibility(View.VISIBLE);
        vocationMainLayout = (LinearLayout) findViewById(R.id.llVocation_main);
        selectNumMainText = (TextView) findViewById(R.id.tv_select_num_main);
        vocationMainText = (TextView) findViewById(R.id.tvVocation_main);
        vocationMainLayout.setVisibility(VISIBLE);

        limitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d(pageName, pageName + "_limit");

                // canShow stays true unless confirmation is needed and the listener returns false.
                // True posts the popup after 550 ms, and false shows it immediately. For example,
                // with confirmed set to true the listener is never called and the popup waits the
                // delay.
                boolean canShow = true;
                if (clickListener != null && !confirmed) {
                    canShow = clickListener.isRequireConfirm();
                }

                if (canShow) {
                    limitLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoanShaixuanLayoutB.this.showLimitPopup();
                        }
                    }, 550L);
                } else {
                    // With a false result the popup opens at once, still subject to the one-popup
                    // guard.
                    LoanShaixuanLayoutB.this.showLimitPopup();
                }
            }
        });

        termLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d(pageName, pageName + "_term");

                // Same delay rule as the limit control: no call or a true result delays the popup,
                // and a false result opens it immediately.
                boolean canShow = true;
                if (clickListener != null && !confirmed) {
                    canShow = clickListener.isRequireConfirm();
                }

                if (canShow) {
                    termLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoanShaixuanLayoutB.this.showTermPopup();
                        }
                    }, 550L);
                } else {
                    showTermPopup();
                }
            }
        });

        intelligentSortLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d(pageName, pageName + "_intelligentsort");

                // Here the confirmation result is discarded and the popup always waits the 550 ms
                // delay.
                if (clickListener != null && !confirmed) {
                    clickListener.isRequireConfirm();
                }

                intelligentSortLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoanShaixuanLayoutB.this.showIntelligentSortPopup();
                    }
                }, 550L);
            }
        });

        vocationMainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RLog.d(pageName, pageName + "_filter");
                LoanShaixuanLayoutB.this.showFilterPopup();
            }
        });
    }


    private void initTypeZeroViews() {
        // Type-zero controls: repayment, mortgage, order and more-filter entries. Each opens its
        // own popup and reports to oldListener instead of clickListener.
        repaymentLayout = (LinearLayout) findViewById(R.id.llRepayment);
        mortgageLayout = (LinearLayout) findViewById(R.id.llDiya);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        vocationLayout = (LinearLayout) findViewById(R.id.llVocation);
        repaymentLayout.setVisibility(VISIBLE);
        mortgageLayout.setVisibility(VISIBLE);
        orderLayout.setVisibility(VISIBLE);
        vocationLayout.setVisibility(VISIBLE);
        vocationIcon = (ImageView) findViewById(R.id.ivVocation);
        selectNumText = (TextView) findViewById(R.id.tv_select_num);
        repaymentText = (TextView) findViewById(R.id.tvRepayment);
        mortgageText = (TextView) findViewById(R.id.tvDiya);
        vocationText = (TextView) findViewById(R.id.tvVocation);
        orderText = (TextView) findViewById(R.id.tv_order);

        repaymentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the type-two limit control, but asked of oldListener. A true
                // result, or no call at all, delays the popup by 550 ms, and false opens it at
                // once.
                boolean canShow = true;
                if (oldListener != null && !confirmed) {
                    canShow = oldListener.isRequireConfirm();
                }

                if (canShow) {
                    repaymentLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoanShaixuanLayoutB.this.showRepaymentPopup();
                        }
                    }, 550L);
                } else {
                    LoanShaixuanLayoutB.this.showRepaymentPopup();
                }
            }
        });

        mortgageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same confirmation and delay rule as the repayment entry, leading to the mortgage
                // popup.
                boolean canShow = true;
                if (oldListener != null && !confirmed) {
                    canShow = oldListener.isRequireConfirm();
                }

                if (canShow) {
                    repaymentLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoanShaixuanLayoutB.this.showMortgagePopup();
                        }
                    }, 550L);
                } else {
                    LoanShaixuanLayoutB.this.showMortgagePopup();
                }
            }
        });

        orderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same confirmation and delay rule, leading to the sort popup.
                boolean canShow = true;
                if (oldListener != null && !confirmed) {
                    canShow = oldListener.isRequireConfirm();
                }

                if (canShow) {
                    repaymentLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoanShaixuanLayoutB.this.showSortPopup();
                        }
                    }, 550L);
                } else {
                    LoanShaixuanLayoutB.this.showSortPopup();
                }
            }
        });

        vocationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same confirmation and delay rule, leading to the more-filter popup.
                boolean canShow = true;
                if (oldListener != null && !confirmed) {
                    canShow = oldListener.isRequireConfirm();
                }

                if (canShow) {
                    repaymentLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoanShaixuanLayoutB.this.showMoreFilterPopup();
                        }
                    }, 550L);
                } else {
                    LoanShaixuanLayoutB.this.showMoreFilterPopup();
                }
            }
        });
    }

    private void showLimitPopup() {
        // The guard is set first, so a second delayed tap cannot stack another popup; the dismiss
        // listener below clears it.
        if (!popupShowing) {
            popupShowing = true;
            // A fresh popup is created on every open and anchored to anchorView. It is made
            // focusable so it can take focus for its input, unlike the select popups, which are
            // not focusable.
            limitInputPopup = new LoanLimitInputPopuwindow(activity, anchorView);
            limitInputPopup.setAnimationStyle(R.style.PopupAnimation);
            limitInputPopup.setFocusable(true);
            limitInputPopup.setClickListener(new LoanLimitInputPopuwindow.LoanLimitPopuClickListener() {
                @Override
                public void onLimitSelected(String value) {
                    // The raw value is stored even when no listener is set, but the labels and the
                    // callback need clickListener.
                    selectedLimit = value;

                    if (clickListener != null) {
                        // The no-limit label is shown as it is and sent to the listener as an
                        // empty string. Any other non-empty value gets the unit suffix, so "5" is
                        // shown as 5 followed by the suffix and sent as "5". An empty value
                        // changes no label but is still sent.
                        if ("不限金额".equals(value)) {
                            RLog.d(pageName, pageName + "_limit_free");
                            limitText.setText("不限金额");

                            if (otherLayout != null) {
                                otherLayout.limitText.setText("不限金额");
                            }

                            value = "";  //表示不限制
                        } else if (!TextUtils.isEmpty(value)) {
                            // The log event carries the entered limit in a one-entry map.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("limit", value);
                            // 统计埋点
                            RLog.d(pageName, pageName + "_limit_submit", map);
                            limitText.setText(value + "万元");

                            if (otherLayout != null) {
                                otherLayout.limitText.setText(value + "万元");
                            }
                        }

                        clickListener.onLimitSubmitted(value);
                    }
                }
            });

            limitInputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing resets both bars' arrows, frees the one-popup guard, and hides the
                    // keyboard the input may have raised.
                    updateArrow("down_gray", limitText);

                    if (otherLayout != null) {
                        updateArrow("down_gray", otherLayout.limitText);
                    }

                    popupShowing = false;
                    hideKeyboard();
                }
            });

            // The arrows turn blue and point up before the popup is shown. The popup is shown only
            // while the Activity is not finishing.
            if (limitInputPopup != null && !limitInputPopup.isShowing()) {
                updateArrow("up_blue", limitText);

                if (otherLayout != null) {
                    updateArrow("up_blue", otherLayout.limitText);
                }

                if (activity != null && !activity.isFinishing()) {
                    limitInputPopup.show();
                }
            }
        }
    }

    private void showTermPopup() {
        if (!popupShowing) {
            popupShowing = true;

            // All popup work needs clickListener, whose params supply the current "loan_term" as
            // the preselected item.
            if (clickListener != null) {
                params = clickListener.getFilterParams();
                String repayments = params.get("loan_term");
                termPopup = new SelectPopupwindow(activity, anchorView, 6, repayments, true);
                termPopup.setAnimationStyle(R.style.PopupAnimation);
                termPopup.setFocusable(false);

                termPopup.setOnPopItemClickListener(new SelectPopupwindow.OnPopItemClickListenner() {
                    @Override
                    public void onItemClick3(View view, int position) {
                        // The chosen row is read from the popup's list adapter. The listener gets
                        // the row's value, and both bars show its description.
                        selectedTerm = (SelectInfo) termPopup.listView.getAdapter().getItem(position);

                        if (selectedTerm != null) {
                            String value = selectedTerm.getValue();
                            clickListener.onTermSubmitted(value);
                            termText.setText(selectedTerm.getDes());

                            if (otherLayout != null) {
                                otherLayout.termText.setText(selectedTerm.getDes());
                            }

                            HashMap<String, String> map = new HashMap<>();
                            map.put("term", selectedTerm.getDes());
                            RLog.d(pageName, pageName + "_term_submit", map);
                        }
                    }
                });

                termPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Closing resets the arrows on both bars and frees the guard for the next
                        // popup.
                        updateArrow("down_gray", termText);

                        if (otherLayout != null) {
                            updateArrow("down_gray", otherLayout.termText);
                        }

                        popupShowing = false;
                    }
                });

                if (termPopup != null && !termPopup.isShowing()) {
                    // The arrows point up before showing, and the popup appears only while the
                    // Activity is not finishing.
                    updateArrow("up_blue", termText);

                    if (otherLayout != null) {
                        updateArrow("up_blue", otherLayout.termText);
                    }

                    if (activity != null && !activity.isFinishing()) {
                        termPopup.show();
                    }
                }
            }
        }
    }

    private void showIntelligentSortPopup() {
        if (!popupShowing) {
            popupShowing = true;

            if (clickListener != null) {
                params = clickListener.getFilterParams();
                // The map from oldListener replaces the one just read from clickListener, so the
                // "px" value below comes from oldListener.
                params = oldListener.getFilterParams();
                // The preselection is "0" only when px is "0". Any other value, including null,
                // selects "1"; for example, px "5" gives "1".
                String defSelected = "0";
                if ("0".equals(params.get("px"))) {
                    defSelected = "0";
                } else {
                    defSelected = "1";
                }

                intelligentSortPopup = new SelectPopupwindow(activity, anchorView, 9, defSelected, true);
                intelligentSortPopup.setAnimationStyle(R.style.PopupAnimation);
                intelligentSortPopup.setFocusable(false);

                intelligentSortPopup.setOnPopItemClickListener(new SelectPopupwindow.OnPopItemClickListenner() {
                    @Override
                    public void onItemClick3(View view, int position) {
                        // The selected row is kept in selectedSort, and rows are then handled by
                        // position rather than by value.
                        selectedSort = (SelectInfo) intelligentSortPopup.listView.getAdapter().getItem(position);

                        if (selectedSort != null) {
                            // Row 0 reports hot sort and shows the row's description. Row 1
                            // reports rate sort with a fixed label, and any other row changes
                            // nothing.
                            if (position == 0) {
                                clickListener.onSortHot();
                                LoanShaixuanLayoutB.this.intelligentSortText.setText(selectedSort.getDes());
                            } else if (position == 1) {
                                clickListener.onSortRate();
                                LoanShaixuanLayoutB.this.intelligentSortText.setText("低利率");
                            }
                            // The linked bar gets the same label choice as this bar.
                            if (otherLayout != null) {
                                if (position == 0) {
                                    otherLayout.intelligentSortText.setText(selectedSort.getDes());
                                } else if (position == 1) {
                                    otherLayout.intelligentSortText.setText("低利率");
                                }
                            }
                        }

                    }
                });

                intelligentSortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateArrow("down_gray", intelligentSortText);

                        if (otherLayout != null) {
                            updateArrow("down_gray", otherLayout.intelligentSortText);
                        }

                        popupShowing = false;
                    }
                });

                if (intelligentSortPopup != null && !intelligentSortPopup.isShowing()) {
                    // The arrows point up on both bars before the popup is shown.
                    updateArrow("up_blue", intelligentSortText);

                    if (otherLayout != null) {
                        updateArrow("up_blue", otherLayout.intelligentSortText);
                    }

                    if (activity != null && !activity.isFinishing()) {
                        intelligentSortPopup.show();
                    }
                }

            }
        }
    }

    private void showFilterPopup() {
        // Unlike the other show methods, nothing happens here, not even setting the guard, until
        // setParentView has supplied a parent.
        if (!popupShowing && parentView != null) {
            popupShowing = true;

            if (clickListener != null) {
                params = clickListener.getFilterParams();
                String opType = params.get("op_type");
                String orgType = params.get("org_type");
                String guarantee = params.get("guarantee_type");

                // filterMap is created once and then seeded with the three current values. That
                // way the badge count on dismiss reflects them even if the user closes without
                // submitting.
                if (filterMap == null) {
                    filterMap = new HashMap<>();
                }

                filterMap.put("op_type", opType);
                filterMap.put("org_type", orgType);
                filterMap.put("guarantee_type", guarantee);

                // The popup starts from the same three values that were just placed in filterMap.
                traditionMorePopup = new LoanTraditionMoreSelectPopuwindow(this.activity, anchorView,
                        opType, orgType, guarantee);
                traditionMorePopup.setAnimationStyle(R.style.PopupAnimation);
                traditionMorePopup.setFocusable(false);
                traditionMorePopup.setOnPopItemClickListener(new LoanTraditionMoreSelectPopuwindow.OnPopItemClickListenner() {
                    @Override
                    public void onOptionClick(String key, SelectInfo selectInfo) {
                        // Option clicks are only logged; the chosen values reach the listener on
                        // submit.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("value", selectInfo.getDes());
                        RLog.d(pageName, pageName + "_filter_" + key, map);
                    }

                    @Override
                    public void onSubmit(Map<String, String> params) {
                        // The submitted map replaces filterMap, so the next dismiss counts the
                        // submitted values.
                        filterMap = params;
                        clickListener.onFilterSubmitted(params);
                        RLog.d(pageName, pageName + "_filter_submit", params);
                    }

                    @Override
                    public void onClear() {   //清空之后的事件处理
                        RLog.d(pageName, pageName + "_filter_clear");
                    }
                });

                traditionMorePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismiss undoes the dimming, then counts the active values in filterMap.
                        // For example, op_type "2", org_type "0" and an empty guarantee_type give
                        // 1, shown as badge "1" on both bars, while a count of 0 hides the badges.
                        LoanShaixuanLayoutB.this.setWindowAlpha(1.0f);
                        int count = LoanShaixuanLayoutB.this.countActiveFilters(filterMap);
                        if (count > 0) {
                            vocationMainText.setTextColor(0xff333333);
                            selectNumMainText.setText(count + "");
                            selectNumMainText.setVisibility(View.VISIBLE);

                            if (otherLayout != null) {
                                otherLayout.selectNumMainText.setText(count + "");
                                otherLayout.selectNumMainText.setVisibility(View.VISIBLE);
                                otherLayout.vocationMainText.setTextColor(0xff333333);
                            }
                        } else {
                            vocationMainText.setTextColor(0xff333333);
                            selectNumMainText.setVisibility(View.GONE);

                            if (otherLayout != null) {
                                otherLayout.vocationMainText.setTextColor(0xff333333);
                                otherLayout.selectNumMainText.setVisibility(View.GONE);
                            }
                        }

                        popupShowing = false;
                    }
                });

                if (traditionMorePopup != null && !traditionMorePopup.isShowing()) {
                    // The filter text turns blue on both bars before the popup is shown.
                    vocationMainText.setTextColor(getResources().getColor(R.color.load_main_bule));

                    if (otherLayout != null) {
                        otherLayout.vocationMainText.setTextColor(getResources().getColor(R.color.load_main_bule));
                    }

                    // The popup opens against parentView rather than anchorView, and the whole
                    // window is dimmed to 0.3 alpha until dismiss.
                    if (parentView != null && this.activity != null && !this.activity.isFinishing()) {
                        traditionMorePopup.showAtParent(false, parentView);
                        this.setWindowAlpha(0.3f);
                    }
                }
            }
        }
    }

    private void showRepaymentPopup() {
        if (!popupShowing) {
            popupShowing = true;

            // Preselects the current "repayment_type" from oldListener's params.
            if (oldListener != null) {
                params = oldListener.getFilterParams();
                String repayments = params.get("repayment_type");
                repaymentPopup = new SelectPopupwindow(activity, anchorView, 1, repayments, true);
                repaymentPopup.setAnimationStyle(R.style.PopupAnimation);
                repaymentPopup.setFocusable(false);

                repaymentPopup.setOnPopItemClickListener(new SelectPopupwindow.OnPopItemClickListenner() {
                    @Override
                    public void onItemClick3(View view, int position) {
                        selectedRepayment = (SelectInfo) repaymentPopup.listView.getAdapter().getItem(position);

                        // The linked bar gets the same SelectInfo reference, even when it is null.
                        if (otherLayout != null) {
                            otherLayout.selectedRepayment = selectedRepayment;
                        }

                        // Only a non-null row is logged, shown and sent. The event records the
                        // row's value, and the label shows its description.
                        if (selectedRepayment != null) {
                            //增加统计
                            HashMap<String, String> map = new HashMap<>();
                            map.put("payments", selectedRepayment.getValue());
                            LoanLog.onEvent(pageName, "loan_list_payments", map);
                            String strRepayment = selectedRepayment.getValue();
                            LoanShaixuanLayoutB.this.repaymentText.setText(selectedRepayment.getDes());
                            oldListener.onRepaymentSelected(strRepayment);

                            if (otherLayout != null) {
                                otherLayout.repaymentText.setText(selectedRepayment.getDes());
                            }
                        }
                    }
                });

                repaymentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Closing resets the arrows on both bars and clears the guard.
                        updateArrow("down_gray", repaymentText);

                        if (otherLayout != null) {
                            updateArrow("down_gray", otherLayout.repaymentText);
                        }

                        popupShowing = false;
                    }
                });

                if (repaymentPopup != null && !repaymentPopup.isShowing()) {
                    updateArrow("up_blue", repaymentText);

                    if (otherLayout != null) {
                        updateArrow("up_blue", otherLayout.repaymentText);
                    }

                    if (activity != null && !activity.isFinishing()) {
                        repaymentPopup.show();
                    }
                }
            }
        }
    }

    public void showMortgagePopup() {
        if (!this.popupShowing) {
            this.popupShowing = true;

            if (this.oldListener != null) {
                // Preselects the current "guarantee_type". This method is public, so code outside
                // the bar can open it, subject to the same guard.
                String guarantee_type = this.oldListener.getFilterParams().get("guarantee_type");
                this.mortgagePopup = new SelectPopupwindow(this.activity, this.anchorView, 2, guarantee_type, true);
                this.mortgagePopup.setAnimationStyle(R.style.PopupAnimation);
                this.mortgagePopup.setFocusable(false);

                this.mortgagePopup.setOnPopItemClickListener(new SelectPopupwindow.OnPopItemClickListenner() {
                    @Override
                    public void onItemClick3(View view, int position) {
                        LoanShaixuanLayoutB.this.selectedMortgage = (SelectInfo) LoanShaixuanLayoutB.this.
                                mortgagePopup.listView.getAdapter().getItem(position);

                        if (otherLayout != null) {
                            // The linked bar shares this bar's SelectInfo reference.
                            otherLayout.selectedMortgage = selectedMortgage;
                        }

                        if (LoanShaixuanLayoutB.this.selectedMortgage != null) {
                            String mortgage = LoanShaixuanLayoutB.this.selectedMortgage.getValue();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("mortgage", selectedMortgage.getValue());
                            LoanLog.onEvent(pageName, "loan_list_mortgage", map);
                            // The mortgage value is reported through oldListener's
                            // onLimitSelected, then shown on both bars.
                            LoanShaixuanLayoutB.this.oldListener.onLimitSelected(mortgage);
                            LoanShaixuanLayoutB.this.mortgageText.setText(selectedMortgage.getDes());

                            if (otherLayout != null) {
                                otherLayout.mortgageText.setText(selectedMortgage.getDes());
                            }
                        }
                    }
                });

                this.mortgagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateArrow("down_gray", mortgageText);

                        if (otherLayout != null) {
                            updateArrow("down_gray", otherLayout.mortgageText);
                        }

                        popupShowing = false;
                    }
                });

                if (this.mortgagePopup != null && !this.mortgagePopup.isShowing()) {
                    updateArrow("up_blue", mortgageText);

                    if (otherLayout != null) {
                        updateArrow("up_blue", otherLayout.mortgageText);
                    }

                    if (this.activity != null && !this.activity.isFinishing()) {
                        this.mortgagePopup.show();
                    }
                }
            }
        }
    }

    private void showSortPopup() {
        if (!popupShowing) {
            popupShowing = true;

            if (oldListener != null) {
                params = oldListener.getFilterParams();
                // Preselects the current "px" sort value.
                String sort = params.get("px");
                sortPopup = new SelectPopupwindow(activity, anchorView, 4, sort, true);
                sortPopup.setAnimationStyle(R.style.PopupAnimation);
                sortPopup.setFocusable(false);

                sortPopup.setOnPopItemClickListener(new SelectPopupwindow.OnPopItemClickListenner() {
                    @Override
                    public void onItemClick3(View view, int position) {
                        selectedSortType = (SelectInfo) sortPopup.listView.getAdapter().getItem(position);

                        if (otherLayout != null) {
                            // The linked bar shares the same SelectInfo reference.
                            otherLayout.selectedSortType = selectedSortType;
                        }

                        // Logs the sort description, shows it on both bars, and sends the row's
                        // value to onSortSelected.
                        if (selectedSortType != null) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("sorttype", selectedSortType.getDes());
                            LoanLog.onEvent(pageName, "loan_list_sort", map);
                            LoanShaixuanLayoutB.this.orderText.setText(selectedSortType.getDes());
                            String strSort = selectedSortType.getValue();
                            oldListener.onSortSelected(strSort);

                            if (otherLayout != null) {
                                otherLayout.orderText.setText(selectedSortType.getDes());
                            }
                        }
                    }
                });

                sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateArrow("down_gray", orderText);

                        if (otherLayout != null) {
                            updateArrow("down_gray", otherLayout.orderText);
                        }

                        popupShowing = false;
                    }
                });

                if (sortPopup != null && !sortPopup.isShowing()) {
                    updateArrow("up_blue", orderText);

                    if (otherLayout != null) {
                        updateArrow("up_blue", otherLayout.orderText);
                    }

                    if (activity != null && !activity.isFinishing()) {
                        sortPopup.show();
                    }
                }
            }
        }
    }

    private void showMoreFilterPopup() {
        if (!popupShowing) {
            popupShowing = true;

            if (oldListener != null) {
                // Reads four current values from oldListener and seeds moreFilterMap with them
                // before building the popup, which also receives the hasScroll flag.
                params = oldListener.getFilterParams();
                String opType = params.get("op_type");
                String org = params.get("org_type");
                String term = params.get("loan_term");
                String limit = params.get("loan_limit");

                if (moreFilterMap == null) {
                    moreFilterMap = new HashMap<>();
                }

                moreFilterMap.put("op_type", opType);
                moreFilterMap.put("org_type", org);
                moreFilterMap.put("loan_limit", limit);
                moreFilterMap.put("loan_term", term);

                // 设置弹框内容
                moreSelectPopup = new MoreSelectPopupwindow(this.activity, this.anchorView, opType,
                        limit, term, org, true, hasScroll);
                moreSelectPopup.setAnimationStyle(R.style.PopupAnimation);
                moreSelectPopup.setFocusable(false);
                moreSelectPopup.setItemClickListener(new MoreSelectPopupwindow.OnPopItemClickListenner() {
                    // Single selections inside the popup are not acted on; results arrive through
                    // onComplete.
                    @Override
                    public void onItemSelected(String key, SelectInfo selectInfo) {

                    }

                    @Override
                    public void onComplete(Map<String, String> params) {
                        // The completed map is stored, shared by reference with the linked bar,
                        // and then passed to onFilterChanged.
                        moreFilterMap = params;
                        if (otherLayout != null) {
                            otherLayout.moreFilterMap = params;
                        }
                        oldListener.onFilterChanged(params);
                    }
                });

                moreSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The guard is cleared first, then the active values are counted. For
                        // example, op_type "1", loan_limit "0", loan_term "12" and a null org_type
                        // give 2, shown as badge "2". The arrow icon and text colour are reset
                        // either way.
                        popupShowing = false;
                        int count = LoanShaixuanLayoutB.this.countActiveFilters(moreFilterMap);

                        if (count > 0) {
                            vocationIcon.setImageResource(R.drawable.loan_icon_jiantou_0);
                            vocationText.setTextColor(0xff333333);
                            selectNumText.setText(count + "");
                            selectNumText.setVisibility(View.VISIBLE);

                            if (otherLayout != null) {
                                otherLayout.vocationIcon.setImageResource(R.drawable.loan_icon_jiantou_0);
                                otherLayout.vocationText.setTextColor(0xff333333);
                                otherLayout.selectNumText.setText(count + "");
                                otherLayout.selectNumText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            vocationIcon.setImageResource(R.drawable.loan_icon_jiantou_0);
                            vocationText.setTextColor(0xff333333);
                            selectNumText.setVisibility(View.GONE);

                            if (otherLayout != null) {
                                otherLayout.vocationIcon.setImageResource(R.drawable.loan_icon_jiantou_0);
                                otherLayout.vocationText.setTextColor(0xff333333);
                                otherLayout.selectNumText.setVisibility(View.GONE);
                            }
                        }

                        // After the badge update, oldListener's isRequireConfirm is called, and
                        // its result is not used.
                        oldListener.isRequireConfirm();
                    }
                });

                if (moreSelectPopup != null && !moreSelectPopup.isShowing()) {
                    // Before showing, the entry's icon becomes the up arrow and its text turns
                    // blue on both bars.
                    vocationIcon.setImageResource(R.drawable.loan_icon_xiangshang_1);
                    vocationText.setTextColor(getResources().getColor(R.color.load_main_bule));

                    if (otherLayout != null) {
                        otherLayout.vocationIcon.setImageResource(R.drawable.loan_icon_xiangshang_1);
                        otherLayout.vocationText.setTextColor(getResources().getColor(R.color.load_main_bule));
                    }

                    if (this.activity != null && !this.activity.isFinishing()) {
                        moreSelectPopup.show();
                    }
                }
            }
        }
    }

    /**
     * 统计筛选点的数目
     */
    public int countActiveFilters(Map<String, String> map) {
        // A value counts when it is neither "0" nor null or empty, and a null map counts as 0. For
        // example, {a:"0", b:"3", c:null} gives 1.
        int counter = 0;
        if (map != null) {
            for (String key : map.keySet()) {
                if (!"0".equals(map.get(key)) && !TextUtils.isEmpty(map.get(key))) {
                    counter++;
                }
            }
        }
        return counter;
    }

    /**
     * Needed for bar types "1" and "2".
     */
    public void setShaixuanClickListener(ShaixuanClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Needed for the type-zero bar; the type "2" intelligent sort popup also reads from it.
     */
    public void setSelectItemClickListener(OldSelectItemClickListener listener) {
        this.oldListener = listener;
    }

    /**
     * Closes and releases only the filter, limit and term popups, leaving the others as they are.
     * Dismissing a popup that is showing runs its dismiss listener, which resets the arrows and
     * clears popupShowing.
     */
    public void dismissPopups() {
        if (traditionMorePopup != null) {
            traditionMorePopup.dismiss();
            traditionMorePopup = null;
        }

        if (limitInputPopup != null) {
            limitInputPopup.dismiss();
            limitInputPopup = null;
        }

        if (termPopup != null) {
            termPopup.dismiss();
            termPopup = null;
        }
    }

    private void updateArrow(String arrowStatus, TextView textView) {
        // Sets the arrow as the right-hand compound drawable and matches the text colour.
        // setBounds is required because setCompoundDrawables draws with the drawable's own bounds.
        // Unknown status strings leave the view unchanged.
        if ("down_blue".equals(arrowStatus)) {
            Drawable drawable = getResources().getDrawable(R.drawable.loan_icon_jiantou_1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setTextColor(getResources().getColor(R.color.load_main_bule));
        } else if ("down_gray".equals(arrowStatus)) {
            Drawable drawable = getResources().getDrawable(R.drawable.loan_icon_jiantou_0);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setTextColor(0xff333333);
        } else if ("up_blue".equals(arrowStatus)) {
            Drawable drawable = getResources().getDrawable(R.drawable.loan_icon_xiangshang_1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setTextColor(getResources().getColor(R.color.load_main_bule));
        }
    }


    /**
     * Callbacks for bar types "1" and "2". getFilterParams supplies the current values that seed
     * each popup, and isRequireConfirm is called before a tap's popup while confirmed is false.
     */
    public interface ShaixuanClickListener {
        void onSortHot();

        void onLimitSubmitted(String value);

        void onFilterSubmitted(Map<String, String> map);

        void onSortRate();

        void onTermSubmitted(String value);

        HashMap<String, String> getFilterParams();

        boolean isRequireConfirm();
    }

    /**
     * Callbacks for the type-zero bar, also asked for the sort value by the type "2" intelligent
     * sort popup. Its isRequireConfirm is called before a popup while confirmed is false, and
     * again after the more-filter popup closes.
     */
    public interface OldSelectItemClickListener {

        HashMap<String, String> getFilterParams();

        void onLimitSelected(String value);

        void onFilterChanged(Map<String, String> map);

        void onRepaymentSelected(String value);

        boolean isRequireConfirm();

        void onSortSelected(String value);
    }

    public void setOtherShaixuanLayout(LoanShaixuanLayoutB otherShaixuanLayout) {
        this.otherLayout = otherShaixuanLayout;

        // The anchor is chosen now: if confirmed is false at this moment, dropdowns open against
        // the linked bar. A later setConfirmed does not move the anchor back.
        if (!confirmed) {
            anchorView = otherShaixuanLayout;
        }
    }

    /**
     * Read on every tap, so a change applies from the next tap.
     */
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setHasScroll(boolean scroll) {
        // Kept for the next more-filter popup and also saved to preferences under a fixed key.
        hasScroll = scroll;
        SharePManager.getInstance().put("bank_has_scroll", Boolean.valueOf(scroll));
    }

    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole Activity window: 0.3 while the filter popup is up and 1.0
        // after it closes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public void updateSummary(String limit, String term, String repayment, String orgType, String guarantee, String sortType) {
        // For type "1", limit and term get their unit suffix, or the no-limit labels when they are
        // empty or "0". The badge counts repayment, orgType and guarantee, so "3", "0" and "1"
        // give 2.
        if ("1".equals(barType)) {
            if (!TextUtils.isEmpty(limit) && !"0".equals(limit)) {
                limitText.setText(limit + "万元");
            } else {
                limitText.setText("不限金额");
            }

            if (!TextUtils.isEmpty(term) && !"0".equals(term)) {
                termText.setText(term + "个月");
            } else {
                termText.setText("不限期限");
            }

            int count = 0;

            if (!"0".equals(repayment) && !TextUtils.isEmpty(repayment)) {
                count++;
            }

            if (!"0".equals(orgType) && !TextUtils.isEmpty(orgType)) {
                count++;
            }

            if (!"0".equals(guarantee) && !TextUtils.isEmpty(guarantee)) {
                count++;
            }

            if (count > 0) {
                selectNumMainText.setText(count + "");
                selectNumMainText.setVisibility(View.VISIBLE);
            } else {
                selectNumMainText.setVisibility(View.GONE);
            }

            // Sort "0" highlights hot and "5" highlights rate, while other sort values leave the
            // colours alone. Only these colours, not the texts, are mirrored onto the linked bar.
            if ("0".equals(sortType)) {
                hotText.setTextColor(getResources().getColor(R.color.load_main_bule));
                rateText.setTextColor(0xff333333);

                if (otherLayout != null) {
                    otherLayout.hotText.setTextColor(getResources().getColor(R.color.load_main_bule));
                    otherLayout.rateText.setTextColor(0xff333333);
                }
            }

            if ("5".equals(sortType)) {
                rateText.setTextColor(getResources().getColor(R.color.load_main_bule));
                hotText.setTextColor(0xff333333);

                if (otherLayout != null) {
                    otherLayout.rateText.setTextColor(getResources().getColor(R.color.load_main_bule));
                    otherLayout.hotText.setTextColor(0xff333333);
                }
            }
        }

        // The type-zero bar, matching initView's fallback including a null type. Guarantee "2" and
        // "1" set fixed mortgage labels, and other values leave the label alone. The badge counts
        // repayment, orgType, limit and term, but not guarantee.
        if (!"1".equals(barType) && !"2".equals(barType)) {
            if ("2".equals(guarantee)) {
                mortgageText.setText("无抵押");
            }

            if ("1".equals(guarantee)) {
                mortgageText.setText("房产抵押");
            }

            int selectCount = 0;
            if (!"0".equals(repayment) && !TextUtils.isEmpty(repayment)) {
                selectCount++;
            }

            if (!"0".equals(orgType) && !TextUtils.isEmpty(orgType)) {
                selectCount++;
            }

            if (!"0".equals(limit) && !TextUtils.isEmpty(limit)) {
                selectCount++;
            }

            if (!"0".equals(term) && !TextUtils.isEmpty(term)) {
                selectCount++;
            }

            if (selectCount > 0) {
                selectNumText.setText(selectCount + "");
                selectNumText.setVisibility(View.VISIBLE);
            } else {
                selectNumText.setVisibility(View.GONE);
            }
        }

        // Type "2" only resets the limit and term labels; the other arguments are ignored.
        if ("2".equals(barType)) {
            limitText.setText("不限金额");
            termText.setText("不限期限");
        }
    }

    public void setPageName(String pageName) {
        // Should be set before any tap, since every log call uses it.
        this.pageName = pageName;
    }

    public void setParentView(View parentView) {
        // Must be set before the type "1"/"2" filter popup can open.
        this.parentView = parentView;
    }

    protected void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus, which throws here. Any exception is
        // swallowed, so in that case the keyboard is simply left as it is.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // When the bar leaves its window, the filter, term, limit, repayment, mortgage, sort and
        // more-filter popups are dismissed and released, which also runs their dismiss listeners.
        super.onDetachedFromWindow();

        if (traditionMorePopup != null) {
            traditionMorePopup.dismiss();
            traditionMorePopup = null;
        }

        if (termPopup != null) {
            termPopup.dismiss();
            termPopup = null;
        }

        if (limitInputPopup != null) {
            limitInputPopup.dismiss();
            limitInputPopup = null;
        }

        if (repaymentPopup != null) {
            repaymentPopup.dismiss();
            repaymentPopup = null;
        }

        if (mortgagePopup != null) {
            mortgagePopup.dismiss();
            mortgagePopup = null;
        }

        if (sortPopup != null) {
            sortPopup.dismiss();
            sortPopup = null;
        }

        if (moreSelectPopup != null) {
            moreSelectPopup.dismiss();
            moreSelectPopup = null;
        }
    }
}
