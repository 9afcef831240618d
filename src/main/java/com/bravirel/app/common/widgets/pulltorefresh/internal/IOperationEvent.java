package com.bravirel.app.common.widgets.pulltorefresh.internal;

/**
 * Work to run once a pull-to-refresh list has closed its loading header or footer.
 */
public interface IOperationEvent {
    void onOperate();
}
