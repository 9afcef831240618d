package com.bravirel.pieceincome.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bravirel.pieceincome.domain.GoldApplyVerifyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Picks an amount (the map's keys) and one of the terms offered for it; confirming reports both.
 */
public class LimitTermDialog {

    public interface ITimePicker {
        void onTimePicked(String money, GoldApplyVerifyInfo.ProductTerm term);
    }

    private final Dialog dialog;
    private final TreeMap<String, ArrayList<GoldApplyVerifyInfo.ProductTerm>> quotaTerms;
    private final ListView moneyList;
    private final ListView termList;
    private final List<String> moneys;
    private String money;
    private GoldApplyVerifyInfo.ProductTerm term;

    public LimitTermDialog(Context context, TreeMap<String, ArrayList<GoldApplyVerifyInfo.ProductTerm>> quotaTerms,
                           final ITimePicker picker, String money, GoldApplyVerifyInfo.ProductTerm term) {
        this.quotaTerms = quotaTerms;
        this.money = money;
        this.term = term;
        moneys = new ArrayList<>(quotaTerms.keySet());
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout lists = new LinearLayout(context);
        moneyList = new ListView(context);
        termList = new ListView(context);
        moneyList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        termList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lists.addView(moneyList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        lists.addView(termList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(lists);
        Button ok = new Button(context);
        ok.setText("确定");
        root.addView(ok);
        moneyList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, moneys));
        moneyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMoney(moneys.get(position));
            }
        });
        termList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LimitTermDialog.this.term = LimitTermDialog.this.quotaTerms.get(LimitTermDialog.this.money).get(position);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                picker.onTimePicked(LimitTermDialog.this.money, LimitTermDialog.this.term);
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        selectMoney(money != null && quotaTerms.containsKey(money) ? money : (moneys.isEmpty() ? null : moneys.get(0)));
    }

    private void selectMoney(String selected) {
        if (selected == null) {
            return;
        }
        money = selected;
        moneyList.setItemChecked(moneys.indexOf(selected), true);
        term = showTerms(termList, quotaTerms.get(selected), term);
    }

    /**
     * Lists the terms' keys as single choices, checks the one whose value equals term's (else the
     * first) and returns it (null when there is none).
     */
    static GoldApplyVerifyInfo.ProductTerm showTerms(ListView termList, List<GoldApplyVerifyInfo.ProductTerm> terms,
                                                     GoldApplyVerifyInfo.ProductTerm term) {
        List<String> keys = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < terms.size(); i++) {
            keys.add(terms.get(i).key);
            if (term != null && terms.get(i).val != null && terms.get(i).val.equals(term.val)) {
                checked = i;
            }
        }
        termList.setAdapter(new ArrayAdapter<>(termList.getContext(), android.R.layout.simple_list_item_single_choice, keys));
        if (checked < 0 && !terms.isEmpty()) {
            checked = 0;
        }
        if (checked >= 0) {
            termList.setItemChecked(checked, true);
        }
        return checked < 0 ? null : terms.get(checked);
    }

    public void show() {
        dialog.show();
    }
}
