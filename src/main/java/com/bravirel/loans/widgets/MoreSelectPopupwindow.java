/*
 * Filter popup with three option groups (loan term, job type and lender type), a loan-limit text
 * field, and reset and complete buttons. Each constructor builds the groups into moreInfos in that
 * fixed order, marking the option whose value matches the passed filter. initView then inflates
 * the layout, binds the adapter to moreInfos and sizes the window. Option taps reach the listener
 * through the adapter callback, and the complete button gathers each group's selected value and
 * the limit into one map for onComplete. Reset, complete and selectTerm change the isSelect flags
 * in place and then call notifyDataSetChanged so the list redraws.
 */
package com.bravirel.loans.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.SelectMoreInfoAdapter;
import com.bravirel.loans.domain.SelectInfo;
import com.bravirel.loans.domain.SelectMoreInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多帅选的popupwindow
 */

public class MoreSelectPopupwindow extends PopupWindow {

    private Activity activity;
    private Context context;
    private View anchorView;
    private SelectMoreInfoAdapter adapter;
    public ListView listView;
    private TextView completeButton,resetButton;
    private EditText limitEdit;
    /**
     * Group list shared with the adapter; index 0 must stay the term group, because selectTerm
     * reads it by position.
     */
    ArrayList<SelectMoreInfo> moreInfos = new ArrayList<>();
    private OnPopItemClickListenner itemClickListener;
    /**
     * Limit passed in by the caller; initView puts it into the edit field when it is not empty.
     */
    private String initialLimit;
    /**
     * Only the eight-argument constructor sets these; they pick the height that initView gives the
     * window.
     */
    private boolean shortened,extraOffset;

