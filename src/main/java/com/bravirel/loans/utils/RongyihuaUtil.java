/*
 * Handles a recommended-product card according to its `card_type`. Types "4" and "3" open their
 * plugin screens at once. Every other non-empty type shows a confirm dialog whose texts come from
 * the card's `dialog_info`, and the dialog's OK button launches through `jumpByCardType`. The
 * `Context` given to the constructor is kept and used both to build the dialog and for every
 * plugin launch.
 */
package com.bravirel.loans.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bravirel.app.common.base.BaseDialogClickListener;
import com.bravirel.app.common.base.NormalDialogType;
import com.bravirel.app.common.utils.InVokePluginUtils;
import com.bravirel.loans.R;
import com.bravirel.app.common.dialog.NormalDialog;
import com.bravirel.loans.domain.productlist.RecommProducts;

import java.util.HashMap;

public class RongyihuaUtil {
    private Context context;

    public RongyihuaUtil(Context context) {
        this.context = context;
    }

    public void handleRecommProducts(RecommProducts recommProducts) {
        // A null card or an empty `card_type` does nothing.
        if (recommProducts != null && !TextUtils.isEmpty(recommProducts.card_type)) {
            if ("4".equals(recommProducts.card_type)) {
                Intent intent = new Intent();
                intent.putExtra("apply_from", "credit_records");
                InVokePluginUtils.inVokeActivity(context, 45, intent);
            } else if ("3".equals(recommProducts.card_type)) {
                Intent intent = new Intent();
                intent.putExtra("fromRyh", true);
                InVokePluginUtils.inVokeActivity(context, 30, intent);
            } else {
                // For any type other than "3" or "4", `dialog_info` must be non-null, because its
                // three texts are read directly.
                showDialog(recommProducts.card_type, recommProducts.dialog_info.hint_text, recommProducts.dialog_info.confirm_text, recommProducts.dialog_info.cancel_text);
            }
        }
    }

    public void showDialog(final String cardType, String hint_text, String confirm_text, String cancel_text) {
        NormalDialog normalDialog = null;
        // A non-empty cancel text uses the NOTNEEDDISMISSBUTTON type and shows that label. An
        // empty or null one uses CONTAINALLBUTTON and then hides the cancel button.
        if (!TextUtils.isEmpty(cancel_text)) {
            normalDialog = new NormalDialog(context, NormalDialogType.NOTNEEDDISMISSBUTTON);
            normalDialog.setIcon(R.drawable.icon_changgui);
            normalDialog.setOkText(confirm_text);
            normalDialog.setTitle("提示");
            normalDialog.setMessage(hint_text);
            normalDialog.setCancelText(cancel_text);

        } else {
            normalDialog = new NormalDialog(context, NormalDialogType.CONTAINALLBUTTON);
            normalDialog.setIcon(R.drawable.icon_changgui);
            normalDialog.setOkText(confirm_text);
            normalDialog.setTitle("提示");
            normalDialog.setMessage(hint_text);
            normalDialog.setCancelText(cancel_text);
            normalDialog.hideCancelButton();
        }
        normalDialog.setDialogClickListener(new BaseDialogClickListener() {
            @Override
            public void onClickOk() {
                // OK launches the screen for the same card type that produced the dialog, captured
                // through the final `cardType` parameter.
                jumpByCardType(cardType);
            }

            @Override
            public void onClickCancel() {
                if ("1".equals(cardType)) {
                } else if ("3".equals(cardType)) {
                } else if ("4".equals(cardType)) {

                } else if ("5".equals(cardType)) {

                } else if ("7".equals(cardType)) {

                } else if ("8".equals(cardType)) {
                }
            }

            @Override
            public void onClickDismiss() {

            }
        });
        normalDialog.show();
        if ("1".equals(cardType)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page_name", "credit_view01");
        } else if ("3".equals(cardType)) {
        } else if ("4".equals(cardType)) {

        } else if ("5".equals(cardType)) {

        }
    }

    /**
     * Type "1" is launched for a result with request code 103. Types "3" and "4" repeat the direct
     * routes in `handleRecommProducts`. Type "7" passes `accounttype` 3 to target 15. Any other
     * type, including "5", opens nothing.
     */
    private void jumpByCardType(String card_type) {
        if ("1".equals(card_type)) {
            Intent intent = new Intent();
            intent.putExtra("apply_from", "credit_records");
            InVokePluginUtils.inVokeActivityForResult(context, 44, intent, 103);
        } else if ("3".equals(card_type)) {
            Intent intent = new Intent();
            intent.putExtra("fromRyh", true);
            InVokePluginUtils.inVokeActivity(context, 30, intent);
        } else if ("4".equals(card_type)) {
            Intent intent = new Intent();
            intent.putExtra("apply_from", "credit_records");
            InVokePluginUtils.inVokeActivity(context, 45, intent);
        } else if ("5".equals(card_type)) {
        } else if ("7".equals(card_type)) {
            Intent intent = new Intent();
            intent.putExtra("accounttype", 3);
            InVokePluginUtils.inVokeActivity(context, 15, intent);
        }
    }
}
