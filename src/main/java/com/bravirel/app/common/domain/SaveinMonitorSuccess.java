/*
 * Response fields read after a successful save-in monitor step.
 */
package com.bravirel.app.common.domain;

public class SaveinMonitorSuccess {
	public String goto_type ;
	public String rec_card_id_md5 ;
	public String mobile ; //手机号
}
