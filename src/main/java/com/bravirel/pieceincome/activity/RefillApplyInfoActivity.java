package com.bravirel.pieceincome.activity;

/**
 * Information the lender asks to fill in again for an order: the form on the order's refill
 * questions.
 */
public class RefillApplyInfoActivity extends AddApplyInfoActivity {

    public RefillApplyInfoActivity() {
        super("taojinyun_refill");
    }

    @Override
    protected String pageTitle() {
        return "补充信息";
    }

    @Override
    protected void load() {
        control.loadApplyRefillInfo(orderId, productId);
    }

    @Override
    protected void upload(String input) {
        control.uploadRefillInfo(orderId, productId, input);
    }
}
