package app.device;

import kotlin.NoWhenBranchMatchedException;

public abstract class ResultUnwrap {
    /**
     * Success returns its value even if null; only Failure gives the fallback.
     */
    public static final Object unwrapOr(Outcome outcome, Object fallback) {
        if (outcome instanceof Success) {
            return ((Success) outcome).value;
        }
        if (outcome instanceof Failure) {
            return fallback;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Same as unwrapOr with a null fallback.
     */
    public static final Object unwrapOrNull(Outcome outcome) {
        if (outcome instanceof Success) {
            return ((Success) outcome).value;
        }
        if (outcome instanceof Failure) {
            return null;
        }
        throw new NoWhenBranchMatchedException();
    }
}
