/*
 * Holds two repayment results side by side, each with numeric values and matching display strings.
 */
package com.bravirel.app.common.domain;

/**
 * 结果数据类
 **/
public class Result {

	/**
	 * A non-static inner class, so each instance needs an enclosing Result.
	 */
	public class CommonData {
		public Double benxi;
		public Double daikuan;
		public String benxiString;
		public Integer time;
		public Double mpay;// 首月月供
		public Double zonglixi;// 总利息
		public String mpayString;
		public String zongliString;
	}

	public class Benxi extends CommonData {
	}

	public class Benjin extends CommonData {
		public Double mjian;// 月减
		public String mjianString;
	}

	public Benxi benxi = new Benxi();
	public Benjin benjin = new Benjin();

}
