/*
 * Clickable text span drawn without underline or link colour; subclasses supply onClick.
 */
package com.bravirel.app.common.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoLineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
