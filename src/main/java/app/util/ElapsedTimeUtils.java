package app.util;

import android.os.SystemClock;

/**
 * Provides utility methods used with elapsed (since system boot) time.
 *
 * <p>This class is useful because {@link SystemClock#elapsedRealtime()}
 * is unaffected by system time changes, unlike the many other clocks available.
 */
public abstract class ElapsedTimeUtils {

    /**
     * Returns true if the input time is less than 500 milliseconds ago.
     *
     * @see #isWithinMillis(long, int)
     */
    public static boolean isRecent(long elapsedTime) {
        return isWithinMillis(elapsedTime, 500);
    }

    /**
     * Returns true if the input time is less than the millisecond input duration ago.
     * An input time of 0 always returns false.
     *
     * <p>All time measurements must come from {@link SystemClock#elapsedRealtime()}.
     * Never {@link System#currentTimeMillis()} or others that can be affected by
     * clock changes.
     */
    public static boolean isWithinMillis(long elapsedTime, int millis) {
        // A value of 0 is treated as "never recorded".
        if (0L == elapsedTime) {
            return false;
        }
        long currentElapsedTime = SystemClock.elapsedRealtime();
        // Example: now 10_000, input 9_600, millis 500 gives 400 < 500, so true. Exactly 500 ago
        // gives false. An input later than now gives a negative difference, so true.
        return currentElapsedTime - elapsedTime < millis;
    }
}
