package com.bravirel.app.common.base;

public enum ImageDialogType {
    DEFAULT,
    CONTAINALLBUTTON
}
