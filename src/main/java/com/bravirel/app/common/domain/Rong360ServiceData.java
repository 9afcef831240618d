/*
 * Response shape for a server status poll: a list of typed items, each with user records, plus
 * poll settings kept as strings.
 */
package com.bravirel.app.common.domain;

import java.util.ArrayList;

/**
 * 融360 服务器关注类
 */
public class Rong360ServiceData {


	//服务器任务返回状态
	public static final int STATUS_FAIL = -1;
	/**
	 * These status codes are ints, while userdata.status is a String, so a comparison needs to
	 * parse it first.
	 */
	public static final int STATUS_FINISH = 3;
	public static final int STATUS_PART_FINISH = 4;


	public ArrayList<item> item;
	/**
	 * nextinteval and maxcount arrive as strings and must be parsed before use as numbers.
	 */
	public String nextinteval;  //poll时间间隔 /s
	public String maxcount;		//最大轮询次数
	public String stop;			//融360不在提示用户事件
	
	public class item{
		public String type;
		public ArrayList<userdata> userdata;

		/**
		 * Includes the userdata list, which prints each record through userdata.toString.
		 */
		@Override
		public String toString() {
			return "item{" +
					"type='" + type + '\'' +
					", userdata=" + userdata.toString() +
					'}';
		}
	}

	public class userdata{

		public String apply_from;
		public String cuid;
		public String status;
		public String value;
		public String order_id;
		public String product_id;
		public String city_id;
		public String city_name;


		@Override
		public String toString() {
			return "userdata{" +
					"apply_from='" + apply_from + '\'' +
					", cuid='" + cuid + '\'' +
					", status='" + status + '\'' +
					", value='" + value + '\'' +
					", order_id='" + order_id + '\'' +
					", product_id='" + product_id + '\'' +
					", city_id='" + city_id + '\'' +
					", city_name='" + city_name + '\'' +
					'}';
		}
	}

	@Override
	public String toString() {
		return "Rong360ServiceData{" +
				"item=" + item.toString() +
				", nextinteval='" + nextinteval + '\'' +
				", stop='" + stop + '\'' +
				", maxcount='" + maxcount + '\'' +
				'}';
	}
}
