package com.bravirel.pieceincome.domain;

import java.io.Serializable;

public class GoudCloudBaseInfoData implements Serializable {

    public static class ContractInfo implements Serializable {
    }
}
