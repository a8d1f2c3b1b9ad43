package app.math;

import app.base.ArgumentChecks;

/** Utility functions for testing and manipulating doubles. */
abstract class DoubleUtils {

    /** Returns {@code true} if {@code x} is neither infinite nor NaN. */
    static boolean isFiniteExponent(double x) {
        // Math.getExponent reports MAX_EXPONENT + 1 for infinities and NaN.
        return Math.getExponent(x) <= Double.MAX_EXPONENT;
    }

    /** Mask of the 52 explicit significand bits of a double. */
    private static final long SIGNIFICAND_MASK = 0x000fffffffffffffL;

    /**
     * Calculates significand value of {@code x}. The value must be finite.
     *
     * <p>For normal values the implicit leading bit is included; subnormal values are shifted left
     * by one. Bit 63 of the returned value is always zero.
     */
    static long getSignificand(double x) {
        ArgumentChecks.checkArgument(isFiniteExponent(x), "not a normal value");
        int exponent = Math.getExponent(x);
        long bits = Double.doubleToRawLongBits(x);
        bits &= SIGNIFICAND_MASK;
        // Subnormals report MIN_EXPONENT - 1 and have no hidden bit, so a shift aligns them with
        // exponent -1022. Normal values get bit 52 added, since mask + 1 = 2^52. The mask drops
        // the sign bit, and zero gives 0.
        return (exponent == Double.MIN_EXPONENT - 1)
                ? bits << 1
                : bits | (SIGNIFICAND_MASK + 1);
    }
}
