package com.bravirel.loans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.loans.domain.productdes.ProductQa;

import java.util.List;

/**
 * Questions about a product with their answers, as list rows or added to a layout.
 */
public class QuestionsAdapter extends BaseAdapter {
    private final Context context;
    private final List<ProductQa> questions;

    public QuestionsAdapter(Context context, List<ProductQa> questions) {
        this.context = context;
        this.questions = questions;
    }

    public static void addQuestionViews(Context context, List<ProductQa> questions, LinearLayout layout) {
        if (questions == null) {
            return;
        }
        for (ProductQa qa : questions) {
            layout.addView(createRow(context, qa, null));
        }
    }

    private static TextView createRow(Context context, ProductQa qa, View convertView) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(24, 16, 24, 16);
        view.setText("问：" + qa.question + (qa.answer != null ? "\n答：" + qa.answer : ""));
        return view;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public ProductQa getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createRow(context, getItem(position), convertView);
    }
}
