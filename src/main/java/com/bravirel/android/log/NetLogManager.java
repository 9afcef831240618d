package com.bravirel.android.log;

import com.bravirel.apm.log.ApmLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Timing of HTTP calls: the interceptors fill a TimeStat per call (key url + tag), and logRequest
 * logs it with the DNS time, server log id and body size once the answer is parsed, and hands the
 * same figures to the APM's network record (ApmLog.statNet).
 */
public class NetLogManager {

    public static class TimeStat {
        public long startTime;
        public long endTime;
        public long networkStartTime;
        public long networkEndTime;
    }

    public static final Map<String, TimeStat> timeStats = new ConcurrentHashMap<String, TimeStat>();

    public static void logRequest(double dnsMs, Response response, String logId, String size) {
        Request request = response.request();
        TimeStat stat = timeStats.remove(request.url().toString() + request.tag());
        StringBuilder sb = new StringBuilder();
        sb.append(request.url()).append(" code:").append(response.code())
                .append(" dns:").append(dnsMs).append("ms");
        if (stat != null) {
            sb.append(" total:").append((stat.endTime - stat.startTime) / 1000000).append("ms")
                    .append(" network:").append((stat.networkEndTime - stat.networkStartTime) / 1000000).append("ms");
        }
        sb.append(" logid:").append(logId).append(" size:").append(size);
        RLog.log("NetLog", sb.toString());
        ApmLog.statNet(new Object[]{"url", request.url().toString(), "code", response.code(), "dns", dnsMs,
                "total", stat == null ? 0L : (stat.endTime - stat.startTime) / 1000000,
                "network", stat == null ? 0L : (stat.networkEndTime - stat.networkStartTime) / 1000000,
                "logid", logId, "size", size});
    }
}
