package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.GoldApplyVerifyInfo;

public class GoldApplyAddNotifyEvent extends VerifyEvent<GoldApplyVerifyInfo> {
}
