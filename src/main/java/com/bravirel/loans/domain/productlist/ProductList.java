package com.bravirel.loans.domain.productlist;

import com.bravirel.app.common.domain.Product;
import com.bravirel.loans.domain.ResponseData;

import java.io.Serializable;
import java.util.List;

/**
 * A page of loan products.
 */
public class ProductList extends ResponseData {
    public List<Product> product_list;

    public List<Product> getProduct_list() {
        return product_list;
    }

    public static class TaojinyunProduct implements Serializable {
        public String title;
        public String loan_limit;
        public String loan_cycle;
        public String desc;
        public String icon_url;
    }
}
