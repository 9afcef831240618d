package com.bravirel.loans.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.domain.SelectQuiz;
import com.bravirel.loans.domain.apply.ApplySelectDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the answers of a quiz question. A tap reports the answer through
 * selectQuiz, then confirmSelect unless it is the answer already chosen (currentDesc).
 */
public class QuizAlert {

    public static void show(Context context, final List<? extends ApplySelectDomain> answers,
                              final SelectQuiz selectQuiz, final String currentDesc) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        List<String> texts = new ArrayList<>();
        for (ApplySelectDomain answer : answers) {
            texts.add(answer.getDesc());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(texts.get(position) != null && texts.get(position).equals(currentDesc)
                        ? Color.parseColor("#3A7FEB") : Color.parseColor("#333333"));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApplySelectDomain answer = answers.get(position);
                selectQuiz.selectQuiz(answer);
                if (answer.getDesc() == null || !answer.getDesc().equals(currentDesc)) {
                    selectQuiz.confirmSelect(answer);
                }
                dialog.dismiss();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                answers.size() > 6 ? UIUtil.INSTANCE.DipToPixels(305) : ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(Color.parseColor("#999999"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtil.INSTANCE.DipToPixels(50)));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
