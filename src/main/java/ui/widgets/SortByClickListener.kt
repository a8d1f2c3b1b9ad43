package ui.widgets

/**
 * What a sort factory builds for a list's sort items.
 */
interface SortByClickListener
