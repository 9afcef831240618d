package com.bravirel.pieceincome.event;

public class CheckTaojinApplyEvent extends VerifyEvent<Object> {
}
