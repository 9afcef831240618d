/*
 * Hosts one of two loan list fragments in a single container and lets their tab clicks swap
 * between them. onCreate reads apply_from, type and default_index from the launching intent. A
 * stored preference and default_index then decide which fragment is added first; the other is
 * built only when its tab is first clicked. Both fragments get this activity as their tab listener
 * and share fragmentManager, which is set in showInitialFragment, so the tab handlers rely on
 * onCreate having run. onActivityResult forwards results to whichever fragment exists, and
 * onDestroy removes both.
 */
package com.bravirel.loans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bravirel.app.common.cache.SharePManager;
import com.bravirel.loans.R;
import com.bravirel.loans.activity.base.LoanNotTabBaseActivity;
import com.bravirel.loans.fragment.LoanMainBankFragment;
import com.bravirel.loans.fragment.LoanMainJisuFragment;
import com.bravirel.srouter.annotation.SRouter;
import com.bravirel.srouter.api.SimpleRouter;

@SRouter
public class LoanMainBActivity extends LoanNotTabBaseActivity implements LoanMainJisuFragment.TabClickListener {

    /**
     * Null until the quick tab is first shown; onActivityResult checks for null here to skip the
     * request 100 path.
     */
    private LoanMainJisuFragment jisuFragment;
    FragmentManager fragmentManager;
    private String type;
    private String applyFrom, defaultIndex;
    private LoanMainBankFragment bankFragment;

    /**
     * Overwritten in showInitialFragment from the stored preference before it is ever compared, so
     * this initial "2" is never read.
     */
    private String showType = "2";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_loan_main);
        applyFrom = getIntent().getStringExtra("apply_from");
        type = getIntent().getStringExtra("type");
        // default_index may be absent from the intent, in which case it is null and
        // showInitialFragment falls back to the default for the stored show type.
        defaultIndex=getIntent().getStringExtra("default_index");

        showInitialFragment();
    }

    private void showInitialFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        showType = SharePManager.getInstance().getString("loan_index_show_type");
        // With show type "2", the quick fragment is the default and only default_index "1" selects
        // the bank fragment. With any other type, including a missing preference, the bank
        // fragment is the default and only "0" selects the quick one. So a null default_index
        // shows the quick fragment under type "2" and the bank fragment otherwise.
        if("2".equals(showType)){
            if ("1".equals(defaultIndex)){
               addBankFragment(ft);
            } else {
                jisuFragment = new LoanMainJisuFragment(this, applyFrom, type);
                jisuFragment.setTabClickListener(this);
                ft.add(R.id.container, jisuFragment);
                ft.commitAllowingStateLoss();
            }
            return;
        }
        if ("0".equals(defaultIndex)) {
            jisuFragment = new LoanMainJisuFragment(this, applyFrom, type);
            jisuFragment.setTabClickListener(this);
            ft.add(R.id.container, jisuFragment);
            ft.commitAllowingStateLoss();

        } else {
            addBankFragment(ft);
        }
    }

    /**
     * Shared by both branches of showInitialFragment; it commits the caller's transaction, so
     * nothing may be added to ft after this call.
     */
    private void addBankFragment(FragmentTransaction ft) {
        bankFragment = new LoanMainBankFragment(this, applyFrom,type);
        bankFragment.setTabClickListener(this);
        ft.add(R.id.container, bankFragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * Hides every fragment created so far, including one added earlier in the same transaction.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (bankFragment != null)
            ft.hide(bankFragment);

        if (jisuFragment != null) {
            ft.hide(jisuFragment);
        }
    }



    @Override
    public void onQuickTabClick() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The first click builds and adds the quick fragment; later clicks reuse the same
        // instance, so its state survives tab switches.
        if (jisuFragment == null) {
            jisuFragment = new LoanMainJisuFragment(this, applyFrom, type);
            jisuFragment.setTabClickListener(this);
            ft.add(R.id.container, jisuFragment);
        }
        // Hide must come before show, because hideFragments also hides jisuFragment; the later
        // show in the same transaction leaves it as the only visible fragment.
        hideFragments(ft);
        ft.show(jisuFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onTraditionTabClick() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Mirrors onQuickTabClick for the bank fragment: create it once, hide both, then show it.
        if (bankFragment == null) {
            bankFragment = new LoanMainBankFragment(this, applyFrom,type);
            bankFragment.setTabClickListener(this);
            ft.add(R.id.container, bankFragment);
        }
        hideFragments(ft);
        ft.show(bankFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        removeFragments();
        super.onDestroy();
    }

    private void removeFragments() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (jisuFragment != null) {
            ft.remove(jisuFragment);
            jisuFragment = null;
        }
        if (bankFragment != null) {
            ft.remove(bankFragment);
            bankFragment = null;
        }
        // onDestroy can run after the state has been saved, where a plain commit() throws
        // IllegalStateException; commitAllowingStateLoss accepts the removal anyway.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 101 and 100 act only on RESULT_OK. 101 opens the order list with both dialog
        // flags off, and 100 opens the fast-apply route with the product currently selected in the
        // quick fragment.
        if(resultCode==RESULT_OK){
            if (requestCode == 101) {
                Intent intent = new Intent(this, RyhOrderListActivity.class);
                intent.putExtra("accountset", false);
                intent.putExtra("needAlertDialog", false);
                startActivity(intent);
            }
            if(requestCode==100){
                if (jisuFragment != null)
                {
                    Intent intent=new Intent();
                    intent.putExtra("product_id",jisuFragment.getSelectedProductId());
                    intent.putExtra("apply_from",applyFrom);
                    intent.putExtra("request_from","daikuan");
                    SimpleRouter.getInstance().open(this, "/creditcard/fastapplyenterpage",intent);
                }
            }
        }

        // Checked outside the RESULT_OK test, so the bank fragment reloads after request 1000
        // whatever result came back.
        if(requestCode==1000){
            if (bankFragment != null)
                bankFragment.reload(false);
        }
    }
}
