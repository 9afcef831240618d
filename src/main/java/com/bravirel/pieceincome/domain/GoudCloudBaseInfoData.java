package com.bravirel.pieceincome.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The applicant's basic information: its questions in groups.
 */
public class GoudCloudBaseInfoData implements Serializable {
    public List<BaseInfo> list;

    public static class ContractInfo implements Serializable {
    }
}
