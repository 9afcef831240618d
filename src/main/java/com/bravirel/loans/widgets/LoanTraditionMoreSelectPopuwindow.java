package com.bravirel.loans.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.adapter.SelectMoreInfoAdapter;
import com.bravirel.loans.domain.SelectInfo;
import com.bravirel.loans.domain.SelectMoreInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "More filters" popup of the bank-loan filter bar: occupation, lender type and guarantee type,
 * each with one choice, starting from the given values. Reset goes back to 不限 in every group
 * (onClear); confirm hands one value per group to onSubmit and closes.
 */
public class LoanTraditionMoreSelectPopuwindow extends PopupWindow {

    public interface OnPopItemClickListenner {
        void onOptionClick(String key, SelectInfo selectInfo);

        void onSubmit(Map<String, String> params);

        void onClear();
    }

    private final List<SelectMoreInfo> groups = new ArrayList<>();
    private final SelectMoreInfoAdapter adapter;
    private OnPopItemClickListenner listener;

    public LoanTraditionMoreSelectPopuwindow(Activity activity, View anchorView, String opType,
                                             String orgType, String guaranteeType) {
        super(activity);
        groups.add(new SelectMoreInfo("op_type", "职业身份", choices(opType,
                "0", "不限", "4", "上班族", "2", "个体户", "1", "企业主", "6", "学生", "10", "自由职业")));
        groups.add(new SelectMoreInfo("org_type", "放款机构类型", choices(orgType,
                "0", "不限", "1", "银行", "2", "小贷公司", "3", "典当行", "5", "其他")));
        groups.add(new SelectMoreInfo("guarantee_type", "抵押类型", choices(guaranteeType,
                "0", "不限", "1", "房产抵押", "2", "无抵押", "3", "担保", "4", "车辆抵押", "5", "其他抵押物")));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ListView listView = new ListView(activity);
        listView.setDivider(null);
        adapter = new SelectMoreInfoAdapter(activity, groups, "3", new SelectMoreInfoAdapter.SelectItemCallback() {
            @Override
            public void onSelect(String name, SelectInfo info) {
                if (listener != null) {
                    listener.onOptionClick(name, info);
                }
            }
        });
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView reset = button(activity, "重置", Color.parseColor("#333333"), Color.WHITE);
        TextView confirm = button(activity, "确定", Color.WHITE, Color.parseColor("#3A7FEB"));
        buttons.addView(reset);
        buttons.addView(confirm);
        root.addView(buttons);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (SelectMoreInfo group : groups) {
                    for (SelectInfo info : group.infos) {
                        info.isSelect = "0".equals(info.getValue());
                    }
                }
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onClear();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                for (SelectMoreInfo group : groups) {
                    for (SelectInfo info : group.infos) {
                        if (info.isSelect) {
                            params.put(group.key, info.getValue());
                        }
                    }
                }
                if (listener != null) {
                    listener.onSubmit(params);
                }
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(UIUtil.INSTANCE.DipToPixels(380));
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static List<SelectInfo> choices(String current, String... valuesAndNames) {
        List<SelectInfo> list = new ArrayList<>();
        boolean known = false;
        for (int i = 0; i < valuesAndNames.length; i += 2) {
            known |= valuesAndNames[i].equals(current);
        }
        for (int i = 0; i < valuesAndNames.length; i += 2) {
            String value = valuesAndNames[i];
            boolean selected = known ? value.equals(current) : "0".equals(value);
            list.add(new SelectInfo(value, valuesAndNames[i + 1], selected));
        }
        return list;
    }

    private static TextView button(Activity activity, String text, int textColor, int background) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(textColor);
        button.setBackgroundColor(background);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, UIUtil.INSTANCE.DipToPixels(48), 1));
        return button;
    }

    public void setOnPopItemClickListener(OnPopItemClickListenner listener) {
        this.listener = listener;
    }

    /**
     * Shows the popup under the parent view.
     *
     * @param withOffset true leaves a 1dp gap under the parent
     */
    public void showAtParent(boolean withOffset, View parent) {
        showAsDropDown(parent, 0, withOffset ? UIUtil.INSTANCE.DipToPixels(1) : 0);
    }
}
