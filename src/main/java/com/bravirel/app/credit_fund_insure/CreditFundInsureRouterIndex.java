package com.bravirel.app.credit_fund_insure;

import com.bravirel.srouter.api.SRouterInfo;
import com.bravirel.srouter.api.SRouterInfoIndex;

/**
 * Route table of the credit report, fund and social security module: maps route paths to
 * activity class names.
 */
public class CreditFundInsureRouterIndex implements SRouterInfoIndex {

    private SRouterInfo routerInfo;

    public CreditFundInsureRouterIndex(){
        routerInfo=new SRouterInfo();
        routerInfo.addRoute("/credit/xsgaccountcheck","com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSGAccountCheckActivity");
        routerInfo.addRoute("/credit/xsg_index","com.bravirel.app.credit_fund_insure.xsgaccount.activity.XSG_IndexActivity");
        routerInfo.addRoute("/credit/gongjijingaccountdetail","com.bravirel.app.credit_fund_insure.gongjijin.GongJiJingAccountDetailActivity");
    }

    @Override
    public SRouterInfo getRouterInfo() {
        return routerInfo;
    }
}
