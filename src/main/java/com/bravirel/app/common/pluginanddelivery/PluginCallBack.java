package com.bravirel.app.common.pluginanddelivery;

/** Progress of a plugin update check, per plugin name. */
public interface PluginCallBack {
    void downloadListFail();

    void updateSuccess(String pluginName);

    void noNeedUpdate(String pluginName);

    void doUpdating(String pluginName);

    void needUpdateApp(String pluginName);

    void updateFail(String pluginName);

    void downloadFail(String pluginName);
}
