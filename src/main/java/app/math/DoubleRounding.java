package app.math;

import java.math.RoundingMode;

public abstract class DoubleRounding {

    /** Natural logarithm of 2. */
    private static final double LN_2 = Math.log(2.0);

    /** Every sixteenth factorial, from 0! up to 160!. */
    static final double[] EXACT_DOUBLE_LIMITS = {1.0, 2.0922789888E13, 2.631308369336935E35, 1.2413915592536073E61,
            1.2688693218588417E89, 7.156945704626381E118, 9.916779348709496E149, 1.974506857221074E182,
            3.856204823625804E215, 5.5502938327393044E249, 4.7147236359920616E284};

    /** Long.MIN_VALUE as a double, that is -2^63. */
    private static final double MIN_LONG_AS_DOUBLE = -0x1p63;

    /** 2^63, one more than Long.MAX_VALUE. */
    private static final double MAX_LONG_AS_A_DOUBLE = ((double) Long.MAX_VALUE) + 1.0;

    /**
     * Returns {@code true} if {@code x} represents a mathematical integer.
     *
     * <p>This is equivalent to, but not necessarily implemented as, the expression {@code
     * !Double.isNaN(x) && !Double.isInfinite(x) && x == Math.rint(x)}.
     */
    public static boolean isMathematicalInteger(double x) {
        // Counts the fraction bits the significand needs and compares them with the exponent. 2.5
        // is 1.01b x 2^1, which needs 2 bits > 1, so false. 6.0 is 1.1b x 2^2, which needs 1 bit
        // <= 2, so true. Zero is special-cased because its significand is 0.
        return DoubleUtils.isFiniteExponent(x)
                && (x == 0.0
                || 52 - Long.numberOfTrailingZeros(DoubleUtils.getSignificand(x)) <= Math.getExponent(x));
    }

    /**
     * Returns an integral double that may lie outside long range. The caller checks the range. Any
     * non-integer has magnitude below 2^52, so the (long) casts in these branches cannot overflow.
     */
    static double roundIntermediate(double x, RoundingMode mode) {

        if (!DoubleUtils.isFiniteExponent(x)) {
            throw new ArithmeticException("input is infinite or NaN");
        }
        switch (mode) {
            case UNNECESSARY:
                MathChecks.checkUnnecessary(isMathematicalInteger(x));
                return x;
            case FLOOR:
                // (long) truncates toward zero, so -2.5 becomes -2 - 1 = -3.
                return (x >= 0.0 || isMathematicalInteger(x)) ? x : (long) x - 1L;
            case CEILING:
                return (x <= 0.0 || isMathematicalInteger(x)) ? x : (long) x + 1L;
            case DOWN:
                // Left unrounded; the caller's (long) cast truncates toward zero.
                return x;
            case UP:
                return (isMathematicalInteger(x)) ? x : (long) x + (x > 0.0 ? 1 : -1);
            case HALF_EVEN:
                return Math.rint(x);
            case HALF_UP: {
                double z = Math.rint(x);
                if (Math.abs(x - z) == 0.5) {
                    // rint rounds ties to even, so 2.5 gives 2.0. Adding the sign-matched 0.5
                    // gives 3.0 instead.
                    return x + Math.copySign(0.5, x);
                } else {
                    return z;
                }
            }
            case HALF_DOWN: {
                double z = Math.rint(x);
                if (Math.abs(x - z) == 0.5) {
                    // Returns the tie unrounded so the caller's truncation moves it toward zero,
                    // for example 2.5 to 2.
                    return x;
                } else {
                    return z;
                }
            }
            default:
                throw new AssertionError();
        }
    }

    /**
     * Returns the {@code long} nearest to {@code x}, rounding according to {@code mode}.
     *
     * @throws ArithmeticException if {@code x} is infinite or NaN
     */
    public static long roundToLong(double x, RoundingMode mode) {
        double z = roundIntermediate(x, mode);
        // Accepts z in [-2^63, 2^63). 2^63 itself would not fit in a long.
        MathChecks.checkInRangeInexact(
                MIN_LONG_AS_DOUBLE - z < 1.0 & z < MAX_LONG_AS_A_DOUBLE,
                x,
                mode);
        return (long) z;
    }

}
