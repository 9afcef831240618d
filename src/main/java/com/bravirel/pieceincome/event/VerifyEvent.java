package com.bravirel.pieceincome.event;

/**
 * Result of a VerifyInfoControl request: code is ServerCode.SUCCESS only on success; msg carries
 * the server's message on failure.
 */
public class VerifyEvent<T> {
    public int code = -1;
    public String msg;
    public T data;
}
