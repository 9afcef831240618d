package com.bravirel.app.common.view.form;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravirel.app.AppRun;
import com.bravirel.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class FormInputCommonViewTest {

    /** C28: the form input view (a stub in the first commit) stacks its layout and gives an empty value. */
    @Test
    public void c28_formInputStacksItsLayoutAndGivesEmptyValue() {
        Activity main = AppRun.launch(null);
        FormInputCommonView form = new FormInputCommonView(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(form);

        assertEquals(LinearLayout.VERTICAL, form.getOrientation());
        assertEquals(1, form.getChildCount());
        assertEquals("", ((IFormInputView) form).getValue());
    }
}
