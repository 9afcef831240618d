/*
 * Builds a drop-down list of loan filter or sort options and shows it under an anchor view. A
 * constructor picks one builder by its whichPop code. That builder appends SelectInfo entries to
 * selectInfos and marks an entry selected when its key equals currentValue. initView then binds
 * the list to a ListView and sizes the window from the screen height. A tapped row passes its view
 * and position to the registered listener and closes the popup. The options must be built before
 * initView, because the adapter receives the list there; show() or show(boolean) then displays the
 * popup.
 */
package com.bravirel.loans.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.SelectInfoAdapter;
import com.bravirel.loans.domain.SelectInfo;

import java.util.ArrayList;

public class SelectPopupwindow extends PopupWindow {
    /**
     * Target of showAsDropDown and the source of context; it is kept so that show can place the
     * popup without arguments.
     */
    private View anchorView;
    private Context context;
    /**
     * Supplies the window whose visible display frame gives the status-bar height in initView and
     * show(boolean).
     */
    private Activity activity;
    public ListView listView;
    /**
     * Picks the DipToPixels(95) offset in initView instead of DipToPixels(97); only the
     * five-argument constructor sets it.
     */
    private boolean useAltHeight = false;
    /**
     * Null until setOnPopItemClickListener is called; until then a row click only dismisses the
     * popup.
     */
    private OnPopItemClickListenner clickListener;

