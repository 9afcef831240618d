/*
 * Serializable model of a combined credit-index response, holding one field per card the screen
 * can show: credit summary, report entries, loan and credit-card recommendations, phone operator,
 * income, consumption, housing fund, social insurance, third-party scores and blacklist. Each card
 * is its own nested class of mostly String fields. Status and flag codes arrive as strings, and a
 * few helper methods turn specific codes into booleans by comparing them with "1" or "2".
 * insureSupport and fundSupport read the nested unify block and give false whenever that block or
 * its flag is missing.
 */
package com.bravirel.app.credit_fund_insure.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class UnifyIndex implements Serializable {
	/**
	 * One entry per report card in the list, each carrying its own account_status, corner-mark
	 * flag and score as strings.
	 */
	public List<ReprotListItem>report_entry_list;
    public Rec_daikuan_data rec_daikuan_data;
	public CreditCard_entry creditcard_entry_new;
	public Credit_wallet credit_wallet;
	public Ryh_entry ryh_entry;
	public Top_info_new top_info_new;
	public String new_style;
	/**
	 * Filled independently of ryh_entry; the two hold different shapes, a banner with a page link
	 * versus a full quota card.
	 */
	public Ryh_data_new ryh_data_new;
	public Unify unify;

	public TopInfo top_info;
	public Accountinfo account_info; //账号信息
	public Mobile mobile; //手机运营商
	public EvaluateInfo evaluating;

	public CreditCardEntry creditcard_entry;    //信用卡办卡入口
	public CreditCard_entryB creditcard_entry_recommond;
	public Income income;               //月收入评估
	public Consumption consumption;     //消费记录
	public List<xinyongreportitem>slideData;
	public Zx zx;

	public Fund fund;         // 公积金报告
	public Insure insure;     // 社保报告
	public Alipay alipay;     // 支付宝

	public Sesame sesame;     // 芝麻信用
	public Taojinyun tjy_entry;
	public List<creditItem>product_entry;

	public BlackAccount black;
	/**
	 * True only when unify exists and insure_support is exactly "1". For example, a null unify, a
	 * null or empty flag, or "0" all give false.
	 */
	public boolean insureSupport() {
		return unify!=null&&!TextUtils.isEmpty(unify.insure_support)?"1".equals(unify.insure_support):false;
	}
	/**
	 * Same rule as insureSupport, applied to fund_support: only the string "1" gives true.
	 */
	public boolean fundSupport() {
		return unify!=null&&!TextUtils.isEmpty(unify.fund_support)?"1".equals(unify.fund_support):false;
	}
	/**
	 * This class and the following ones up to CreditCard_entryB are non-static inner classes, so
	 * constructing one needs an enclosing UnifyIndex instance. The classes from TopInfo onward are
	 * static nested classes and do not.
	 */
	public class reportitem implements Serializable{
		public String type;
		public String status;
		public String text;
	}
	public class Daikuan_data implements  Serializable{
		public List<daikuanDataItem>list;
		public String recommend_text;
	}
	public class daikuanDataItem implements  Serializable{
		public String loan_quota_max;
		public String product_name;
		public String loan_quota_max_desc;
		public String success_ratio;
		public String loan_succ_time;
		public String product_id;
		public String btn_text;
		public String type; //1 信用白条, 2:信用消费卡 3:信用白条一个页面选取最大额度
		public String product_status;//1 去申请，2过期了，不可申请,3还款期
		public String success_ratio_title;
		/**
		 * Nested product block; its own report_list reuses the reportitem shape with type, status
		 * and text.
		 */
		public RhyProduct ryh_data;
		public List<reportitem>report_list;

	}
	public class Top_info_new implements  Serializable{
		public List<creditItem>credit;
		public String tip;
		public String grade;
		public String desc;
		public String title;
		public String update_time;
	}
	public class creditItem implements  Serializable{
		public String hint;
		public String icon;
		public String desc;
		public String jump_type;//jump_type:  1拨打电话	2拉起app3，切换到对应tab，4 不跳转页面
		public String title;
	}
	public class xinyongreportitem implements  Serializable{
		public String account_status;
		public String hint;
		public String imageUrl;
		public String title;
		public String type;
	}
	public class Ryh_entry implements  Serializable{
		public String banner_pic_url;
		public String page_url;
	}
	public class Credit_wallet implements  Serializable{
		public String btn_left;
		public String quota_desc;
		public String btn_right;
		public String quota;
	}
	public class Ryh_data_new implements  Serializable{

		public String icon;
		public String btn_url;
		public String btn_text;
		public String title;
		public String top_title;
		public String quato_desc;
		public String quato;
		public String bottom_text;
	}
	public class CreditCard_entry implements  Serializable{
		public String btn_text; // 按钮文案
		public String card_desc;
		public String card_title;
		public String icon;
		public String jump_url;
		public String top_title;
		public String type;
	}
	public class Rec_daikuan_data implements  Serializable{
		public Daikuan_data daikuan_data;
		public Guide_data guide_data;
		public String top_title;
	}
	public class Guide_data implements  Serializable {
		public String icon;
		public String desc_1;
		public String desc_2;
		public String btn_text;
	}
	public class CreditCard_entryB implements  Serializable{

		public String top_title;
		public String card_id_md5;
		public String card_recommand;
		public String card_title;
		public String icon;
		public String jump_url;
		public String range;
		public String type;
	}

	/**
	 * Static nested class holding the older credit summary: a grade, a grade description, a list
	 * of title and description pairs, and a Credit_Info with rank and privilege blocks.
	 */
	public static class TopInfo implements Serializable{
		public String grade_desc; //信用描述
		public String grade;      //信用评估
		public List<CreditInfoList> credit_info_list; //信用列表
		public String complete_hint;  //完成描述
		public Credit_Info credit_info;
	}

	public static class Credit_Info implements Serializable{
		public Credit_Rank credit_rank;  //信用等级
		public Rank_Privilege rank_privilege; //vip描述
	}

	public static class Credit_Rank implements Serializable{
		public String title;
		public String desc;
		public String url;
		public String btn_url;
	}
	public static class Rank_Privilege implements Serializable{
		public String title;
		public String desc;
		public String unlock_desc;
		public String unlock_redpoint;
	}

	public static class CreditCardEntry implements Serializable{
		public String bottom_text;
		public String card_id_md5;
		public String card_image;
		public String desc1;
		public String desc2;
		public String title;
		public String top_title;
	}

	public static class CreditInfoList implements Serializable{
		public String title;
		public String desc;
	}

	/**
	 * user_list holds one account per linked identity, each with real_name and id_card strings;
	 * has_diff is kept as an uninterpreted string.
	 */
	public static class Accountinfo implements  Serializable{
		public List<account>user_list;
		public String has_diff;
		public static class account implements Serializable{
			public String type;
			public String tag;
			public String account_id;
			public String account_status;
			public String real_name;
			public String id_card;
		}
	}



	/**
	 * 手机运营商
	 */
	public static class Mobile  implements  Serializable{
		public String title;
		public String hint;
		public String account_status;
		public String color;
	}
	// 消费
	public static class Consumption implements Serializable{
		public String title;
		public String hint;
		public String account_status;
		public String color;
	}
	// 收入
	public static class Income implements Serializable{
		public String title;
		public String hint;
		public String account_status;
		public String color;
	}
	public static class Composition implements Serializable{
		/**
		 * Only account_status "1" or "2" counts as available; null or any other code gives false.
		 * This is the same test Sesame.isLoginAccount uses.
		 */
		public boolean dataAvailable(){
			return "1".equals(account_status)||"2".equals(account_status);
		}
		public String account_status;
		public String type;
		public String tag;
		public String score;
		public String rate;
	}

	/**
	 * 黑名单
	 */
	public static class BlackAccount implements Serializable{
		public String blacklist_status; //0 正常名单 1中间名单 2黑名单
		public String title;
		public String hint; //提示
		public String color;
		public String account_status;
	}
	public static class EvaluateInfo implements Serializable{
		public String top_title;
		public List<EvaluateInfoItem>list;
		public String title;
	}

	public static class EvaluateInfoItem implements Serializable{
		public String type;
		public String desc;
		public String title;
		public String action_type;
	}

	public static  class Creditlife implements Serializable{
		public String type;
		public String tag;
		public String detail;
		public String title;
	}

	public static class Zx implements Serializable{
		public String title;
		public String grade_info;
		public String hint;
		public String account_status;
		public String score;
		public String login_name;
		public String date;
	}
	// 信用分和性别年龄系数等
	public static class Unify implements Serializable{
		public String grade; // 信用
		public String fund_support; // 1 支持公积金
		public String score; // 信用分
		public String insure_support; // 1 支持社保
		public List<CreditDetailInfo> credit_life_info;
		public static class CreditDetailInfo implements Serializable{
			public String type;
			public String tag;
			public String score;
		}
		public static  class OnlineStatus implements Serializable{
			public String status;
			public String msg;
		}
	}
	/**芝麻信用 */
	public static class Sesame implements Serializable{
		public String title;
		public String score;
		public String hint;
		public String grade_info; //等级描述
		public String account_status;
		public String is_new;
		public String date;

		/**
		 * Only is_new equal to "1" gives true; null gives false because the call is made on the
		 * literal.
		 */
		public boolean isNew() {
           return "1".equals(is_new);
		}
		/**
		 * Status "1" or "2" means an account is linked; any other value, including null, gives
		 * false.
		 */
		public boolean isLoginAccount(){
		   return "1".equals(account_status)||"2".equals(account_status);
		}
	}
	/**公积金*/
	public static class  Fund implements Serializable{
		public String title;
		public String asset_title;
		public String hint;
		public String account_status;
		public String is_new;
		/**
		 * Each FundFlow pairs a month string with an amount string; nothing here parses or orders
		 * them.
		 */
		public List<FundFlow>flow;
		public String account_id;
		public String date;
		public String asset_value;

		/**
		 * Same "1" test as Sesame.isNew, applied to this fund block.
		 */
		public boolean isNew() {
			return "1".equals(is_new);
		}
		public static class FundFlow implements Serializable{
			public String month;
			public String month_rmb;

		}
	}
	/**社保 */
	public static class Insure implements Serializable{
		public String title;
		public String account_id;
		public String hint;
		public String account_status;
		public String is_new;
		public String date;
		public boolean isNew() {
			return "1".equals(is_new);
		}
		/**
		 * Most recent payment entries; each gives a month, an insurance name and a pay_status
		 * code.
		 */
		public List<LatestFlow>latest_flow;
		public static class LatestFlow implements Serializable{
			public String month;
			public String pay_status;
			public String insure_name;

			/**
			 * Counts as paid only for pay_status "1"; null and every other code give false.
			 */
			public boolean hasPayed() {
				return "1".equals(pay_status);
			}
		}
	}
	/**支付宝 */
	public static class Alipay implements Serializable{
		public String title;
		public String hint;
		public String grade_info; //等级描述
		public String account_status;

	}
	/**淘金云 */
	public static class Taojinyun implements Serializable{
		public String loan_cycle;
		public String desc;
		public String loan_limit;
		public String show_angle; // 显示代偿角色（true显示）
		public String icon_url;
		public String title;
		public String top_title;
	}

	public static class ReprotListItem  implements Serializable{
		public String hint;
		public String grade;
		public String title;
		public String type;
		public String score;
		public String login_name;
		public String corner_url;
		public String icon;
		public String account_status;
		public String has_corner_mark;
	}
}
