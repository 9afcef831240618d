/*
 * Result record for a tax and fee calculation, made up of string amounts, a Double total, an int
 * type and tip texts.
 */
package com.bravirel.app.common.domain;

/**
 * 结果数据类
 **/
public class ShuiFeiResult {

	public String zonghe ;
	public String geren ;
	public String qishui ;
	public String zengzhi ;
	public String yingye ;
	public String total ;
	public Double shuifeiDouble ;
	public String jiaoyishouxufei;
	public String quanshudengjifei;
	public String yingyeshuifujia;
	public String weixiujijin;
	public int type ;

	/**
	 * The tip strings default to "" so they can be shown without null checks. The other strings
	 * start as null.
	 */
	public String qishuiTip = "";
	public String yingyeshuiTip = "";
	public String yingyeshuifujiaTip = "";
	public String gerensuodeshuiTip = "";
	public String zonghedijiashuiTip = "";
	public String zengzhishuiTip = "";
	public String yinhuashui;

}
