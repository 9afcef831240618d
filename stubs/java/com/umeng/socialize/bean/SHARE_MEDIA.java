/*
 * STAND-IN for the Umeng social share SDK's platform list (com.umeng.socialize): the platforms
 * the app offers; see ShareAction.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS
}
