/*
 * Maps each verification kind to a fixed code string read through getCode(). Some codes differ
 * from the constant name, for example SB is "ss" and ZX is "ci", so name() is not the code.
 */
package com.bravirel.pieceincome.domain;

public enum VerifyCode {

    IBANK("ibank"),MOBILE("mobile"),ZHIMA("zhima"),EC("ec"),SB("ss"), GJJ("gjj"),
    ZX("ci"),BASICINFO("basic_info"),
    ADDINFO("add_info"),ALIPAY("alipay"),IDCARD("idcard"),BANKIMAGE("bankimage"),
    JD("jd"),ZHENXIN("zx"),INSURE("insure"),FUND("fund"),ICREDIT("icredit"),TAOBAO("taobao"),CONTACT("contact"),;

    public String code;

    private VerifyCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
