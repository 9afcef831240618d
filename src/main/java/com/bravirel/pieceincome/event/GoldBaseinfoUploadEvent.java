package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.GoldAccountInfo;

public class GoldBaseinfoUploadEvent extends BaseEvent<GoldAccountInfo> {
}
