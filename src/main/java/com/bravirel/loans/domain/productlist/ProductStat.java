package com.bravirel.loans.domain.productlist;

import java.io.Serializable;

/**
 * Counters of a product list page.
 */
public class ProductStat implements Serializable {
}
