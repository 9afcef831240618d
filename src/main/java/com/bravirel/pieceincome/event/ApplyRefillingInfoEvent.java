package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.ApplyRefillInfo;

public class ApplyRefillingInfoEvent extends BaseEvent<ApplyRefillInfo> {
}
