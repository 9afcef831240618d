package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.GoldOrderStatus;

public class GoldOrderStatusEvent extends VerifyEvent<GoldOrderStatus> {
}
