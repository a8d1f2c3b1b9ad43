/*
 * Names the two outcomes, success and failure, with an entries list built once from values().
 */
package solnonor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SolnoNorEventState {
    PAY_GREEN_PAYMENT_SUCCESS,
    PAY_GREEN_PAYMENT_FAIL;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
