/*
 * Declares a call taking a maximum count and a Continuation, plus a singleton whose getter returns
 * the fixed value 49.
 */
package notifications2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface NotificationCleaner {
    Object clearOldestOverLimit(int maxNum, @NotNull Continuation<? super Unit> continuation);

    public static final class NotificationLimits {
        @NotNull
        public static final NotificationLimits INSTANCE = new NotificationLimits();
        private static final int maxNumberOfNotifications = 49;

        private NotificationLimits() {
        }

        /**
         * Callers go through this getter, so the private constant is not inlined into their code.
         */
        public final int getMaxNumberOfNotifications() {
            return maxNumberOfNotifications;
        }
    }
}
