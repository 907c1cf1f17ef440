/*
 * Checks the annual-to-monthly rate split (0.06 / 12 = 0.005) and the two-place rounding of
 * amounts, with halves rounded up.
 */
package com.vallavik.util.tool.loan.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Monthly rate and amounts to two places.
 */
public class LoanUtilTest {

	@Test
	void monthlyRateAndRoundedAmounts() {
		assertEquals(0.005, LoanUtil.monthlyInterestRate(0.06), 1e-12);
		assertEquals(0.13, LoanUtil.formatAmount(0.125));
		assertEquals(2.34, LoanUtil.formatAmount(2.344));
		// The double for 2.675 lies slightly below 2.675, so expecting 2.68 requires rounding on
		// the decimal value rather than a plain multiply by 100 and round.
		assertEquals(2.68, LoanUtil.formatAmount(2.675));
	}
}
