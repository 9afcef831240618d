package com.bravirel.apm.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Timings, memory and CPU readings of one activity class between onCreate and onDestroy.
 */
public class PageInfo {
    public String pageName;
    public long onCreateTime;
    public long onStartTime;
    public long onResumeTime;
    public long onPauseTime;
    public long onStopTime;
    public long onDestroyTime;
    public int memory_in;
    public int memory_out;
    public long totalCpuTime_in;
    public long totalCpuTime_out;
    public long appCpuTime_in;
    public long appCpuTime_out;

    /**
     * Empty until the page has both a create and a destroy time.
     */
    public Map<String, Object> getUploadParams() {
        Map<String, Object> params = new HashMap<>();
        if (pageName == null || onCreateTime <= 0 || onDestroyTime <= 0) {
            return params;
        }
        params.put("page_name", pageName);
        params.put("create_time", onCreateTime);
        params.put("start_time", onStartTime);
        params.put("resume_time", onResumeTime);
        params.put("pause_time", onPauseTime);
        params.put("stop_time", onStopTime);
        params.put("destroy_time", onDestroyTime);
        params.put("memory_in", memory_in);
        params.put("memory_out", memory_out);
        params.put("total_cpu_in", totalCpuTime_in);
        params.put("total_cpu_out", totalCpuTime_out);
        params.put("app_cpu_in", appCpuTime_in);
        params.put("app_cpu_out", appCpuTime_out);
        return params;
    }

    @Override
    public String toString() {
        return "PageInfo" + getUploadParams();
    }
}
