/*
 * A dimmed drop-down popup for choosing a loan amount range, offering five preset ranges coded "0"
 * to "4" and a footer with low and high inputs for a custom range. The constructor builds the
 * preset list, marks the preset named by value, builds the popup in initList and fills the footer
 * from the supplied limits. A tap on a preset reports its row position through onItemClick2 and
 * closes the popup; the footer's confirm button reports the two typed limits through
 * onLimitConfirm, which needs a listener set with setOnPopItemClickListener beforehand.
 */
package com.bravirel.loans.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;
import com.bravirel.loans.adapter.SelectInfoAdapter;
import com.bravirel.loans.domain.SelectInfo;

import java.util.ArrayList;

public class LoanJisuLimitSelectPopupwindow extends PopupWindow {

    private Context context;
    private View anchorView;
    private String upLimit;
    private String lowLimit;
    public ListView listView;
    private OnPopItemClickListenner listener;
    ArrayList<SelectInfo> selectInfos = new ArrayList<SelectInfo>();
    private boolean pendingFlag = false;
    TextView okView;
    EditText lowLimitEdit;
    EditText upLimitEdit;

    private Activity activity;

    public LoanJisuLimitSelectPopupwindow(Activity activity, View view
            , String value, String lowLimit, String upLimit) {
        this.activity = activity;
        context = view.getContext();
        this.anchorView = view;
        this.lowLimit = lowLimit;
        this.upLimit = upLimit;
        // The list starts empty so it holds exactly the five options built below.
        selectInfos.clear();
        /**
         * 此处如果upLimit 或 lowLimit不为空，则金额规则传入空字符串。
         */
        if (TextUtils.isEmpty(lowLimit) && TextUtils.isEmpty(upLimit)) {
            buildOptions(value);
        } else {
            buildOptions("");
        }
        initList();

    }

    /**
     * Marks at most one option, the one whose code equals value; null, empty or unknown values
     * leave all five unmarked. The insertion order fixes the row positions 0 to 4 that
     * onItemClick2 reports.
     */
    private void buildOptions(String value) {
        SelectInfo selectInfo1 = new SelectInfo("0", "不限", false);
        SelectInfo selectInfo2 = new SelectInfo("1", "1000以下", false);
        SelectInfo selectInfo3 = new SelectInfo("2", "1000-2000", false);
        SelectInfo selectInfo4 = new SelectInfo("3", "2000-5000", false);
        SelectInfo selectInfo5 = new SelectInfo("4", "5000以上", false);

        if ("0".equals(value)) {
            selectInfo1 = new SelectInfo("0", "不限", true);
        } else if ("1".equals(value)) {
            selectInfo2 = new SelectInfo("1", "1000以下", true);
        } else if ("2".equals(value)) {
            selectInfo3 = new SelectInfo("2", "1000-2000", true);
        } else if ("3".equals(value)) {
            selectInfo4 = new SelectInfo("3", "2000-5000", true);
        } else if ("4".equals(value)) {
            selectInfo5 = new SelectInfo("4", "5000以上", true);
        }

        selectInfos.add(selectInfo1);
        selectInfos.add(selectInfo2);
        selectInfos.add(selectInfo3);
        selectInfos.add(selectInfo4);
        selectInfos.add(selectInfo5);

    }

