package com.bravirel.apm.log;

/**
 * One record on its way to WriteHandler. Instances are pooled by Logger.
 */
class LogMessage {
    int type;
    String message;
    Object[] params;
    Throwable throwable;
    int reportType;
    int netType;
    int maxLogSize;
}
