/*
 * Serializable holder for a social-insurance query result: the query time, query count, amount
 * unit and covered months as strings, plus insure_list with one InsureList per insured product,
 * giving its name, category, start and end dates, contribution base and company.
 */
package com.bravirel.app.credit_fund_insure.domain;

import java.io.Serializable;
import java.util.List;

public class InsureListData implements Serializable{
	public String instanceSelectDate;//- 查询时间
	public String instanceNumber;//- 查询次数
	public String unit;//金额单位：十、百、千、万、十万、百万、千万、亿
	public String instanceMonths;//- 参保月份
	public List<InsureList> insure_list;

	/**
	 * A non-static inner class, so each InsureList instance is tied to an enclosing InsureListData
	 * and cannot be created without one.
	 */
	public class InsureList implements Serializable{
		public String bd_name;//- 产品名称
		public String bd_category;//- 险种
		public String bd_effective_date;//- 参保时间
		public String bd_cost;//- 缴费基数
		public String bd_end_date;//- 结束时间
		public String company_name;//- 公司名称
		public String company_code;//- 公司代码
		public String bd_id;//- 产品id
		public String is_new;
		public String company_icon_url;
	}

}
