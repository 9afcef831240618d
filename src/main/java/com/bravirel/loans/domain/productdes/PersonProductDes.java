/*
 * Groups the detail data for a product: product info, bank, banker, calculator result, success
 * case, recommendations and Q&A, plus scroll-bar and overplus display strings. Most parts sit
 * behind getters and setters, while the display strings are public fields with no accessors. The
 * shape matches ProductDes, except that product_info is a PersonProductInfo.
 */
package com.bravirel.loans.domain.productdes;

import com.bravirel.loans.domain.recommend.RecommendProducts;

import java.util.List;
import java.util.Map;

public class PersonProductDes {
    private String otherFees;

    private Map<String, String> arrGuaranteeType;

    private PersonProductInfo product_info;

    private BankInfo bank_info;
    private Banker banker;
    private CalInfo calInfo;
    private SuccessCase success_case;

    private RecommendProducts recommend;

    /**
     * Nothing in this class assigns product_qa, and it has only a getter.
     */
    private List<ProductQa> product_qa;

    //滚动提示
    public String scroll_bar;
    //滚动提示的文字
    public String scroll_bar_message;
    public String show_overplus;

    public RecommendProducts getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendProducts recommend) {
        this.recommend = recommend;
    }


    public String getOtherFees() {
        return otherFees;
    }

    public void setOtherFees(String otherFees) {
        this.otherFees = otherFees;
    }

    /**
     * Returns the stored map itself, so a caller that changes it changes this object.
     */
    public Map<String, String> getArrGuaranteeType() {
        return arrGuaranteeType;
    }

    public void setArrGuaranteeType(Map<String, String> arrGuaranteeType) {
        this.arrGuaranteeType = arrGuaranteeType;
    }

    public PersonProductInfo getProduct_info() {
        return product_info;
    }

    public void setProduct_info(PersonProductInfo product_info) {
        this.product_info = product_info;
    }

    public BankInfo getBank_info() {
        return bank_info;
    }

    public void setBank_info(BankInfo bank_info) {
        this.bank_info = bank_info;
    }

    public Banker getBanker() {
        return banker;
    }

    public void setBanker(Banker banker) {
        this.banker = banker;
    }

    public CalInfo getCalInfo() {
        return calInfo;
    }

    public void setCalInfo(CalInfo calInfo) {
        this.calInfo = calInfo;
    }

    public SuccessCase getSuccess_case() {
        return success_case;
    }

    public void setSuccess_case(SuccessCase success_case) {
        this.success_case = success_case;
    }

    public List<ProductQa> getProduct_qa() {
        return product_qa;
    }

    /**
     * Leaves out recommend, product_qa and the public display strings, and labels itself
     * ProductDes; the map and the nested objects print through their own toString.
     */
    @Override
    public String toString() {
        return "ProductDes [otherFees=" + otherFees + ", arrGuaranteeType=" + arrGuaranteeType + ", product_info="
                + product_info + ", bank_info=" + bank_info + ", banker=" + banker + ", calInfo=" + calInfo
                + ", success_case=" + success_case + "]";
    }

}
