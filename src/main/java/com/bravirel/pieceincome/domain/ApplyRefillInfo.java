package com.bravirel.pieceincome.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The questions of an order that the lender asks to fill in again.
 */
public class ApplyRefillInfo implements Serializable {
    public List<BaseInfo.PieceQask> list;
}