    private void initList() {
        View popView = View.inflate(context, R.layout.gap_pop, null);
        listView = (ListView) popView.findViewById(R.id.lv_list);
        SelectInfoAdapter adapter = new SelectInfoAdapter(context, selectInfos);


        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(context.getResources().getDrawable(R.drawable.transparent));
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(true);
        listView.setSelector(R.drawable.transparent);
        // Forwards the clicked row's position, then dismisses; with no listener set, a click only
        // closes the popup.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick2(view, position);
                }
                dismiss();
            }
        });

        // Taps on the popup's content view outside the list rows dismiss it.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setAdapter(adapter);
        setWidth(UIUtil.INSTANCE.getmScreenWidth());
        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        int l = visibleFrame.top;

        // Height is the screen height minus 95 dp, the top of the visible frame and 1 pixel; a
        // 1920-pixel screen at density 3 with a frame top of 72 gives 1920 - 285 - 72 - 1 = 1562.
        setHeight(UIUtil.INSTANCE.getmScreenHeight() - UIUtil.INSTANCE.DipToPixels(95) - l - 1);

        setBackgroundDrawable(new ColorDrawable(0x90000000));
        // Focusable so the footer EditTexts can take keyboard input; outside touches dismiss the
        // popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(popView);

        ListView listView2 = listView;
        // The footer with the custom range inputs sits after the five preset rows.
        listView2.addFooterView(createFooter());
    }

    private View createFooter() {
        View footView = LayoutInflater.from(context).inflate(R.layout.loan_jisu_shaixuan_limit_input_layout, null);
        lowLimitEdit = (EditText) footView.findViewById(R.id.et_apply_low_limit);
        upLimitEdit = (EditText) footView.findViewById(R.id.et_apply_up_limit);
        okView = (TextView) footView.findViewById(R.id.ok_tv);

        if (!TextUtils.isEmpty(upLimit)) {
            upLimitEdit.setText(upLimit);
        }
        if (!TextUtils.isEmpty(lowLimit)) {
            lowLimitEdit.setText(lowLimit);
        }
        lowLimitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!text.contains(".")) {
                    if (text.length() > 6) {
                        s.delete(6, 7);
                    }
                }
                int firstPoint = text.indexOf(".");
                // 限制第一位不能先输入小数点
                if (firstPoint == 0) {
                    s.insert(0, "0");
                } else if (firstPoint > 0) {
                    int lastPointSize = text.length() - firstPoint - 1;
                    if (lastPointSize > 1) {
                        s.delete(firstPoint + 2, firstPoint + 3);
                    }

                    if (firstPoint == 6) {
                        // 长度超过7
                        if (text.length() > 7) {
                            s.delete(7, 8);
                        }
                    }
                }
            }
        });
        upLimitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!text.contains(".")) {
                    if (text.length() > 6) {
                        s.delete(6, 7);
                    }
                }
                int firstPoint = text.indexOf(".");
                // 限制第一位不能先输入小数点
                if (firstPoint == 0) {
                    s.insert(0, "0");
                } else if (firstPoint > 0) {
                    int lastPointSize = text.length() - firstPoint - 1;
                    if (lastPointSize > 1) {
                        s.delete(firstPoint + 2, firstPoint + 3);
                    }

                    if (firstPoint == 6) {
                        // 长度超过7
                        if (text.length() > 7) {
                            s.delete(7, 8);
                        }
                    }
                }
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends both trimmed limits, either of which may be empty; a listener must already
                // be set when this button is pressed.
                listener.onLimitConfirm(lowLimitEdit.getText().toString().trim(), upLimitEdit.getText().toString().trim());
            }
        });
        return footView;
    }


    /**
     * Opens the popup under anchorView with a 1-pixel vertical offset, keeping the height set in
     * initList.
     */
    public void showBelowAnchor() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        showAsDropDown(anchorView, 0, 1);
        update();
    }

    // fullScreen 为 true 时，高度扩展到状态栏以下的整个屏幕
    public void showWithFullHeight(boolean fullScreen) {
        if (!fullScreen) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            showAsDropDown(anchorView, 0, 1);
            update();
        } else {
            // Recomputes the height without the 95 dp deduction, so with the numbers above 1920 -
            // 72 - 1 = 1847. The new height stays on the popup, so a later call with false also
            // shows it at this height.
            Rect visibleFrame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            int l = visibleFrame.top;
            setHeight(UIUtil.INSTANCE.getmScreenHeight() - l - 1);
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            showAsDropDown(anchorView, 0, 1);
            update();
        }
    }


    /**
     * onItemClick2 gets the preset row position; onLimitConfirm gets the trimmed footer texts.
     */
    public interface OnPopItemClickListenner {
        public void onItemClick2(View view, int position);
        public void onLimitConfirm(String lowLimit, String upLimit);
    }

    public void setOnPopItemClickListener(OnPopItemClickListenner listener) {
        this.listener = listener;
    }


}
