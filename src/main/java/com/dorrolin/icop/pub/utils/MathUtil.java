/*
 * Does null-tolerant arithmetic on BigDecimal and Double amounts. The Double overloads pass
 * through Double.toString into BigDecimal, compute exactly and convert back, so 0.1 + 0.2 gives
 * 0.3 rather than 0.30000000000000004.
 */
package com.dorrolin.icop.pub.utils;

import java.math.BigDecimal;

/**
 * 金额计算
 *
 */
public class MathUtil {
    /**
     * 两个bigdecimal的相加
     */
    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        // A null operand counts as absent, so add(null, 5) returns 5, and two nulls give null.
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return a.add(b);
    }

    /**
     * 两个double的相加
     */
    public static Double add(Double a, Double b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        // Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1 instead of
        // its binary approximation.
        BigDecimal ta = new BigDecimal(Double.toString(a));
        BigDecimal tb = new BigDecimal(Double.toString(b));
        return ta.add(tb).doubleValue();
    }

    /**
     * 两个bigdecimal的相减
     */
    public static BigDecimal sub(BigDecimal a, BigDecimal b) {
        if (a == null) {
            // A missing minuend counts as zero: sub(null, 5) gives -5, and two nulls give null.
            return b == null ? null : b.negate();
        }
        if (b == null) {
            return a;
        }
        return a.subtract(b);
    }

    /**
     * 两个bigdecimal的相乘
     */
    public static BigDecimal mult(BigDecimal a, BigDecimal b) {
        // Unlike add and sub, a single null makes the product null.
        if (a == null || b == null) {
            return null;
        }
        return a.multiply(b);
    }

    /**
     * 两个double的相乘
     */
    public static Double mult(Double a, Double b) {
        if (a == null || b == null) {
            return null;
        }
        BigDecimal ta = new BigDecimal(Double.toString(a));
        BigDecimal tb = new BigDecimal(Double.toString(b));
        return ta.multiply(tb).doubleValue();
    }

    /**
     * 两个bigdecimal相除
     */
    public static BigDecimal devide(BigDecimal a, BigDecimal b, int precision, int roundType) {
        if (a == null || b == null) {
            return null;
        }
        // compareTo ignores scale, so 0.00 also counts as zero, and division by zero returns null
        // instead of throwing ArithmeticException.
        if (b.compareTo(new BigDecimal(0)) == 0) {
            return null;
        }
        // roundType is a BigDecimal rounding-mode constant; for example, devide(10, 3, 2,
        // BigDecimal.ROUND_HALF_UP) gives 3.33.
        return a.divide(b, precision, roundType);
    }

    /**
     * 两个double相除
     */
    public static Double devide(Double a, Double b, int precision, int roundType) {
        if (a == null || b == null) {
            return null;
        }
        // The comparison unboxes b, so -0.0 is also treated as zero.
        if (b == 0) {
            return null;
        }

        BigDecimal ta = new BigDecimal(Double.toString(a));
        BigDecimal tb = new BigDecimal(Double.toString(b));
        return ta.divide(tb, precision, roundType).doubleValue();
    }

}
