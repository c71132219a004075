/*
 * Checks MathUtil's handling of null and its decimal accuracy. add and sub treat a null operand as
 * absent, mult with a null gives null, and the double overloads give exact decimal results. devide
 * rounds to the given scale and returns null for a zero divisor or a null dividend.
 */
package com.dorrolin.icop.pub.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;

import org.junit.Test;

public class MathUtilTest {

    private static final BigDecimal TWO = new BigDecimal("2");

    @Test
    public void sumsTreatNullAsAbsent() {
        assertEquals(new BigDecimal("3"), MathUtil.add(BigDecimal.ONE, TWO));
        // assertSame shows that adding null returns the other operand object itself, not a new
        // value.
        assertSame(TWO, MathUtil.add(null, TWO));
        assertNull(MathUtil.add((BigDecimal) null, null));
        // A null minuend is treated as zero, so null - 2 = -2.
        assertEquals(new BigDecimal("-2"), MathUtil.sub(null, TWO));
        assertEquals(BigDecimal.ONE, MathUtil.sub(BigDecimal.ONE, null));
        assertNull(MathUtil.mult(TWO, null));
    }

    @Test
    public void doublesAreExactInDecimal() {
        // In plain double arithmetic 0.1 + 0.2 is 0.30000000000000004, so getting exactly 0.3
        // shows the sum is computed in decimal.
        assertEquals(Double.valueOf(0.3), MathUtil.add(0.1, 0.2));
        assertEquals(Double.valueOf(0.02), MathUtil.mult(0.1, 0.2));
        assertEquals(Double.valueOf(0.33), MathUtil.devide(1.0, 3.0, 2, BigDecimal.ROUND_HALF_UP));
    }

    @Test
    public void quotientsRoundAndRefuseZero() {
        // 2 / 3 at scale 2 is 0.67 with ROUND_HALF_UP and 0.66 with ROUND_DOWN.
        assertEquals(new BigDecimal("0.67"), MathUtil.devide(TWO, new BigDecimal("3"), 2, BigDecimal.ROUND_HALF_UP));
        assertEquals(new BigDecimal("0.66"), MathUtil.devide(TWO, new BigDecimal("3"), 2, BigDecimal.ROUND_DOWN));
        // A zero written with scale 2 is still refused, so the zero check compares by value rather
        // than with equals against BigDecimal.ZERO.
        assertNull(MathUtil.devide(TWO, new BigDecimal("0.00"), 2, BigDecimal.ROUND_HALF_UP));
        assertNull(MathUtil.devide(2.0, 0.0, 2, BigDecimal.ROUND_HALF_UP));
        assertNull(MathUtil.devide(null, TWO, 2, BigDecimal.ROUND_HALF_UP));
    }
}
