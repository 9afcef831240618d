package com.bravirel.app.common.view.form;

/** A form field that gives its entered value. */
public interface IFormInputView {
    String getValue();
}
