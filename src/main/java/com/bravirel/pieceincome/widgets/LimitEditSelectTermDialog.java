package com.bravirel.pieceincome.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.pieceincome.domain.GoldApplyVerifyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Amount typed by the user plus a term. The terms offered are those of the quota range holding
 * the amount; the amount is clamped into the overall range when the keyboard closes.
 */
public class LimitEditSelectTermDialog {

    public interface ResultBack {
        void onResult(String money, GoldApplyVerifyInfo.ProductTerm term);
    }

    private final Dialog dialog;
    private final GoldApplyVerifyInfo info;
    private final EditText moneyEdit;
    private final TextView rangeText;
    private final ListView termList;
    private List<GoldApplyVerifyInfo.ProductTerm> terms = new ArrayList<>();
    private GoldApplyVerifyInfo.ProductTerm term;

    public LimitEditSelectTermDialog(Context context, GoldApplyVerifyInfo info, final ResultBack resultBack,
                                     String money, GoldApplyVerifyInfo.ProductTerm term) {
        this.info = info;
        this.term = term;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        rangeText = new TextView(context);
        root.addView(rangeText);
        moneyEdit = new EditText(context);
        moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        moneyEdit.setText(money);
        root.addView(moneyEdit);
        termList = new ListView(context);
        termList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        termList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LimitEditSelectTermDialog.this.term = terms.get(position);
            }
        });
        root.addView(termList);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyboardHide();
                dialog.dismiss();
                resultBack.onResult(moneyEdit.getText().toString(), LimitEditSelectTermDialog.this.term);
            }
        });
        root.addView(ok);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        int[] range = range();
        rangeText.setText(range[0] + "-" + range[1]);
        refreshTerms();
    }

    private int[] range() {
        int min = Integer.MAX_VALUE, max = 0;
        for (GoldApplyVerifyInfo.QuotaRangeTermMap map : info.quota_range_term_map) {
            min = Math.min(min, map.quota_min);
            max = Math.max(max, map.quota_max);
        }
        return new int[]{min == Integer.MAX_VALUE ? 0 : min, max};
    }

    private int money() {
        try {
            return Integer.parseInt(moneyEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void refreshTerms() {
        int money = money();
        terms = new ArrayList<>();
        for (GoldApplyVerifyInfo.QuotaRangeTermMap map : info.quota_range_term_map) {
            if (money >= map.quota_min && money <= map.quota_max && map.terms != null) {
                terms = map.terms;
                break;
            }
        }
        term = LimitTermDialog.showTerms(termList, terms, term);
    }

    /**
     * Clamps the typed amount into the offered range and shows the terms for it.
     */
    public void onKeyboardHide() {
        int[] range = range();
        int money = Math.max(range[0], Math.min(range[1], money()));
        moneyEdit.setText(String.valueOf(money));
        refreshTerms();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
