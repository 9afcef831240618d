/*
 * Callback interface through which loading code reports its results. The quiz load has separate
 * success and failure paths, and the success path carries an ApplyLimitCard and a string.
 */
package com.bravirel.loans.domain;

import com.bravirel.loans.domain.apply.ApplyLimitCard;

public interface DerectLisener {

    public void onLoadRecommendEnd();

    public void uploadApplyBtnText(String btnText);

    public void limitCard(ApplyLimitCard mLimitData);

    public void setRemindNotProduct();

    public void onLoadQuizEnd( ApplyLimitCard data,String equalCardLimit);

    public void onLoadQuizFail();

}
