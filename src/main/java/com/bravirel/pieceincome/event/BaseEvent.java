package com.bravirel.pieceincome.event;

/**
 * Result of a controller request: serverCode is ServerCode.SUCCESS only when the request
 * succeeded and data is filled; otherwise serverMsg tells why.
 */
public class BaseEvent<T> {
    public int serverCode = -1;
    public String serverMsg;
    public T data;
}
