package com.bravirel.loans.domain.productdes;

import java.io.Serializable;

/**
 * Banker who answers for a product.
 */
public class Banker implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
