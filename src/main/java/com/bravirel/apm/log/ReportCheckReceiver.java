package com.bravirel.apm.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On every minute tick, uploads the cut files of each log type whose config asks for timed
 * uploads (rtype 1), on Wi-Fi only when ntype is 1.
 */
class ReportCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReportConfigManager config = ReportConfigManager.getInstance();
        if (config.report != 1) {
            return;
        }
        check(ApmLog.NET_LOG, config.net);
        check(ApmLog.PAGE_LOG, config.view);
    }

    private void check(int type, ReportConfigManager.LogConfig config) {
        if (config.rtype == 1 && (config.ntype != 1 || LogUtil.isWifiConnected())) {
            ApmLog.reportLog(type);
        }
    }
}
