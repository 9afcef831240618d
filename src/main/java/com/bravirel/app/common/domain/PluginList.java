package com.bravirel.app.common.domain;

import java.util.List;

/** Server list of plugins: download folder URL, forced-exit delay in seconds, and the plugins. */
public class PluginList {
    public String path;
    public String forceclose;
    public List<PluginInfo> plugins;

    public static class PluginInfo {
        public String name;
        public String version;
        public String md5;
    }
}