    /**
     * Unlike the five-argument constructor, this one has no case 5, so code 5 here, like any
     * unknown code, leaves selectInfos empty and the popup shows no rows.
     */
    public SelectPopupwindow(Activity activity, View anchor, int whichPop,
                             String currentValue) {
        super(anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        context = anchor.getContext();
        this.anchorView = anchor;
        // Instance field initializers run right after super(), so selectInfos already exists here
        // and clear() empties a new list.
        selectInfos.clear();
        switch (whichPop) {
            case 3:
                buildIndustryItems();
                break;
            case 2:
                buildCollateralItems(currentValue);
                break;
            case 8:
                buildFilterItems(currentValue);
                break;
            case 4:
                buildDefaultSortItems(currentValue);
                break;
            case 1:
                buildRepayItems(currentValue);
                break;
            case 6:
                buildTermItems(currentValue);
                break;
            case 7:
                buildTermRangeItems(currentValue);
                break;
            case 9:
                buildSmartSortItems(currentValue);
                break;
            default:
                break;
        }
        // Must follow the switch, because initView hands selectInfos to the adapter.
        initView();
    }

    /**
     * Follows the same flow as the four-argument constructor, and adds case 5 and the height flag.
     */
    public SelectPopupwindow(Activity activity, View anchor, int whichPop,
                             String currentValue, boolean useAltHeigh) {
        super(anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        // The useAltHeigh argument decides whether initView takes the alternate-height branch.
        this.useAltHeight = useAltHeigh;
        context = anchor.getContext();
        this.anchorView = anchor;
        selectInfos.clear();
        switch (whichPop) {
            case 3:
                buildIndustryItems();
                break;
            case 2:
                buildCollateralItems(currentValue);
                break;
            case 5:
                buildComprehensiveSortItems(currentValue);
                break;
            case 8:
                buildFilterItems(currentValue);
                break;
            case 4:
                buildDefaultSortItems(currentValue);
                break;
            case 1:
                buildRepayItems(currentValue);
                break;
            case 6:
                buildTermItems(currentValue);
                break;
            case 7:
                buildTermRangeItems(currentValue);
                break;
            case 9:
                buildSmartSortItems(currentValue);
                break;
            default:
                break;
        }
        initView();
    }

    /**
     * Shared by the builders and the adapter. Entries keep the order in which a builder adds them,
     * and each entry's index in this list comes from that order, not from its key.
     */
    ArrayList<SelectInfo> selectInfos = new ArrayList<SelectInfo>();

    /**
     * Each entry is selected only when currentValue equals its key. The keys are distinct, so at
     * most one row is selected, and a null or unknown value selects none; for "4", only car is
     * selected.
     */
    private void buildCollateralItems(String currentValue) {
        SelectInfo unlimitedType = null;
        if ("0".equals(currentValue)) {
            unlimitedType = new SelectInfo("0", "不限抵押类型", true);
        } else {
            unlimitedType = new SelectInfo("0", "不限抵押类型", false);
        }

        SelectInfo house = null;
        if ("1".equals(currentValue)) {
            house = new SelectInfo("1", "房产抵押", true);
        } else {
            house = new SelectInfo("1", "房产抵押", false);
        }


        SelectInfo car = null;
        if ("4".equals(currentValue)) {
            car = new SelectInfo("4", "车辆抵押", true);
        } else {
            car = new SelectInfo("4", "车辆抵押", false);
        }

        SelectInfo others = null;
        if ("5".equals(currentValue)) {
            others = new SelectInfo("5", "其他抵押物", true);
        } else {
            others = new SelectInfo("5", "其他抵押物", false);
        }
        SelectInfo unCollateral = null;
        if ("2".equals(currentValue)) {
            unCollateral = new SelectInfo("2", "无抵押", true);
        } else {
            unCollateral = new SelectInfo("2", "无抵押", false);
        }
        SelectInfo card = null;
        if ("6".equals(currentValue)) {
            card = new SelectInfo("6", "信用卡", true);
        } else {
            card = new SelectInfo("6", "信用卡", false);
        }
        SelectInfo bail = null;
        if ("3".equals(currentValue)) {
            bail = new SelectInfo("3", "担保", true);
        } else {
            bail = new SelectInfo("3", "担保", false);
        }
        // The add order differs from the key order: index 2 holds key "4" and index 4 holds key
        // "2". A listener that maps positions to keys must look them up in this list rather than
        // read the number.
        selectInfos.add(unlimitedType);
        selectInfos.add(house);
        selectInfos.add(car);
        selectInfos.add(others);
        selectInfos.add(unCollateral);
        selectInfos.add(card);
        selectInfos.add(bail);
    }

    private void buildSmartSortItems(String currentValue) {
        SelectInfo unlimitedType = null;
        if ("0".equals(currentValue)) {
            unlimitedType = new SelectInfo("0", "智能排序", true);
        } else {
            unlimitedType = new SelectInfo("0", "智能排序", false);
        }
        SelectInfo loanLimit = null;
        if ("1".equals(currentValue)) {
            loanLimit = new SelectInfo("1", "利率从低到高", true);
        } else {
            loanLimit = new SelectInfo("1", "利率从低到高", false);
        }
        selectInfos.add(unlimitedType);
        selectInfos.add(loanLimit);
    }

    /**
     * Four options keyed "0" to "3" are added in key order, so here an entry's index equals its
     * numeric key.
     */
    private void buildRepayItems(String currentValue) {
        SelectInfo unlimitedType = null;
        if ("0".equals(currentValue)) {
            unlimitedType = new SelectInfo("0", "不限还款方式", true);
        } else {
            unlimitedType = new SelectInfo("0", "不限还款方式", false);
        }
        SelectInfo repayFirst = null;
        if ("1".equals(currentValue)) {
            repayFirst = new SelectInfo("1", "分期还款", true);
        } else {
            repayFirst = new SelectInfo("1", "分期还款", false);
        }
        SelectInfo repayLast = null;
        if ("2".equals(currentValue)) {
            repayLast = new SelectInfo("2", "到期还款", true);
        } else {
            repayLast = new SelectInfo("2", "到期还款", false);
        }
        SelectInfo repayAll = null;
        if ("3".equals(currentValue)) {
            repayAll = new SelectInfo("3", "随借随还", true);
        } else {
            repayAll = new SelectInfo("3", "随借随还", false);
        }

        selectInfos.add(unlimitedType);
        selectInfos.add(repayFirst);
        selectInfos.add(repayLast);
        selectInfos.add(repayAll);

    }

    /**
     * Ignores any current value and uses the two-argument SelectInfo constructor, so the caller's
     * choice is not marked. Keys are added as "4", "2", "1", "10".
     */
    private void buildIndustryItems() {
        SelectInfo employee = new SelectInfo("4", "上班族");
        SelectInfo self_employee = new SelectInfo("2", "个体户");
        SelectInfo company = new SelectInfo("1", "企业主");
        SelectInfo freedom = new SelectInfo("10", "自由职业者");
        selectInfos.add(employee);
        selectInfos.add(self_employee);
        selectInfos.add(company);
        selectInfos.add(freedom);

    }

    /**
     * Keys jump from "0" to "5"; there is no entry for the keys in between.
     */
    private void buildDefaultSortItems(String currentValue) {
        SelectInfo unlimitedType = null;
        if ("0".equals(currentValue)) {
            unlimitedType = new SelectInfo("0", "默认排序", true);
        } else {
            unlimitedType = new SelectInfo("0", "默认排序", false);
        }
        SelectInfo loanLimit = null;
        if ("5".equals(currentValue)) {
            loanLimit = new SelectInfo("5", "按利率", true);
        } else {
            loanLimit = new SelectInfo("5", "按利率", false);
        }
        selectInfos.add(unlimitedType);
        selectInfos.add(loanLimit);
    }
    /**
     * Keys are the term in months, as the labels show: "24" is 2年 and "120" is 10年. The match is
     * on the exact string, so "012" or "12 " selects nothing.
     */
    private void buildTermItems(String defaultKey) {
        SelectInfo firstItem = null;
        if ("0".equals(defaultKey)) {
            firstItem = new SelectInfo("0", "不限期限", true);
        } else {
            firstItem = new SelectInfo("0", "不限期限", false);
        }
        SelectInfo three = null;
        if ("3".equals(defaultKey)) {
            three = new SelectInfo("3", "3个月", true);
        } else {
            three = new SelectInfo("3", "3个月", false);
        }
        SelectInfo half = null;
        if ("6".equals(defaultKey)) {
            half = new SelectInfo("6", "6个月", true);
        } else {
            half = new SelectInfo("6", "6个月", false);
        }
        SelectInfo one = null;
        if ("12".equals(defaultKey)) {
            one = new SelectInfo("12", "12个月", true);
        } else {
            one = new SelectInfo("12", "12个月", false);
        }
        SelectInfo two = null;
        if ("24".equals(defaultKey)) {
            two = new SelectInfo("24", "2年", true);
        } else {
            two = new SelectInfo("24", "2年", false);
        }
        SelectInfo three_year = null;
        if ("36".equals(defaultKey)) {

            three_year = new SelectInfo("36", "3年", true);
        } else {
            three_year = new SelectInfo("36", "3年", false);
        }
        SelectInfo five = null;
        if ("60".equals(defaultKey)) {
            five = new SelectInfo("60", "5年", true);
        } else {
            five = new SelectInfo("60", "5年", false);
        }
        SelectInfo ten = null;
        if ("120".equals(defaultKey)) {
            ten = new SelectInfo("120", "10年", true);
        } else {
            ten = new SelectInfo("120", "10年", false);
        }
        selectInfos.add(firstItem);
        selectInfos.add(three);
        selectInfos.add(half);
        selectInfos.add(one);
        selectInfos.add(two);
        selectInfos.add(three_year);
        selectInfos.add(five);
        selectInfos.add(ten);
    }

    /**
     * Unlike buildTermItems, the keys here are range indexes 0 to 5, not months; for example, "2"
     * is 1-3个月.
     */
    private void buildTermRangeItems(String defaultKey) {
        SelectInfo allItem = null;
        if ("0".equals(defaultKey)) {
            allItem = new SelectInfo("0", "不限", true);
        } else {
            allItem = new SelectInfo("0", "不限", false);
        }
        SelectInfo oneMonthItem = null;
        if ("1".equals(defaultKey)) {
            oneMonthItem = new SelectInfo("1", "一个月以内", true);
        } else {
            oneMonthItem = new SelectInfo("1", "一个月以内", false);
        }
        SelectInfo onetothreeM = null;
        if ("2".equals(defaultKey)) {
            onetothreeM = new SelectInfo("2", "1-3个月", true);
        } else {
            onetothreeM = new SelectInfo("2", "1-3个月", false);
        }
        SelectInfo threeToSixM = null;
        if ("3".equals(defaultKey)) {
            threeToSixM = new SelectInfo("3", "3-6个月", true);
        } else {
            threeToSixM = new SelectInfo("3", "3-6个月", false);
        }
        SelectInfo sixMToOneYear = null;
        if ("4".equals(defaultKey)) {
            sixMToOneYear = new SelectInfo("4", "6个月-1年", true);
        } else {
            sixMToOneYear = new SelectInfo("4", "6个月-1年", false);
        }
        SelectInfo oneYearUp = null;
        if ("5".equals(defaultKey)) {
            oneYearUp = new SelectInfo("5", "1年以上", true);
        } else {
            oneYearUp = new SelectInfo("5", "1年以上", false);
        }
        selectInfos.add(allItem);
        selectInfos.add(oneMonthItem);
        selectInfos.add(onetothreeM);
        selectInfos.add(threeToSixM);
        selectInfos.add(sixMToOneYear);
        selectInfos.add(oneYearUp);
    }

    /**
     * Only the five-argument constructor reaches this builder. Its keys "3" to "5" have the same
     * labels as in buildFilterItems.
     */
    private void buildComprehensiveSortItems(String currentValue) {
        SelectInfo unlimitedType = null;
        if ("0".equals(currentValue)) {
            unlimitedType = new SelectInfo("0", "综合排序", true);
        } else {
            unlimitedType = new SelectInfo("0", "综合排序", false);
        }
        SelectInfo loanLimit = null;
        if ("3".equals(currentValue)) {
            loanLimit = new SelectInfo("3", "放款快", true);
        } else {
            loanLimit = new SelectInfo("3", "放款快", false);
        }
        SelectInfo card = null;
        if ("4".equals(currentValue)) {
            card = new SelectInfo("4", "额度高到低", true);
        } else {
            card = new SelectInfo("4", "额度高到低", false);
        }
        SelectInfo bail = null;
        if ("5".equals(currentValue)) {
            bail = new SelectInfo("5", "额度低到高", true);
        } else {
            bail = new SelectInfo("5", "额度低到高", false);
        }
        selectInfos.add(unlimitedType);
        selectInfos.add(loanLimit);
        selectInfos.add(card);
        selectInfos.add(bail);
    }

    /**
     * Keys are added in the order 0, 2, 3, 1, 4, 5, so index 3 is key "1" (易通过) and index 1 is key
     * "2".
     */
    private void buildFilterItems(String currentValue) {
        SelectInfo unlimitedType = null;
        if ("0".equals(currentValue)) {
            unlimitedType = new SelectInfo("0", "智能排序", true);
        } else {
            unlimitedType = new SelectInfo("0", "智能排序", false);
        }
        SelectInfo interestLow = null;
        if ("2".equals(currentValue)) {
            interestLow = new SelectInfo("2", "利息低", true);
        } else {
            interestLow = new SelectInfo("2", "利息低", false);
        }

        SelectInfo loanLimit = null;
        if ("3".equals(currentValue)) {
            loanLimit = new SelectInfo("3", "放款快", true);
        } else {
            loanLimit = new SelectInfo("3", "放款快", false);
        }
        SelectInfo easyPass = null;
        if ("1".equals(currentValue)) {
            easyPass = new SelectInfo("1", "易通过", true);
        } else {
            easyPass = new SelectInfo("1", "易通过", false);
        }
        SelectInfo card = null;
        if ("4".equals(currentValue)) {
            card = new SelectInfo("4", "额度高到低", true);
        } else {
            card = new SelectInfo("4", "额度高到低", false);
        }
        SelectInfo bail = null;
        if ("5".equals(currentValue)) {
            bail = new SelectInfo("5", "额度低到高", true);
        } else {
            bail = new SelectInfo("5", "额度低到高", false);
        }
        selectInfos.add(unlimitedType);
        selectInfos.add(interestLow);
        selectInfos.add(loanLimit);
        selectInfos.add(easyPass);
        selectInfos.add(card);
        selectInfos.add(bail);
    }

    private void initView() {
        // The inflated root fills the whole popup; its click listener below dismisses the popup
        // when the area around the list is tapped.
        View gap = View.inflate(context, R.layout.gap_pop, null);
        listView = (ListView) gap.findViewById(R.id.lv_list);
        SelectInfoAdapter adapter = new SelectInfoAdapter(context, selectInfos);
        // A cache colour hint of 0, together with a transparent divider and selector, leaves the
        // row look to the adapter.
        listView.setCacheColorHint(0);
        listView.setDivider(context.getResources().getDrawable(R.drawable.transparent));
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(true);
        listView.setSelector(R.drawable.transparent);
        // The listener runs before dismiss, so the popup is still showing when it is called. The
        // position it gets is the ListView row position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    clickListener.onItemClick3(view, position);
                }
                dismiss();
            }
        });
        gap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setAdapter(adapter);
        // 设置弹出窗体的宽度
        this.setWidth(UIUtil.INSTANCE.getmScreenWidth());

        // The top edge of the visible display frame is used as the status-bar height in the height
        // sums below.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        // Height = screen height − DipToPixels(95) with useAltHeight, or DipToPixels(97) without
        // it, − status-bar height − 1, minus a further DipToPixels(40) when the stored boolean
        // bank_has_scroll is true. Example: with a screen height of 1920, DipToPixels(97) = 291,
        // DipToPixels(40) = 120 and a status bar of 72, the height is 1920 − 291 − 72 − 1 = 1556,
        // or 1436 with bank_has_scroll.
        if (useAltHeight) {
            if (SharePManager.getInstance().getBoolean("bank_has_scroll", false)) {
                this.setHeight(UIUtil.INSTANCE.getmScreenHeight() - UIUtil.INSTANCE.DipToPixels(95)
                        - statusBarHeight - 1
                        - UIUtil.INSTANCE.DipToPixels(40));
            } else {
                this.setHeight(UIUtil.INSTANCE.getmScreenHeight() - UIUtil.INSTANCE.DipToPixels(95)
                        - statusBarHeight - 1);
            }
        } else {
            if (SharePManager.getInstance().getBoolean("bank_has_scroll", false)) {
                this.setHeight(UIUtil.INSTANCE.getmScreenHeight() - UIUtil.INSTANCE.DipToPixels(97)
                        - statusBarHeight - 1
                        - UIUtil.INSTANCE.DipToPixels(40));
            } else {
                this.setHeight(UIUtil.INSTANCE.getmScreenHeight() - UIUtil.INSTANCE.DipToPixels(97)
                        - statusBarHeight - 1);
            }
        }
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x90000000));
        // With a background set, outside touches dismiss the popup; being focusable lets it
        // receive key events such as back.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(gap);// 设置View
    }

    /**
     * Drops the popup directly below the anchor with no offset; update() then refreshes the shown
     * window with the size set in initView.
     */
    public void show() {
        int[] viewlocation = new int[2];
        anchorView.getLocationOnScreen(viewlocation);
        showAsDropDown(anchorView, 0, 0);
        update();
    }

    /**
     * The parameter shadows the field. false keeps the height from initView and shows the popup 1
     * px below the anchor. true first replaces that height with screen height − status bar − 1;
     * for example, 1920 − 72 − 1 = 1847.
     */
    public void show(boolean useAltHeight) {
        if (!useAltHeight) {
            int[] viewlocation = new int[2];
            anchorView.getLocationOnScreen(viewlocation);
            showAsDropDown(anchorView, 0, 1);
            update();
        } else {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            this.setHeight(UIUtil.INSTANCE.getmScreenHeight() - statusBarHeight
                    - 1);
            int[] viewlocation = new int[2];
            anchorView.getLocationOnScreen(viewlocation);
            showAsDropDown(anchorView, 0, 1);
            update();
        }
    }

    /**
     * onItemClick3 gets the clicked row view and its position, and it is called before the popup
     * dismisses.
     */
    public interface OnPopItemClickListenner {
        void onItemClick3(View view, int position);
    }

    /**
     * Can be set at any time after construction, because the row listener reads this field when
     * the click happens.
     */
    public void setOnPopItemClickListener(OnPopItemClickListenner clickListener) {
        this.clickListener = clickListener;
    }

}
