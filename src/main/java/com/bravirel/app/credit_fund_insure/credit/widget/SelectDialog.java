package com.bravirel.app.credit_fund_insure.credit.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.bravirel.app.common.base.BaseActivity;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.HttpUtilNew;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.credit_fund_insure.credit.util.UrlUtil;
import com.bravirel.app.credit_fund_insure.domain.UnifyIndex;

import java.util.HashMap;
import java.util.List;

/**
 * Asks which of the user's report accounts the credit home page should show. Once the server has
 * taken the choice, ACTION is broadcast (with "popdlg" true) so the page reloads and shows its
 * guide.
 */
public class SelectDialog {
    public static final String ACTION = "com.bravirel.app.credit_fund_insure.ACCOUNT_SELECTED";

    private final Context context;

    public SelectDialog(Context context) {
        this.context = context;
    }

    public void buildDialog(UnifyIndex.Accountinfo info, final BaseActivity host) {
        if (info == null || info.user_list == null || info.user_list.isEmpty()) {
            return;
        }
        final List<UnifyIndex.Accountinfo.account> accounts = info.user_list;
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            UnifyIndex.Accountinfo.account account = accounts.get(i);
            StringBuilder name = new StringBuilder();
            if (!TextUtils.isEmpty(account.tag)) {
                name.append(account.tag).append(' ');
            }
            if (!TextUtils.isEmpty(account.real_name)) {
                name.append(account.real_name).append(' ');
            }
            if (!TextUtils.isEmpty(account.id_card)) {
                name.append(account.id_card);
            }
            names[i] = name.toString().trim();
        }
        new AlertDialog.Builder(context)
                .setTitle("请选择要查看的账户")
                .setCancelable(false)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(accounts.get(which), host);
                    }
                }).show();
    }

    private void select(UnifyIndex.Accountinfo.account account, final BaseActivity host) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account_id", account.account_id);
        params.put("type", account.type);
        host.showProgressDialog("");
        HttpUtilNew.execute(new HttpRequest(UrlUtil.baseUrl + "selectAccount", params, true, false, false), new HttpResponseHandler<Object>() {
            @Override
            public void onSuccess(Object data) throws Exception {
                host.dismissProgressDialog();
                Intent intent = new Intent(ACTION);
                intent.putExtra("popdlg", true);
                context.sendBroadcast(intent);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                host.dismissProgressDialog();
                UIUtil.INSTANCE.showToast(e.getServerMsg());
            }
        });
    }
}
