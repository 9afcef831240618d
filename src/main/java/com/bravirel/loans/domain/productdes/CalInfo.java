/*
 * Holds a loan calculation result as private string fields, each with a plain getter and setter:
 * term, limit, interest, totals, monthly and daily amounts, one-off and monthly extra fees, and a
 * message. The values are text, so any arithmetic falls to the caller, which must parse them and
 * handle null for fields never set. toString reports the core fields for logging.
 */
package com.bravirel.loans.domain.productdes;

public class CalInfo {
    private String loan_term;
    private String loan_limit;
    private String interest;
    private String total_expense;

    private String month_expense;//月均还款

    /**
     * Each setter updates only its own field, so nothing keeps totals, monthly and daily figures
     * consistent with one another; the code that fills them must do that.
     */
    private String day_expense;
    private String once_add;//一次性额外费用
    private String month_add;//每月还款额外费用
    private String message;

    private String once_add_expense;//一次性额外费用后的费用/月额
    private String month_interest_expense;//月均还款利息花费
    private String month_interest_rate;//每月利率

    private String month_add_expense;//每月额外费用
    private String interest_expense;//数据还款利息
    private String add_expense;//额外费用

    public String getLoan_term() {
        return loan_term;
    }

    public void setLoan_term(String loan_term) {
        this.loan_term = loan_term;
    }

    public String getLoan_limit() {
        return loan_limit;
    }

    public void setLoan_limit(String loan_limit) {
        this.loan_limit = loan_limit;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getTotal_expense() {
        return total_expense;
    }

    public void setTotal_expense(String total_expense) {
        this.total_expense = total_expense;
    }

    public String getMonth_expense() {
        return month_expense;
    }

    public void setMonth_expense(String month_expense) {
        this.month_expense = month_expense;
    }

    public String getDay_expense() {
        return day_expense;
    }

    public void setDay_expense(String day_expense) {
        this.day_expense = day_expense;
    }

    public String getOnce_add() {
        return once_add;
    }

    public void setOnce_add(String once_add) {
        this.once_add = once_add;
    }

    public String getMonth_add() {
        return month_add;
    }

    public void setMonth_add(String month_add) {
        this.month_add = month_add;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * These six accessors list the setter before the getter but act like those above: each stores
     * or returns the field as is, with no parsing or checks.
     */
    public void setOnce_add_expense(String once_add_expense) {
        this.once_add_expense = once_add_expense;
    }

    public String getOnce_add_expense() {
        return once_add_expense;
    }

    public void setMonth_interest_expense(String month_interest_expense) {
        this.month_interest_expense = month_interest_expense;
    }

    public String getMonth_interest_expense() {
        return month_interest_expense;
    }

    public void setMonth_interest_rate(String month_interest_rate) {
        this.month_interest_rate = month_interest_rate;
    }

    public String getMonth_interest_rate() {
        return month_interest_rate;
    }

    public void setMonth_add_expense(String month_add_expense) {
        this.month_add_expense = month_add_expense;
    }

    public String getMonth_add_expense() {
        return month_add_expense;
    }


    public void setInterest_expense(String interest_expense) {
        this.interest_expense = interest_expense;
    }

    public String getInterest_expense() {
        return interest_expense;
    }

    public void setAdd_expense(String add_expense) {
        this.add_expense = add_expense;
    }

    public String getAdd_expense() {
        return add_expense;
    }

    /**
     * Covers loan_term through message only. once_add_expense, month_interest_expense,
     * month_interest_rate, month_add_expense, interest_expense and add_expense are left out, and
     * unset fields print as null.
     */
    @Override
    public String toString() {
        return "CalInfo [loan_term=" + loan_term + ", loan_limit=" + loan_limit + ", interest=" + interest + ", total_expense=" + total_expense + ", month_expense=" + month_expense
                + ", day_expense=" + day_expense + ", once_add=" + once_add + ", month_add=" + month_add + ", message=" + message
                + "]";
    }


}