    public MoreSelectPopupwindow(Activity activity, View anchorView, String op_type, String loanlimit, String loanTerm, String orgType) {
        // The height given here is replaced by setHeight in initView.
        super(anchorView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        this.context = anchorView.getContext();
        this.anchorView = anchorView;
        this.initialLimit = loanlimit;

        moreInfos.clear();

        // The group builders must run before initView, which hands moreInfos to the adapter.
        buildTermGroup(loanTerm);
        buildJobGroup(op_type);
        buildOrgGroup(orgType);

        initView();

    }

    public MoreSelectPopupwindow(Activity activity, View anchorView, String op_type, String loanlimit, String loanTerm, String orgType , boolean shortened, boolean extraOffset) {
        super(anchorView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.shortened = shortened;
        this.context = anchorView.getContext();
        this.anchorView = anchorView;
        this.initialLimit = loanlimit;
        this.extraOffset = extraOffset;

        moreInfos.clear();

        buildTermGroup(loanTerm);
        buildJobGroup(op_type);
        buildOrgGroup(orgType);

        initView();

    }

    private void buildTermGroup(String loanTerm) {
        List<SelectInfo> list = new ArrayList<>();
        // Only an exact match is preselected, so a null or empty term leaves every term
        // unselected, unlike the job and lender groups, where empty selects the first option.
        if ("0".equals(loanTerm)) {
            list.add(new SelectInfo("0","不限",true));
        } else{
            list.add(new SelectInfo("0","不限",false));
        }
        if ("3".equals(loanTerm)) {
            list.add(new SelectInfo("3","3个月",true));
        }else {
            list.add(new SelectInfo("3","3个月",false));
        }
        if ("6".equals(loanTerm)) {
            list.add(new SelectInfo("6","6个月",true));
        }else {
            list.add(new SelectInfo("6","6个月",false));
        }
        if ("12".equals(loanTerm)) {
            list.add(new SelectInfo("12","12个月",true));
        }else {
            list.add(new SelectInfo("12","12个月",false));
        }
        if ("24".equals(loanTerm)) {
            list.add(new SelectInfo("24","2年",true));
        }else {
            list.add(new SelectInfo("24","2年",false));
        }
        if ("36".equals(loanTerm)) {
            list.add(new SelectInfo("36","3年",true));
        }else {
            list.add(new SelectInfo("36","3年",false));
        }
        if ("60".equals(loanTerm)) {
            list.add(new SelectInfo("60","5年",true));
        }else {
            list.add(new SelectInfo("60","5年",false));
        }
        if ("120".equals(loanTerm)) {
            list.add(new SelectInfo("120","10年",true));
        }else {
            list.add(new SelectInfo("120","10年",false));
        }

        moreInfos.add(new SelectMoreInfo("loan_term","贷款期限",list));
    }

    private void buildJobGroup(String op_type) {
        List<SelectInfo> list = new ArrayList<>();
        // Empty or "0" selects the first option; a value that matches no option leaves the group
        // with nothing selected.
        if (TextUtils.isEmpty(op_type) || "0".equals(op_type)) {
            list.add(new SelectInfo("0","不限",true));
        } else{
            list.add(new SelectInfo("0","不限",false));
        }
        if ("4".equals(op_type)) {
            list.add(new SelectInfo("4","上班族",true));
        }else {
            list.add(new SelectInfo("4","上班族",false));
        }
        if ("2".equals(op_type)) {
            list.add(new SelectInfo("2","个体户",true));
        }else {
            list.add(new SelectInfo("2","个体户",false));
        }
        if ("1".equals(op_type)) {
            list.add(new SelectInfo("1","企业主",true));
        }else {
            list.add(new SelectInfo("1","企业主",false));
        }
        if ("6".equals(op_type)) {
            list.add(new SelectInfo("6","学生",true));
        }else {
            list.add(new SelectInfo("6","学生",false));
        }
        if ("10".equals(op_type)) {
            list.add(new SelectInfo("10","自由职业",true));
        }else {
            list.add(new SelectInfo("10","自由职业",false));
        }
        moreInfos.add(new SelectMoreInfo("op_type","职业身份",list));
    }

    private void buildOrgGroup(String orgType) {
        List<SelectInfo> list = new ArrayList<>();
        // Same rule as the job group: empty or "0" picks the first option.
        if (TextUtils.isEmpty(orgType) || "0".equals(orgType)) {
            list.add(new SelectInfo("0","不限",true));
        } else{
            list.add(new SelectInfo("0","不限",false));
        }
        if ("1".equals(orgType)) {
            list.add(new SelectInfo("1","银行",true));
        }else {
            list.add(new SelectInfo("1","银行",false));
        }
        if ("2".equals(orgType)) {
            list.add(new SelectInfo("2","小贷公司",true));
        }else {
            list.add(new SelectInfo("2","小贷公司",false));
        }
        if ("3".equals(orgType)) {
            list.add(new SelectInfo("3","典当行",true));
        }else {
            list.add(new SelectInfo("3","典当行",false));
        }
        if ("5".equals(orgType)) {
            list.add(new SelectInfo("5","其他",true));
        }else {
            list.add(new SelectInfo("5","其他",false));
        }

        moreInfos.add(new SelectMoreInfo("org_type","放款机构类型",list));
    }

    /**
     * Puts each group back to its first option and redraws the list; the null check covers a call
     * made before initView creates the adapter.
     */
    private void resetSelections() {
        for (SelectMoreInfo moreInfo : moreInfos) {
            resetGroupSelection(moreInfo.infos);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void resetGroupSelection(List<SelectInfo> list) {
        for (SelectInfo info : list) {
            // Every option with an empty or "0" value becomes selected and every other one is
            // cleared; in the groups built here that is the first option only.
            info.isSelect = TextUtils.isEmpty(info.getValue()) ||
                    "0".equals(info.getValue());
        }

    }

    /**
     * Maps group key to selected value; a group with nothing selected is left out, and with more
     * than one selected the last in list order wins.
     */
    private Map<String,String> collectSelected() {
        Map<String,String> map = new HashMap<>();

        for (SelectMoreInfo moreInfo : moreInfos) {
            for (SelectInfo info : moreInfo.infos) {
                if (info.isSelect) {
                    map.put(moreInfo.key,info.getValue());
                }
            }
        }

        return map;
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        View item_pop = View.inflate(context, R.layout.gap_pop_more, null);
        listView = (ListView) item_pop.findViewById(R.id.lv_list);
        resetButton = (TextView)item_pop.findViewById(R.id.tv_reset);
        completeButton = (TextView)item_pop.findViewById(R.id.tv_complete);
        limitEdit = (EditText)item_pop.findViewById(R.id.et_apply_limit);
        if (!TextUtils.isEmpty(initialLimit)) {
            limitEdit.setText(initialLimit);
        }
        limitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // str is the text from before this call's edits; each delete or insert on the
                // Editable runs this watcher again on the new text, so the rules apply one step at
                // a time.
                String str = editable.toString();
                // Without a dot, a fifth character is cut at index 4: "12345" becomes "1234".
                if (!str.contains(".")) {
                    if (str.length() > 4) {
                        editable.delete(4,5);
                    }
                }

                int index = str.indexOf(".");
                // A leading dot gets a zero in front: ".5" becomes "0.5".
                if (index == 0) {
                    editable.insert(0,"0");
                }else if(index > 0){
                    // Keeps one digit after the dot by deleting the one at index+2: "12.34"
                    // becomes "12.3".
                    if (str.length() - index - 1 > 1) {//小数点后多于1位
                        editable.delete(index + 2, index + 3);
                    }
                    // With four digits before the dot, no decimal digit is kept: "1234.5" becomes
                    // "1234.".
                    if (index == 4) {
                        if (editable.length() > 5) {
                            editable.delete(5, 6);
                        }
                    }
                }
            }
        });
        // Option taps go straight to itemClickListener with no null check, so setItemClickListener
        // must be called before the user can tap an option.
        adapter = new SelectMoreInfoAdapter(context, moreInfos, "1", new SelectMoreInfoAdapter.SelectItemCallback() {
            @Override
            public void onSelect(String name, SelectInfo info) {
                itemClickListener.onItemSelected(name,info);
            }
        });

        listView.setCacheColorHint(0);
        listView.setDivider(context.getResources().getDrawable(R.drawable.transparent));
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(true);
        listView.setSelector(R.drawable.transparent);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelections();
            }
        });
        // setOnClickListener replaces the listener set just above, so a reset tap both empties the
        // limit field and resets the groups.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitEdit.setText("");
                resetSelections();
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = collectSelected();
                // A non-empty trimmed limit is sent as loan_limit.
                if (!TextUtils.isEmpty(limitEdit.getText().toString().trim())) {
                    map.put("loan_limit",limitEdit.getText().toString().trim());
                    // With a limit, a term of "0" is swapped for "12" both in the map and in the
                    // list, so in that case onComplete never gets "0" as the term.
                    if (null != map.get("loan_term") && map.get("loan_term").equals("0")) {
                            map.remove("loan_term");
                            map.put("loan_term","12");
                            selectTerm("12");
                    }
                }else {
                    // With no limit, the map carries no loan_term whatever term was picked, and
                    // the list shows the first term option again.
                    map.remove("loan_term");
                    selectTerm("0");
                }
                if(itemClickListener!=null){
                    itemClickListener.onComplete(map);
                }
                // The popup closes whether or not a listener is set.
                dismiss();
            }
        });

        // Taps on the root layout that its children do not consume close the popup.
        item_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setAdapter(adapter);
        // The popup spans the screen width reported by UIUtil.
        setWidth(UIUtil.INSTANCE.getmScreenWidth());// 设置弹出窗体的宽
        setWidth(UIUtil.INSTANCE.getmScreenWidth());
        Rect outRect = new Rect();
        // The top of the visible display frame is used as the status bar height and subtracted
        // below.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int statusBarHeight = outRect.top;

        // Height is the screen height minus a fixed header (95 dp when shortened, 97 dp
        // otherwise), the status bar and 1 px, minus 40 dp more with extraOffset; e.g. a 1920 px
        // screen, 285 px for 95 dp and a 72 px status bar give 1920 - 285 - 72 - 1 = 1562.
        if (shortened) {
            if (extraOffset) {
                setHeight(UIUtil.INSTANCE.getmScreenHeight() - UIUtil.INSTANCE.DipToPixels(95)
                        - statusBarHeight - 1 - UIUtil.INSTANCE.DipToPixels(40));
            }
            else {
                setHeight(UIUtil.INSTANCE.getmScreenHeight() - UIUtil.INSTANCE.DipToPixels(95)
                        - statusBarHeight - 1);
            }

        }else {
            setHeight(UIUtil.INSTANCE.getmScreenHeight() - UIUtil.INSTANCE.DipToPixels(97)
                    - statusBarHeight - 1);
        }
        // Alpha 0x90 gives a partly transparent black behind the content.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // 设置弹出窗体可点击
        setFocusable(true);
        // With a background set, focusable and outside-touchable let the back key and touches
        // outside the window dismiss it.
        setOutsideTouchable(true);

        // 设置弹出窗体的内容
        setContentView(item_pop);
        // Pans the window so the limit field stays in view when the soft keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Selects the term option whose value is num and redraws; index 0 is the term group because
     * each constructor builds it first.
     */
    private void selectTerm(String num) {
        SelectMoreInfo moreInfo = moreInfos.get(0);
        selectMatching(moreInfo.infos,num);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void selectMatching(List<SelectInfo> list,String num) {
        for (SelectInfo info : list) {
            // Exactly the matching options end up selected; a value with no match clears the whole
            // group.
            info.isSelect = num.equals(info.getValue());
        }
    }

    public void show() {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int x = location[0];
        int y = location[1] + UIUtil.INSTANCE.DipToPixels(45) + 1;
        // Drops down 1 px below the anchor's bottom edge, aligned to its left.
        showAsDropDown(anchorView,0,1);// 显示在锚点视图的下面
        update();

    }

    /**
     * 返回item监听接口
     */
    public interface OnPopItemClickListenner {
        public void onItemSelected(String name, SelectInfo info);

        /**
         * Receives group keys (loan_term, op_type, org_type) mapped to their selected values, plus
         * loan_limit when one was entered.
         */
        public void onComplete(Map<String,String> map);
    }

    public void setItemClickListener(OnPopItemClickListenner listener) {
        this.itemClickListener = listener;
    }


}
