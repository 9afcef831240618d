/*
 * Configuration strings for one calculator entry. Every value, including limit and percent, is
 * kept as a String.
 */
package com.bravirel.app.common.domain;

public class ShenjiaCalculator {
	public String calculator_type;
	public String state;
	public String desc;
	public String button_desc;
	public String limit;
	public String percent;
	public String limit_desc;
	public String limit_unit;
	public String tip;
	public String action_type;
    public String layout_type;
}
