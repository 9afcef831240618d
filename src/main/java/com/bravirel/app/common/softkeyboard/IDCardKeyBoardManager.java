package com.bravirel.app.common.softkeyboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Binds ID-card fields to a CustomKeyBoardView: touching such a field hides the system keyboard
 * and shows the keypad for it.
 */
public class IDCardKeyBoardManager {
    private CustomKeyBoardView keyBoardView;

    public void bindEditText(final EditText editText, final CustomKeyBoardView view) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showKeyboard(editText, view);
                }
                return false;
            }
        });
    }

    private void showKeyboard(EditText editText, CustomKeyBoardView view) {
        keyBoardView = view;
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        view.setEditText(editText);
        view.setVisibility(View.VISIBLE);
    }

    /** View.VISIBLE while the keypad is shown, else View.GONE. */
    public int getKeyboardVisibility() {
        return keyBoardView == null ? View.GONE : keyBoardView.getVisibility();
    }

    public void hideKeyboard() {
        if (keyBoardView != null) {
            keyBoardView.setVisibility(View.GONE);
        }
    }
}
