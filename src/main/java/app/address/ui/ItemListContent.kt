/*
 * Shows a list of untyped items as a vertically scrolling lazy column. The rows and their content
 * types come from `ItemRow` and `ItemContentType`, which are built from the same list and
 * callbacks.
 */
package app.address.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ItemListContent(
    private val list: List<Any>,
    private val onClick: (Any) -> Unit,
    private val onItem: (Any, Any) -> Unit,
) {
    @Composable
    fun renderContent(innerPadding: PaddingValues) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding), userScrollEnabled = true
        ){ buildItemList(list, onClick, onItem, this) }
    }
}

/**
 * Creates one lazy item per list entry, addressed by index with no key. An empty list shows
 * nothing, and reordering the list rebinds rows by position.
 */
private fun buildItemList(
    list: List<Any>,
    onClick: (Any) -> Unit,
    onItem: (Any, Any) -> Unit,
    lazyListScope: LazyListScope
) = lazyListScope.items(
    count = list.size, contentType = ItemContentType(list),
    itemContent = ItemRow(list, onClick, onItem)
)
