/*
 * Dialog callback for the basic-info step: confirm starts HowMuchBaseInfoActivity with the
 * fragment's stored real name and ID card; cancel and dismiss do nothing. The fragment field must
 * be set before onClickOk.
 */
package com.bravirel.loans.fragment;

import android.content.Intent;

import com.bravirel.app.common.base.BaseDialogClickListener;
import com.bravirel.loans.activity.HowMuchBaseInfoActivity;

class BaseInfoDialogListener implements BaseDialogClickListener{

    HowMuchQaskFragment fragment;
    @Override
    public void onClickOk() {
        Intent i = new Intent(fragment.getBaseActivity(),
                HowMuchBaseInfoActivity.class);
        i.putExtra("user_name", fragment.realName);
        i.putExtra("id_card", fragment.idCard);
        fragment.getBaseActivity().startActivity(i);
    }

    @Override
    public void onClickCancel() {

    }

    @Override
    public void onClickDismiss() {

    }



}
