package com.bravirel.app.crawler.mail;

import android.content.Context;

import com.bravirel.app.crawler.Activity.CrawlerWebViewActivity;
import com.bravirel.app.crawler.CrawlerStatus;

/**
 * E-mail login (login way 7): the server's page at init_url lets the user pick the mailbox.
 */
public class SelectEmailActivity extends CrawlerWebViewActivity {

    public static void start(Context context, CrawlerStatus status, String initUrl) {
        context.startActivity(newIntent(context, SelectEmailActivity.class, status, initUrl, "邮箱", null));
    }
}
