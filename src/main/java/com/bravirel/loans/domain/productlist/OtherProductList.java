package com.bravirel.loans.domain.productlist;

import com.bravirel.loans.domain.ResponseData;

import java.util.List;

/**
 * Products of other lenders shown when the search has too few standard ones.
 */
public class OtherProductList extends ResponseData {
    public List<OtherProduct> product_list;
}
