package com.bravirel.app.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bravirel.app.commonui.R;

/**
 * Builds the rows of the question forms by tag: a question row with room for its sub-questions,
 * or an indented sub-question row. Each row has a title, an input, a unit and a select arrow.
 */
public class CommonFormFactoryUtils {

    public static final int TAG_QUIZ_ITEM = 10007;
    public static final int TAG_QUIZ_CHILD_ITEM = 10008;

    private final Context context;

    public CommonFormFactoryUtils(Context context) {
        this.context = context;
    }

    public View createViewByTag(int tag) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_form_quiz_item, null);
        if (tag == TAG_QUIZ_CHILD_ITEM) {
            View title = view.findViewById(R.id.rltitle);
            title.setPadding(UIUtil.INSTANCE.DipToPixels(30), 0, title.getPaddingRight(), 0);
        }
        return view;
    }
}
