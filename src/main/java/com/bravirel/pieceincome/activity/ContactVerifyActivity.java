package com.bravirel.pieceincome.activity;

/**
 * Contact information of an order: the same form as the additional information, on the
 * product's contact questions.
 */
public class ContactVerifyActivity extends AddApplyInfoActivity {

    public ContactVerifyActivity() {
        super("taojinyun_contact");
    }

    @Override
    protected String pageTitle() {
        return "联系人信息";
    }

    @Override
    protected void load() {
        control.loadProductContactInfo(orderId, productId);
    }

    @Override
    protected void upload(String input) {
        control.uploadContactInfo(input, orderId, false, productId);
    }
}
