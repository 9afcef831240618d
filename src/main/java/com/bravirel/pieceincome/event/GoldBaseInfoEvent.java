package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.GoudCloudBaseInfoData;

public class GoldBaseInfoEvent extends BaseEvent<GoudCloudBaseInfoData> {
}
