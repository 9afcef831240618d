/*
 * Collects a user's identity details through a GoldBaseInfoFragment placed in the container,
 * behind an agreement checkbox. onCreate reads the user_name and id_card extras, then findViews
 * wires the agreement link and apply button and adds the fragment. Only the id card value reaches
 * the fragment, with an empty name. The apply button calls the fragment's submit() only while the
 * checkbox is checked. Of the IGoldMainSubmit callbacks, only uploadBaseInfoSuccess acts: it
 * stores the values and closes the screen.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.common.activity.WebViewActivity;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.base.BaseTabActivity;
import com.bravirel.pieceincome.domain.GoudCloudBaseInfoData;
import com.bravirel.pieceincome.domain.IGoldMainSubmit;
import com.bravirel.loans.fragment.GoldBaseInfoFragment;
import com.bravirel.loans.utils.PromptManager;
import com.bravirel.loans.widgets.GCCheckBoxWithUrl;
import com.bravirel.srouter.annotation.SRouter;

import java.util.List;

@SRouter
public class HowMuchBaseInfoActivity extends BaseTabActivity implements View.OnClickListener, IGoldMainSubmit {

    /**
     * Set from the launching intent in onCreate and replaced by uploadBaseInfoSuccess; null when
     * the extra is absent.
     */
    private String userName;
    private String idCard;
    /**
     * Assigned in addFragment, which findViews runs before onCreate returns, so the apply click
     * handler always finds it non-null.
     */
    private GoldBaseInfoFragment fragment;
    private GCCheckBoxWithUrl agreeCheckBox;
    private TextView applyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_much_base_info);
        setPageTitle("个人身份信息");
        userName = getIntent().getStringExtra("user_name");
        idCard = getIntent().getStringExtra("id_card");
        findViews();
    }

    private void findViews() {
        applyButton = (TextView) findViewById(R.id.tvApply);
        agreeCheckBox = (GCCheckBoxWithUrl) findViewById(R.id.mRongCBox);
        agreeCheckBox.setAgreeContent("贷款知情书");
        // Tapping the agreement text opens the agreement page in WebViewActivity; it does not tick
        // the checkbox.
        agreeCheckBox.setOnAgreeItemClickListener(new GCCheckBoxWithUrl.OnAgreeItemClickListener() {
            @Override
            public void onAgreeItemClick() {
                Intent intent = WebViewActivity.newIntent(getApplicationContext(), "https://m.lender.example/app/service_protocol?type=base_info", "贷款服务知情书");
                startActivity(intent);
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is gated here, so the fragment's submit() never runs unless the
                // agreement is checked.
                if (agreeCheckBox.isAgreeChecked()) {
                    fragment.submit();
                } else {
                    PromptManager.showToast("请先阅读并同意贷款知情书");
                }
            }
        });
        addFragment();

    }

    private void addFragment() {
        // A fragment already in the container, from a repeat call or a restored activity, is
        // kept. Otherwise the instance is reused if one exists.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof GoldBaseInfoFragment) {
            fragment = (GoldBaseInfoFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }
        if (fragment == null) {
            // The name argument is always empty; a missing id_card extra is passed on as null.
            fragment = GoldBaseInfoFragment.newInstance("",idCard);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.commit();
    }


    @Override
    public void uploadBaseInfoSuccess(String idcardnum, String name) {
        userName = name;
        idCard = idcardnum;
        // Closing the screen is the only visible effect of a successful upload.
        finish();
    }

    /**
     * Left empty, so the fragment cannot disable or enable the apply button from here.
     */
    @Override
    public void setSubmitBtnable(boolean isEnable) {
    }

    @Override
    public void logBasicInfoStatus(String userData) {
    }

    /**
     * Contract info delivered through the interface is ignored on this screen.
     */
    @Override
    public void setContractInfo(List<GoudCloudBaseInfoData.ContractInfo> info) {
    }
}
