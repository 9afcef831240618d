package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.GoldApplyVerifyInfo;

public class GoldApplyVerifyEvent extends VerifyEvent<GoldApplyVerifyInfo> {
}
