package com.bravirel.loans.activity;

import android.content.Context;
import android.content.Intent;

import com.bravirel.srouter.annotation.SRouter;

/**
 * The older application-result page (style other than "1"): the same result screen as
 * LoanDerectTrainApplyResultActivity, opened with the same extras.
 */
@SRouter
public class LoanOldDerectTrainApplyResultActivity extends LoanDerectTrainApplyResultActivity {

    public static void start(Context context, String applyPMsg, boolean isPaipaiDai, boolean isFangdai,
                             String apply_from, String entrance, String productId, String bankerId,
                             String loanLimit, String loanTerm) {
        Intent intent = new Intent(context, LoanOldDerectTrainApplyResultActivity.class);
        intent.putExtra("applyPMsg", applyPMsg);
        intent.putExtra("isPaipaiDai", isPaipaiDai);
        intent.putExtra("from_fangdai", isFangdai);
        intent.putExtra("apply_from", apply_from);
        intent.putExtra("entrance", entrance);
        intent.putExtra("product_id", productId);
        intent.putExtra("banker_id", bankerId);
        intent.putExtra("loan_limit", loanLimit);
        intent.putExtra("loan_term", loanTerm);
        context.startActivity(intent);
    }
}
