package ui.widgets

/**
 * The sort items of a list, with the listener told of the chosen order.
 */
class SortByItemsController(
    private val enabled: Boolean,
    private val sortByListener: SortByListener,
    private val items: MutableList<Any?>
) : SortByClickListener
