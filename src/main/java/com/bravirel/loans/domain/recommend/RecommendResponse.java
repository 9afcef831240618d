/*
 * Top-level recommendation response: the base product info, the products already applied for, the
 * recommended lists inside RecommendProducts, a limit card, quiz groups, and display flags kept as
 * strings. Only recommend and quiz_group are reached through accessors; the other fields are
 * public.
 */
package com.bravirel.loans.domain.recommend;

import com.bravirel.loans.domain.apply.ApplyLimitCard;
import com.bravirel.loans.domain.apply.QuizGroup;
import com.bravirel.loans.domain.productdes.ProductJinjianStatus;

import java.util.List;

public class RecommendResponse {
	public ProductJinjianStatus product_base_info;
	public List<RecomApplyProduct> apply_products;
	public String product_number_type;//推荐产品数量
	public String product_list_type;//推荐页面sdk类型
	public String goto_url;
	public String show_dialog;//0=不显示；1=显示
	public String desc_title;
	public String pre_booking;//预约提额
	public String desc;	//产品的描述
	public String default_select;		// 0不默认选中，1默认选中
	public String mult_select;//推荐列表是否可以多选  0 不可以，1 可以
	public String image_tag;//机构角标
	public String str_order_id;

	/**
	 * Prints only quiz_group, so the recommendation and the apply_products data never appear in
	 * log output. The field is declared further down, which Java allows inside methods.
	 */
	@Override
	public String toString() {
		return "Quiz [quiz_group=" + quiz_group + "]";
	}

	public ApplyLimitCard limit_card;

	/**
	 * Private, unlike most fields here, so it is reached through getRecommend and setRecommend; it
	 * holds the product lists and the fallback groups.
	 */
	private RecommendProducts recommend;
    public String show_disney_type;
    public RecommendProducts getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendProducts recommend) {
        this.recommend = recommend;
    }

	public List<QuizGroup> quiz_group;

	public List<QuizGroup> getQuiz_group() {
		return quiz_group;
	}

	public void setQuiz_group(List<QuizGroup> quiz_group) {
		this.quiz_group = quiz_group;
	}

}
