package com.bravirel.loans.domain;

import java.io.Serializable;

/**
 * Answer of the order-click report.
 */
public class OrderItemClick implements Serializable {
}
