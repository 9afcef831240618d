package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.ProvinceList;

public class PrivinceEvent extends BaseEvent<ProvinceList> {
}
