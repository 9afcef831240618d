/*
 * Turns a parameter map, keyed by name with string-array values, into navigation to one of several
 * verification screens. toVerifyByType parses the first "type" value to an int and switches to a
 * private helper, which copies selected first values into Intent extras under its own extra names
 * and opens a fixed route through SimpleRouter. Several helpers share a route and are told apart
 * by a fixed extra such as "type" or "accounttype". No state is kept between calls.
 */
package com.bravirel.app.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bravirel.android.log.RLog;
import com.bravirel.srouter.api.SimpleRouter;

import java.util.Map;

public class VerifyManager {

    //所有认证方式
    private static final int VERIFY_BANK = 1;
    private static final int VERIFY_OPERATER = 2;
    private static final int VERIFY_ZHIMA = 3;
    private static final int VERIFY_CREDITCARD_EMAIL = 4;
    private static final int VERIFY_CREDIT = 5;
    private static final int VERIFY_FUND = 6;
    private static final int VERIFY_SOCIAL_SECURITY = 7;
    private static final int VERIFY_BASIC_INFO = 8;
    private static final int VERIFY_JD = 9;
    private static final int VERIFY_ALIPAY = 10;
    private static final int VERIFY_TAOBAO = 11;
    private static final int VERIFY_ADDITIONAL_INFO = 12;
    private static final int VERIFY_IDCARD = 13;
    private static final int VERIFY_BANK_CREDITCARD = 14;

