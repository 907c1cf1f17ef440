package com.vallavik.util.tool.loan.util;

/**
 * LoanConstant.java
 * com.vallavik.util.tool.loan.util
 */
public class LoanConstant {
    /** 月等额本息 */
    public final static String REPAYMNET_METHOD_AVERAGE_CAPITAL_PLUS_INTEREST = "average_capital_plus_interest";
    /** 月等额本金 */
    public final static String REPAYMNET_METHOD_AVERAGE_CAPITAL = "average_capital";
    /** 一次性还本付息 */
    public final static String REPAYMNET_METHOD_ONE_TIME = "one_time";
    /** 按期还息，到期还本 */
    public final static String REPAYMNET_METHOD_INTEREST_FIRST = "interest_first";

    /** 新借 */
    public final static String LOAN_ASSIGNMENT = "loan_assignment";
    /** 剩余期数 */
    public final static String LOAN_REMAINING = "loan_remaining";

}
