package com.bravirel.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application that the manifest names: Tinker loads any installed patch, then creates
 * Rong360App (an ApplicationLike) by name and hands every lifecycle call over to it.
 */
public class Rong360Application extends TinkerApplication {

    public Rong360Application() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.bravirel.app.Rong360App");
    }
}
