package com.bravirel.app.crawler.moxie;

import android.content.Context;

import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Util.CrawlerLogger;

/**
 * Login way 6 runs in the Moxie SDK, which this build does not carry: the run ends with status 0
 * and error 1002, as any other unusable login way does.
 */
public class MoxieManagerActivity {

    public static void inVoke(Context context, CrawlerStatus status, String type, String apiKey) {
        CrawlerLogger.log(CrawlerManager.TAG, "Moxie SDK not available for " + type);
        CrawlerManager.getInstance().dispatcherFor(status).withStatus(0).withErrorCode(1002).dispatch();
    }
}
