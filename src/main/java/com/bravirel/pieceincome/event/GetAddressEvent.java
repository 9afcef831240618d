package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.AddressPiece;

public class GetAddressEvent extends BaseEvent<AddressPiece> {
    public boolean showLoading;
}
