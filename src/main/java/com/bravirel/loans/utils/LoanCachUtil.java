/*
 * Saves and reads the loan amount and term as strings in SharePManager under the keys "loanlimit"
 * and "loanterm"; each getter returns the last saved value.
 */
package com.bravirel.loans.utils;

import android.text.TextUtils;

import com.bravirel.app.common.cache.SharePManager;

/**
 * 贷款业务SharePManager缓存管理工具类
 * 统一管理贷款相关的SharePManager操作
 */
public class LoanCachUtil {

    /**
     * 保存贷款信息到SharePManager
     * @param loanLimit 贷款额度
     * @param loanTerm 贷款期限
     */
    public static void saveLoanInfo(String loanLimit, String loanTerm) {
        // Empty or null input is skipped and never overwrites a saved value. For example,
        // saveLoanInfo("5", "") updates only the limit.
        if (!TextUtils.isEmpty(loanLimit)) {
            SharePManager.getInstance().putString("loanlimit", loanLimit);
        }
        if (!TextUtils.isEmpty(loanTerm)) {
            SharePManager.getInstance().putString("loanterm", loanTerm);
        }
    }

    /**
     * 获取贷款额度
     * @return 贷款额度
     */
    public static String getLoanLimit() {
        return SharePManager.getInstance().getString("loanlimit");
    }

    /**
     * 获取贷款期限
     * @return 贷款期限
     */
    public static String getLoanTerm() {
        return SharePManager.getInstance().getString("loanterm");
    }

}
