package com.bravirel.loans.domain.muchloans;

import java.util.List;

/**
 * Question sets of the "how much can I borrow" flow, one per occupation (op_type).
 */
public class Problem {
    public List<Object> op_type_1;
    public List<Object> op_type_2;
    public List<Object> op_type_4;
    public List<Object> op_type_10;
}
