package com.bravirel.pieceincome;

import com.bravirel.srouter.api.SRouterInfo;
import com.bravirel.srouter.api.SRouterInfoIndex;

/**
 * Route table of the piece income module: maps route paths to activity class names.
 */
public class PieceincomeRouterIndex implements SRouterInfoIndex {

    private SRouterInfo routerInfo;

    public PieceincomeRouterIndex(){
        routerInfo=new SRouterInfo();
        routerInfo.addRoute("/pieceincome/banklist","com.bravirel.pieceincome.activity.BankListActivity");
        routerInfo.addRoute("/pieceincome/crawlerguide","com.bravirel.pieceincome.activity.CrawlerGuideActivity");
        routerInfo.addRoute("/pieceincome/zhimaform","com.bravirel.pieceincome.activity.ZhiMaFormActivity");
        routerInfo.addRoute("/pieceincome/goldverifybaseinfo","com.bravirel.pieceincome.activity.GoldVerifyBaseInfoActivity");
        routerInfo.addRoute("/pieceincome/jdverify","com.bravirel.pieceincome.activity.JDVerifyActivity");
        routerInfo.addRoute("/pieceincome/addapplyinfo","com.bravirel.pieceincome.activity.AddApplyInfoActivity");
        routerInfo.addRoute("/pieceincome/creditnetbankverify","com.bravirel.pieceincome.activity.CreditNetBankVerifyActivity");
        routerInfo.addRoute("/pieceincome/idcard","com.bravirel.pieceincome.activity.IDCardActivity");
        routerInfo.addRoute("/pieceincome/gcproductdesverify","com.bravirel.pieceincome.activity.GCProductDesVerifyActivity");
        routerInfo.addRoute("/pieceincome/refillapplyinfo","com.bravirel.pieceincome.activity.RefillApplyInfoActivity");
        routerInfo.addRoute("/pieceincome/randomphotouploadactivity","com.bravirel.pieceincome.activity.RandomPhotoUploadActivity");
        routerInfo.addRoute("/pieceincome/choicecontact","com.bravirel.pieceincome.activity.ChoiceContactActivity");
    }

    @Override
    public SRouterInfo getRouterInfo() {
        return routerInfo;
    }
}