    /**
     * 通过type来判断进入哪个认证页面
     */
    public static void toVerifyByType(Context mContext, Map<String, String[]> paramsMap) {
        // A null map only logs, so no screen opens.
        if (paramsMap == null) {
            RLog.log("VerifyManager", "参数为空");
            return;
        }
        // A missing "type" key, an empty array or a non-numeric first value all leave -1, which
        // reaches the default branch and is only logged.
        int type = -1;
        if (paramsMap.containsKey("type")) {
            // When "type" is present, its first element must exist and parse as an int.
            // Otherwise type stays -1 and is logged and ignored below.
            try {
                // A null array under "type" is not among the caught exceptions and would
                // propagate.
                type = Integer.parseInt(paramsMap.get("type")[0]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                type = -1;
            }
        }
        // Example: {"type": ["7"]} gives type 7 and calls toVerifySocialSecurity; {"type": ["15"]}
        // matches no constant and is logged.
        switch (type) {
            case VERIFY_BANK:
                toVerifyBank(mContext, paramsMap);
                break;
            case VERIFY_OPERATER:
                toVerifyOperater(mContext, paramsMap);
                break;
            case VERIFY_ZHIMA:
                toVerifyZhima(mContext, paramsMap);
                break;
            case VERIFY_CREDITCARD_EMAIL:
                toVerifyCRIDITCARDEMAIL(mContext, paramsMap);
                break;
            case VERIFY_CREDIT:
                toVerifyCredit(mContext, paramsMap);
                break;
            case VERIFY_FUND:
                toVerifyFund(mContext, paramsMap);
                break;
            case VERIFY_SOCIAL_SECURITY:
                toVerifySocialSecurity(mContext, paramsMap);
                break;
            case VERIFY_BASIC_INFO:
                toVerifyBasicInfo(mContext, paramsMap);
                break;
            case VERIFY_ALIPAY:
                toVerifyAlipay(mContext, paramsMap);
                break;
            case VERIFY_TAOBAO:
                toVerifyTaobao(mContext, paramsMap);
                break;
            case VERIFY_JD:
                toVerifyJD(mContext, paramsMap);
                break;
            case VERIFY_ADDITIONAL_INFO:
                toVerifyAdditionalInfo(mContext, paramsMap);
                break;
            case VERIFY_IDCARD:
                toVerifyIdcard(mContext, paramsMap);
                break;
            case VERIFY_BANK_CREDITCARD:
                toVerifyBankCreditCard(mContext, paramsMap);
                break;
            default:
                RLog.log("VerifyManager", "传入的type字段错误");
                break;
        }
    }

    //不区分来源，统一返回同一个值
    private static String getApplyFrom(String sourcetype) {
        // The argument is ignored: every helper that sees a "sourceType" key writes this same
        // apply_from value, while without that key no apply_from extra is added.
        return "inside_JPMALL";
    }

    /**
     * 验证银行卡
     */
    private static void toVerifyBank(Context mContext, Map<String, String[]> paramsMap) {
        // Each optional key is copied only when present, reading index 0 without a length check,
        // so a present key must map to a non-empty array; absent keys simply leave the extra
        // unset.
        Intent i = new Intent();
        if (paramsMap.containsKey("orderId")) {
            String order_id = paramsMap.get("orderId")[0];
            i.putExtra("order_id", order_id);
        }
        if (paramsMap.containsKey("productId")) {
            String productId = paramsMap.get("productId")[0];
            i.putExtra("product_id", productId);
        }
        if (paramsMap.containsKey("sourceType")) {//区分来源
            String sourceType = paramsMap.get("sourceType")[0];
            i.putExtra("apply_from", getApplyFrom(sourceType));
        }
        // The route path and the intent's extras make up the whole request; the destination screen
        // reads the extras by the names used here.
        SimpleRouter.getInstance().open(mContext, "/pieceincome/BankList", i);
    }

    /**
     * 验证运营商认证
     */
    private static void toVerifyOperater(final Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        // "mobile" selects the operator flow on the shared CrawlerGuide route, which credit card
        // email ("ec"), Alipay and Taobao also open with their own type values.
        intent.putExtra("type", "mobile");
        if (paramsMap.containsKey("orderId")) {
            String order_id = paramsMap.get("orderId")[0];
            intent.putExtra("order_id", order_id);
        }
        if (paramsMap.containsKey("productId")) {
            String productId = paramsMap.get("productId")[0];
            intent.putExtra("product_id", productId);
        }
        if (paramsMap.containsKey("sourceType")) {//区分来源
            String sourceType = paramsMap.get("sourceType")[0];
            intent.putExtra("apply_from", getApplyFrom(sourceType));
        }
        // name and idNo are renamed to realName and idCard, the extra names this CrawlerGuide
        // family uses.
        if (paramsMap.containsKey("name")) {//姓名
            String name = paramsMap.get("name")[0];
            intent.putExtra("realName", name);
        }
        if (paramsMap.containsKey("idNo")) {//身份证号
            String idNo = paramsMap.get("idNo")[0];
            intent.putExtra("idCard", idNo);
        }
        SimpleRouter.getInstance().open(mContext, "/pieceincome/CrawlerGuide", intent);
    }

    /**
     * 验证芝麻分
     */
    private static void toVerifyZhima(Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        // This reads "idNO" with a capital O, unlike the "idNo" key used by the CrawlerGuide
        // helpers, so a map holding only "idNo" leaves id_card unset here; the extras here are
        // id_card and user_name rather than idCard and realName.
        if (paramsMap.containsKey("idNO")) {
            String idNo = paramsMap.get("idNO")[0];
            intent.putExtra("id_card", idNo);
        }
        if (paramsMap.containsKey("name")) {
            String name = paramsMap.get("name")[0];
            intent.putExtra("user_name", name);
        }
        if (paramsMap.containsKey("productId")) {
            String productId = paramsMap.get("productId")[0];
            intent.putExtra("product_id", productId);
        }
        if (paramsMap.containsKey("orderId")) {
            String order_id = paramsMap.get("orderId")[0];
            intent.putExtra("order_id", order_id);
        }
        if (paramsMap.containsKey("sourceType")) {//区分来源
            String sourceType = paramsMap.get("sourceType")[0];
            intent.putExtra("apply_from", getApplyFrom(sourceType));
        }
        SimpleRouter.getInstance().open(mContext, "/pieceincome/ZhiMaForm", intent);
    }

    /**
     * 信用卡邮箱
     */
    private static void toVerifyCRIDITCARDEMAIL(Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        // Unlike the other CrawlerGuide helpers, this one does not read orderId.
        intent.putExtra("type", "ec");
        if (paramsMap.containsKey("productId")) {
            String productId = paramsMap.get("productId")[0];
            intent.putExtra("product_id", productId);
        }
        if (paramsMap.containsKey("sourceType")) {//区分来源
            String sourceType = paramsMap.get("sourceType")[0];
            intent.putExtra("apply_from", getApplyFrom(sourceType));
        }
        if (paramsMap.containsKey("name")) {//姓名
            String name = paramsMap.get("name")[0];
            intent.putExtra("realName", name);
        }
        if (paramsMap.containsKey("idNo")) {//身份证号
            String idNo = paramsMap.get("idNo")[0];
            intent.putExtra("idCard", idNo);
        }
        SimpleRouter.getInstance().open(mContext, "/pieceincome/CrawlerGuide", intent);
    }

    /**
     * 央行征信
     */
    private static void toVerifyCredit(Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        // Credit, social security and fund all open the same XSGAccountCheck route and differ only
        // by accounttype (3, 2, 1); none of the three reads paramsMap.
        intent.putExtra("accounttype", 3);
        intent.putExtra("is_loan", true);
        SimpleRouter.getInstance().open(mContext, "/Credit/XSGAccountCheck", intent);
    }

    /**
     * 验证社保
     */
    private static void toVerifySocialSecurity(Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        intent.putExtra("accounttype", 2);
        intent.putExtra("is_loan", true);
        SimpleRouter.getInstance().open(mContext, "/Credit/XSGAccountCheck", intent);
    }

    /**
     * 验证公积金
     */
    private static void toVerifyFund(Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        intent.putExtra("accounttype", 1);
        intent.putExtra("is_loan", true);
        SimpleRouter.getInstance().open(mContext, "/Credit/XSGAccountCheck", intent);
    }

    /**
     * 验证基本资料
     */
    private static void toVerifyBasicInfo(Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        if (paramsMap.containsKey("productId")) {
            String productId = paramsMap.get("productId")[0];
            intent.putExtra("product_id", productId);
        }
        if (paramsMap.containsKey("orderId")) {//订单ID
            String order_id = paramsMap.get("orderId")[0];
            intent.putExtra("order_id", order_id);
        }
        if (paramsMap.containsKey("sourceType")) {//区分来源
            String sourceType = paramsMap.get("sourceType")[0];
            intent.putExtra("apply_from", getApplyFrom(sourceType));
        }
        SimpleRouter.getInstance().open(mContext, "/pieceincome/GoldVerifyBaseInfo", intent);
    }

    /**
     * 验证京东
     */
    private static void toVerifyJD(final Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        if (paramsMap.containsKey("productId")) {
            String productId = paramsMap.get("productId")[0];
            intent.putExtra("product_id", productId);
        }
        if (paramsMap.containsKey("orderId")) {//订单ID
            String order_id = paramsMap.get("orderId")[0];
            // JD, Alipay and Taobao pass the order id as intent_extra_order_id instead of
            // order_id, so the key changes with the destination screen.
            intent.putExtra("intent_extra_order_id", order_id);
        }
        if (paramsMap.containsKey("sourceType")) {//区分来源
            String sourceType = paramsMap.get("sourceType")[0];
            intent.putExtra("apply_from", getApplyFrom(sourceType));
        }
        SimpleRouter.getInstance().open(mContext, "/pieceincome/jdverify", intent);
    }

    /**
     * 验证支付宝
     */
    private static void toVerifyAlipay(final Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        intent.putExtra("type", "alipay");
        if (paramsMap.containsKey("productId")) {
            String productId = paramsMap.get("productId")[0];
            intent.putExtra("product_id", productId);
        }
        if (paramsMap.containsKey("orderId")) {//订单ID
            String order_id = paramsMap.get("orderId")[0];
            intent.putExtra("intent_extra_order_id", order_id);
        }
        if (paramsMap.containsKey("sourceType")) {//区分来源
            String sourceType = paramsMap.get("sourceType")[0];
            intent.putExtra("apply_from", getApplyFrom(sourceType));
        }
        if (paramsMap.containsKey("name")) {//姓名
            String name = paramsMap.get("name")[0];
            intent.putExtra("realName", name);
        }
        if (paramsMap.containsKey("idNo")) {//身份证号
            String idNo = paramsMap.get("idNo")[0];
            intent.putExtra("idCard", idNo);
        }
        SimpleRouter.getInstance().open(mContext, "/pieceincome/CrawlerGuide", intent);
    }

    /**
     * 验证淘宝
     */
    private static void toVerifyTaobao(final Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        intent.putExtra("type", "taobao");
        if (paramsMap.containsKey("productId")) {
            String productId = paramsMap.get("productId")[0];
            intent.putExtra("product_id", productId);
        }
        if (paramsMap.containsKey("orderId")) {//订单ID
            String order_id = paramsMap.get("orderId")[0];
            intent.putExtra("intent_extra_order_id", order_id);
        }
        if (paramsMap.containsKey("sourceType")) {//区分来源
            String sourceType = paramsMap.get("sourceType")[0];
            intent.putExtra("apply_from", getApplyFrom(sourceType));
        }
        if (paramsMap.containsKey("name")) {//姓名
            String name = paramsMap.get("name")[0];
            intent.putExtra("realName", name);
        }
        if (paramsMap.containsKey("idNo")) {//身份证号
            String idNo = paramsMap.get("idNo")[0];
            intent.putExtra("idCard", idNo);
        }
        SimpleRouter.getInstance().open(mContext, "/pieceincome/CrawlerGuide", intent);
    }

    /**
     * 验证附加资料
     */
    private static void toVerifyAdditionalInfo(Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        if (paramsMap.containsKey("productId")) {
            String productId = paramsMap.get("productId")[0];
            intent.putExtra("product_id", productId);
        }
        if (paramsMap.containsKey("orderId")) {//订单ID
            String order_id = paramsMap.get("orderId")[0];
            intent.putExtra("order_id", order_id);
        }
        if (paramsMap.containsKey("sourceType")) {//区分来源
            String sourceType = paramsMap.get("sourceType")[0];
            intent.putExtra("apply_from", getApplyFrom(sourceType));
        }
        SimpleRouter.getInstance().open(mContext, "/pieceincome/AddApplyInfo", intent);
    }

    /**
     * 信用卡网银验证
     */
    private static void toVerifyBankCreditCard(Context mContext, Map<String, String[]> paramsMap) {
        // Opens the route with an empty Intent; paramsMap is not read.
        SimpleRouter.getInstance().open(mContext, "/pieceincome/CreditNetBankVerify", new Intent());
    }

    /**
     * 验证身份证
     */
    private static void toVerifyIdcard(Context mContext, Map<String, String[]> paramsMap) {
        Intent intent = new Intent();
        // The bundle carries only the photo array and is merged into the intent just before
        // opening.
        Bundle bundle = new Bundle();
        // These item ids and item_type are fixed values, independent of paramsMap.
        intent.putExtra("item_id_front", "682");
        intent.putExtra("item_id_back", "683");
        intent.putExtra("item_id_face", "857");
        intent.putExtra("item_type", 1);
        if (paramsMap.containsKey("productId")) {
            String productId = paramsMap.get("productId")[0];
            intent.putExtra("product_id", productId);
        }
        if (paramsMap.containsKey("orderId")) {//订单ID
            String order_id = paramsMap.get("orderId")[0];
            intent.putExtra("order_id", order_id);
        }
        if (paramsMap.containsKey("sourceType")) {//区分来源
            String sourceType = paramsMap.get("sourceType")[0];
            intent.putExtra("apply_from", getApplyFrom(sourceType));
        }
        // Splitting on commas turns "a,b" into ["a", "b"]; an empty string still yields a
        // one-element array [""], so it passes the null check below.
        String[] photo_array = null;
        if (paramsMap.containsKey("verifyPictures")) {
            String verifyPictures = paramsMap.get("verifyPictures")[0];
            photo_array = verifyPictures.split(",");
        }
        // Without verifyPictures the method returns after building the extras, so the IDCard
        // screen is never opened.
        if (photo_array == null) {
            RLog.log("VerifyManager", "图片id为空");
            return;
        }
        bundle.putStringArray("photo_arr", photo_array);
        // putExtras copies the bundle's entries into the intent, so photo_arr is read by its key
        // like any other extra.
        intent.putExtras(bundle);
        SimpleRouter.getInstance().open(mContext, "/pieceincome/IDCard", intent);
    }
}
