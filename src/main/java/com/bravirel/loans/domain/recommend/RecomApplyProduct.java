/*
 * Records one recommended product and the state of its application, with the product's base info
 * nested inside. isJinjianProcuct combines the apply status with the nested online flag to decide
 * whether the product counts as an online application.
 */
package com.bravirel.loans.domain.recommend;

import com.bravirel.loans.domain.productdes.ProductJinjianStatus;

public class RecomApplyProduct {
    public String product_id;//推荐产品id
    public String order_id;//该产品申请的order_id
    public String apply_status;//该产品申请状态
    public ProductJinjianStatus product_base_info;
    /**
     * True only when all three hold: base info present, apply_status "1" and online_jinjian "1".
     * The null check comes first so the third test cannot throw; the literal-first equals calls
     * give false on a null status.
     */
    public  boolean isJinjianProcuct(){
        return product_base_info!=null&&
        "1".equals(this.apply_status)&&
                "1".equals(this.product_base_info.online_jinjian);
    }

    @Override
    public String toString() {
        return "RecomApplyProduct{" +
                "product_id='" + product_id + '\'' +
                ", order_id='" + order_id + '\'' +
                ", apply_status='" + apply_status + '\'' +
                ", product_base_info=" + (product_base_info != null ? product_base_info.online_jinjian : null) +
                '}';
    }
}
