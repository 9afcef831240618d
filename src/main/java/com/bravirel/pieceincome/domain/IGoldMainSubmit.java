/*
 * Callback contract for a detail submit screen: toggle the submit button, log status, take
 * contract info and report each upload result by var_name.
 */
package com.bravirel.pieceincome.domain;

import java.util.List;

/**
 * 提交详细信息
 *
 */
public interface IGoldMainSubmit {
    public void setSubmitBtnable(boolean isEnable);
    public void logBasicInfoStatus(String userData);
    public void setContractInfo(List<GoudCloudBaseInfoData.ContractInfo> info);
    public void uploadBaseInfoSuccess(String var_name, String isSuccess);
}
