/*
 * Wraps one string field, push_status, with no logic.
 */
package com.bravirel.app.domain;

public class StartData {
    public String push_status;
}
