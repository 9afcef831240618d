package com.bravirel.loans.domain;

import java.io.Serializable;

/**
 * Common part of the loans responses: the page to open after the call, when the server gives one.
 */
public class ResponseData implements Serializable {
    public String goto_url;
}
