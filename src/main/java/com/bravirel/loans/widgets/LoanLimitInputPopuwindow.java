/*
 * A full-width popup below an anchor view where the user types a loan amount or picks the no-limit
 * option, reporting the choice through LoanLimitPopuClickListener. initView sizes the window from
 * the screen and status bar, prefills the field from the saved preference and wires the buttons. A
 * TextWatcher trims input as it is typed, while the OK handler checks the final value. The button
 * handlers do nothing until setClickListener has been called.
 */
package com.bravirel.loans.widgets;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.loans.R;

/**
 * 贷款金额输入弹窗
 */
public class LoanLimitInputPopuwindow extends PopupWindow {

    private View anchorView;
    private Activity activity;
    private EditText inputEdit;
    private String savedLimit = "";
    public LoanLimitInputPopuwindow(Activity activity, View anchorView) {
        this.anchorView = anchorView;
        this.activity = activity;
        initView();
    }

    private void initView() {
        final View view = View.inflate(activity, R.layout.loan_limit_input_layout, null);setWidth(UIUtil.INSTANCE.getmScreenWidth());

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height and subtracted
        // from the popup height.
        int statusBarHeight = rect.top;

        // With the "bank_has_scroll" flag set, the popup is 40dp shorter. For example, on a 1920px
        // screen at density 3 with a 72px status bar, the height is 1920-291-120-72 = 1437;
        // without the flag it is 1920-291-72-1 = 1556.
        if (SharePManager.getInstance().getBoolean("bank_has_scroll", false)) {
            setHeight(UIUtil.INSTANCE.getmScreenHeight() - UIUtil.INSTANCE.DipToPixels(97) - UIUtil.INSTANCE.DipToPixels(40) - statusBarHeight);
        } else {
            setHeight(UIUtil.INSTANCE.getmScreenHeight() - UIUtil.INSTANCE.DipToPixels(97) - statusBarHeight - 1);
        }
        // Black at alpha 0x90 dims the popup area behind the content.
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        // Focusable so the EditText can receive keyboard input.
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        inputEdit = view.findViewById(R.id.et_apply_limit);
        savedLimit = SharePManager.getInstance().getString("shaixuan_loan_value");
        inputEdit.setText(savedLimit);
        inputEdit.setSelection(savedLimit.length());

        // Tapping the root layout dismisses the popup without reporting anything.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.no_limit_tv).setOnClickListener(new View.OnClickListener() { //不限金额
            @Override
            public void onClick(View v) {
                // Reports the fixed text "不限金额" instead of a number; the popup stays open if no
                // listener is set.
                if (clickListener!=null){
                    clickListener.onLimitSelected("不限金额");
                    dismiss();
                }
            }
        });

        view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){

                    // Accepts 0.1 to 1000 inclusive. "0" or "1000.5" shows a toast and leaves the
                    // popup open, as does empty or unparsable text through the catch. The raw
                    // text, not the parsed double, is passed on, so "05" is reported as "05".
                    double limitV = 0;
                    try {
                        limitV = Double.parseDouble(inputEdit.getText().toString());
                        if (limitV<0.1 || limitV>1000){
                            UIUtil.INSTANCE.showToast("请输入有效的金额");
                            return ;
                        }
                    }catch (Exception e){
                        UIUtil.INSTANCE.showToast("请输入有效的金额");
                        return ;
                    }

                    clickListener.onLimitSelected(inputEdit.getText().toString());
                    dismiss();
                }

            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable msgText) {

                // textStr is a snapshot, so the index checks below use positions from before any
                // delete made in this pass. Each edit to msgText also calls this watcher again
                // with the trimmed text.
                String textStr = msgText.toString();

                // Without a dot, the integer part is capped at four digits: typing "12345" deletes
                // the fifth character and leaves "1234".
                if (!textStr.contains(".") && textStr.length()>4){
                    msgText.delete(4, 5);
                }

                int index = textStr.indexOf(".");
                if (index==0){
                    // A leading dot gets a zero in front, so ".5" becomes "0.5".
                    msgText.insert(0,"0");
                } else if (index>0){
                    // Keeps one digit after the dot: "12.34" has two, so the character at index+2
                    // is deleted, giving "12.3".
                    if (textStr.length() - index-1>1){
                        msgText.delete(index+2, index+3);
                    }

                    // With four integer digits, no decimal digit is kept: "1234.5" loses index 5
                    // and becomes "1234.".
                    if (index==4 && msgText.length() > 5){
                        msgText.delete(5, 6);
                    }
                }
            }
        });
    }

    /**
     * 让PopWindow展示在指定view下方
     */
    public void show(){
        // showAsDropDown places the popup's top-left corner at the anchor's bottom-left, with no
        // offset. update() then reapplies the popup's current settings to the shown window.
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        //默认对齐anchorView下方，无偏移
        showAsDropDown(anchorView, 0, 0);

        update();
    }

    public interface LoanLimitPopuClickListener{
        void onLimitSelected(String limit);
    }
    /**
     * Package-private and null until setClickListener is called; the OK and no-limit handlers
     * check it.
     */
    LoanLimitPopuClickListener clickListener;

    public void setClickListener(LoanLimitPopuClickListener callback){
        this.clickListener = callback;
    }
}
