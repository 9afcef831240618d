package com.bravirel.loans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.loans.domain.OrderDesData;

import java.util.List;

/**
 * Fills a layout with question rows: the question and its replies.
 */
public class ProductQuestionsAdapter {

    public static void addQuestionViews(Context context, List<? extends OrderDesData.AQuestion> questions,
                                        LinearLayout layout, String productId) {
        if (questions == null) {
            return;
        }
        for (OrderDesData.AQuestion question : questions) {
            TextView row = new TextView(context);
            StringBuilder text = new StringBuilder("问：").append(question.getTitle());
            if (question.getChildren() != null) {
                for (String reply : question.getChildren()) {
                    text.append("\n答：").append(reply);
                }
            }
            row.setText(text);
            row.setTextColor(Color.DKGRAY);
            row.setPadding(24, 12, 24, 12);
            layout.addView(row);
        }
    }
}
