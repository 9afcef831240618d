package com.bravirel.loans.domain.productdes;

import java.io.Serializable;

/**
 * Whether a product takes its application online.
 */
public class ProductJinjianStatus implements Serializable {
    public String online_jinjian;
}
