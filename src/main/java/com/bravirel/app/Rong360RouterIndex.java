/*
 * Supplies the router with route paths for two mall activities, each mapped to a fully qualified
 * activity class name; the router is handed this class's name in Rong360App.initSRouter.
 */
package com.bravirel.app;

import com.bravirel.srouter.api.SRouterInfo;
import com.bravirel.srouter.api.SRouterInfoIndex;

public class Rong360RouterIndex implements SRouterInfoIndex {
    private SRouterInfo routerInfo;

    public Rong360RouterIndex() {
        routerInfo = new SRouterInfo();
        //mall start
        routerInfo.addRoute("/mall/maintab","com.bravirel.app.mall.activity.MainTabActivity");
        routerInfo.addRoute("/mall/guide","com.bravirel.app.mall.activity.GuideActivity");
        //mall end

    }


    @Override
    public SRouterInfo getRouterInfo() {
        return routerInfo;
    }
}
