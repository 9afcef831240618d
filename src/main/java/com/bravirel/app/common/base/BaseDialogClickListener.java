package com.bravirel.app.common.base;

public interface BaseDialogClickListener {

    void onClickOk();

    void onClickCancel();

    default void onClickDismiss() {
    }
}
