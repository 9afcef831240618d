package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.GoldOrderBooking;

public class GoldOrderBookingEvent extends VerifyEvent<GoldOrderBooking> {
}
