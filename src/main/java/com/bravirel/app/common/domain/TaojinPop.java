package com.bravirel.app.common.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 弹框pop内容
 */
public class TaojinPop implements Serializable {
	public String pid;//产品ID
	public String pop_id;
	public String pop_type; //弹框类型
	public String pop_image;//弹框图片URL
	public String pop_desc;//pop弹框文案
	public String pop_btn_left;     //左侧按钮文案
	public String pop_btn_left_url; //左侧按钮连接地址
	public String pop_btn_right;    //右侧按钮文案
	public String pop_btn_right_url;//右侧按钮连接地址
	public String pop_page; //弹框的展示页面
	public String pop_notice_url;
	public String extra;//附加信息

	/**
	 * May be null. LoanContract is Serializable, so a TaojinPop whose list has entries can be
	 * serialized.
	 */
	public List<LoanContract> contract_pop;//弹窗协议信息

	public static class LoanContract implements Serializable {
		public String title;//协议名称
		public String url;//协议链接
	}
}
