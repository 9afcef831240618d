/*
 * Lists the states an apply request can end in, each tied to the server code that stands for it
 * and a message to show the user.
 */
package com.bravirel.loans.enums;

/**
 *
 * 申请过程状态
 *
 */

public enum ApplyState {
	/**
	 * 需要填写机构信贷员表单
	 */
	CONTACTBANKERFORM("contact_banker_form", "需要用户登录"),
	PREPOSECONTACTBANKERFORM("prepose_contact_banker_form", "需要用户登录"),
	CONTACTBANKERCONFIRM("contact_banker_confirm", "您之前已经申请过该机构信贷员，请直接联系办理。"),
	APPLYFAIL("apply_fail", "申请失败"),
	/**
	 * APPLYCONDITIONFAIL and APPLYCHECKFAIL share one message and differ only in their server
	 * code.
	 */
	APPLYCONDITIONFAIL("apply_condition_fail", "用户资质不符合产品要求"),
	APPLYCHECKFAIL("express_check_fail", "用户资质不符合产品要求"),
	ANSWERQASK("answer_qask", "需要回答资质问题"),
	APPLYSUCCESS("apply_success", "申请成功"),
	NEEDREALNAME("need_real_name", "需要真实姓名"),
	FUCKUSER("update_fuck_user_info","迪斯尼用户")
	;
	/**
	 * Holds the wire string, which does not always follow the constant name: APPLYCHECKFAIL
	 * carries "express_check_fail".
	 */
	public  String serverCode;//接口返回码
	public  String desc;
	
	private ApplyState(String serverCode, String desc) {
		this.serverCode = serverCode;
		this.desc = desc;
	}

}
