package com.bravirel.loans.domain.productdes;

import java.io.Serializable;

/**
 * Lender of a product.
 */
public class BankInfo implements Serializable {
    private String org_name;
    private String logo_icon_image_name;

    public String getOrg_name() {
        return org_name;
    }

    public String getLogo_icon_image_name() {
        return logo_icon_image_name;
    }
}
