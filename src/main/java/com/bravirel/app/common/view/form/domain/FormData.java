/*
 * Empty holder type with two empty nested static classes, FormNext and FormRu.
 */
package com.bravirel.app.common.view.form.domain;

public class FormData {

    public static class FormNext {

    }

    public static class FormRu {


    }
}
