package com.bravirel.loans.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.loans.domain.DerectLisener;
import com.bravirel.loans.domain.apply.ApplyLimitCard;
import com.bravirel.pieceincome.common.net.HttpUrl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Qualification quiz of the recommend flow: one single-choice group per question.
 */
public class DerectQuizFragment extends Fragment {

    public static class QuizData {
        public ApplyLimitCard limit_card;
        public String equal_card_limit;
        public List<Question> questions;
    }

    public static class Question {
        public String key;
        public String title;
        public List<Option> options;
    }

    public static class Option {
        public String value;
        public String text;
    }

    private LinearLayout quizLayout;
    private QuizData quizData;
    private final Map<String, String> answers = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        quizLayout = new LinearLayout(getActivity());
        quizLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(quizLayout);
        refresh();
        return scrollView;
    }

    public void refresh() {
        HashMap<String, String> params = new HashMap<>();
        String applyFrom = getArguments() != null ? getArguments().getString("apply_from") : null;
        if (applyFrom != null) {
            params.put("apply_from", applyFrom);
        }
        HttpUtilNew.execute(new HttpRequest(HttpUrl.RECOMMEND_QUIZ, params, true, false, false),
                new HttpResponseHandler<QuizData>() {
                    @Override
                    public void onSuccess(QuizData data) throws Exception {
                        showQuiz(data);
                    }

                    @Override
                    protected void onFailure(Rong360AppException error) {
                        if (getActivity() instanceof DerectLisener) {
                            ((DerectLisener) getActivity()).onLoadQuizFail();
                        }
                    }
                });
    }

    private void showQuiz(QuizData data) {
        quizData = data;
        answers.clear();
        if (quizLayout == null || getActivity() == null) {
            return;
        }
        quizLayout.removeAllViews();
        if (data != null && data.questions != null) {
            for (final Question question : data.questions) {
                TextView title = new TextView(getActivity());
                title.setText(question.title);
                quizLayout.addView(title);
                RadioGroup group = new RadioGroup(getActivity());
                group.setOrientation(LinearLayout.HORIZONTAL);
                if (question.options != null) {
                    for (final Option option : question.options) {
                        RadioButton button = new RadioButton(getActivity());
                        button.setText(option.text);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                answers.put(question.key, option.value);
                            }
                        });
                        group.addView(button);
                    }
                }
                quizLayout.addView(group);
            }
        }
        if (getActivity() instanceof DerectLisener) {
            DerectLisener lisener = (DerectLisener) getActivity();
            lisener.onLoadQuizEnd(data != null ? data.limit_card : null, data != null ? data.equal_card_limit : null);
        }
    }

    public void prepareSubmit() {
        if (getView() != null) {
            getView().clearFocus();
        }
    }

    /**
     * The answers keyed by question; null (after a toast) while a question is unanswered.
     */
    public Map<String, String> getSubmitParams() {
        if (quizData == null || quizData.questions == null) {
            return null;
        }
        for (Question question : quizData.questions) {
            if (!answers.containsKey(question.key)) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请选择" + question.title, Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        }
        return new HashMap<>(answers);
    }

    public String getLoanLimit() {
        return answers.get("loan_limit");
    }

    public String getLoanTerm() {
        return answers.get("loan_term");
    }
}
