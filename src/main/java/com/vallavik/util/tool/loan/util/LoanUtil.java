package com.vallavik.util.tool.loan.util;

import java.math.BigDecimal;

/**
 * 贷款计算相关工具类
 */
public class LoanUtil {
    /**
     * 计算月利率，传入年利率
     *
     * @param annualInterestRate 年利率(0.0012345，表示0.12345%)
     * @return
     */
    public static double monthlyInterestRate(double annualInterestRate) {
        return annualInterestRate / 12;
    }

    /**
     * double保留2位小数，四舍五入
     *
     * @param amount
     * @return
     */
    public static Double formatAmount(Double amount) {
        // Built from the double's decimal form, so 2.675 rounds to 2.68. A null amount throws on
        // unboxing.
        BigDecimal bd = BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

}
