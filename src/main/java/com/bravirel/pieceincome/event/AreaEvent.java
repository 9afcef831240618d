package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.Province;

import java.util.List;

public class AreaEvent extends BaseEvent<List<Province>> {
}
