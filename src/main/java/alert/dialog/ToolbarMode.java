/*
 * Lists the toolbar variants, NONE first, and keeps them as Kotlin EnumEntries in declaration
 * order.
 */
package alert.dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ToolbarMode {
    NONE,
    TOOLBAR,
    TOOLBAR_BACK,
    TOOLBAR_SEARCH,
    ;

    private static final EnumEntries<ToolbarMode> entries = EnumEntriesKt.enumEntries(values());
}
