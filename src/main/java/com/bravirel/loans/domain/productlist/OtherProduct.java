package com.bravirel.loans.domain.productlist;

import com.bravirel.app.common.domain.Product;

/**
 * A product of another lender in a product list; its str_id tells which one.
 */
public class OtherProduct extends Product {
}
