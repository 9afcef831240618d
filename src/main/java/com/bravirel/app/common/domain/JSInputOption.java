package com.bravirel.app.common.domain;

/** A script that the web screen runs in its page. */
public class JSInputOption {
    public String js;
}
