package com.bravirel.pieceincome.domain;

import com.bravirel.loans.domain.GoudCloudBaseInfoAnswer;

/**
 * One option of a question: desc is the text shown, value the value sent. It is a
 * GoudCloudBaseInfoAnswer, so a question's options open in GoldSelectInfoAlert.
 */
public class BaseInfoAnswer extends GoudCloudBaseInfoAnswer {

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
