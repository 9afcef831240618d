/*
 * Groups a product's detail data for display: product info, bank, banker, calculator result,
 * success case, recommendations and Q&A, plus scroll-bar and overplus strings. The private parts
 * go through getters and setters. show_overplus and scroll_bar_message are public and can also be
 * reached through getShowOverplus/setShowOverplus and getScrollMessage/setScrollMessage, whose
 * names differ from the fields. scroll_bar has no accessor.
 */
package com.bravirel.loans.domain.productdes;

import com.bravirel.loans.domain.recommend.RecommendProducts;

import java.util.List;
import java.util.Map;

public class ProductDes {
    //其他费用
    private String otherFees;
    //担保方式  
    private Map<String, String> arrGuaranteeType;
    //产品信息
    private ProductInfo product_info;
    //银行信息
    private BankInfo bank_info;
    //银行经理
    private Banker banker;
    //计算器
    private CalInfo calInfo;
    //成功案例
    private SuccessCase success_case;
	//相关推荐
    private RecommendProducts recommend;    
    //常见问题
    private List<ProductQa> product_qa;
    /**
     * Public and also wrapped by getShowOverplus and setShowOverplus; both routes touch the same
     * field.
     */
    public String show_overplus;
    //滚动提示的文字
    public String scroll_bar_message;
    //滚动提示
    public String scroll_bar;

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
     * Returns the stored map itself, not a copy.
     */
    public Map<String, String> getArrGuaranteeType() {
        return arrGuaranteeType;
    }

    public void setArrGuaranteeType(Map<String, String> arrGuaranteeType) {
        this.arrGuaranteeType = arrGuaranteeType;
    }

    public ProductInfo getProduct_info() {
        return product_info;
    }

    public void setProduct_info(ProductInfo product_info) {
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
    
    public String getShowOverplus() {
        return show_overplus;
    }

    public void setShowOverplus(String showOverplus) {
    	this.show_overplus = showOverplus;
    }
    
    /**
     * Reads scroll_bar_message, not scroll_bar; the two are separate fields.
     */
    public String getScrollMessage() {
        return scroll_bar_message;
    }

    public void setScrollMessage(String mScrollMessage) {
        this.scroll_bar_message = mScrollMessage;
    }

    /**
     * Nothing in this class assigns product_qa, and only this getter exists for it.
     */
    public List<ProductQa> getProduct_qa() {
		return product_qa;
	}

	/**
	 * Prints the same parts as PersonProductDes.toString, leaving out recommend, product_qa and
	 * the public display strings.
	 */
	@Override
    public String toString() {
        return "ProductDes [otherFees=" + otherFees + ", arrGuaranteeType=" + arrGuaranteeType + ", product_info="
                + product_info + ", bank_info=" + bank_info + ", banker=" + banker + ", calInfo=" + calInfo
                + ", success_case=" + success_case + "]";
    }

}
