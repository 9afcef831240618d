/*
 * Response holder with a single url field.
 */
package com.bravirel.app.common.domain;

public class SesameForm {
    public String url;
}
