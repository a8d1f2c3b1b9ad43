/*
 * Builds a centered Material 3 top app bar whose title, leading navigation slot and trailing
 * actions slot are filled by `ThemeContent`, `SheetContent` and `SheetFooter`. The sheet and
 * footer arguments pass straight through to those slots, and the bar's colors come from
 * `screenHeaderStyle`.
 */
package app.address.ui

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.address.model.TopAppBarStyle
import app.address.sheet.SheetState
import app.style2.TextLabelViewStyle
import app.ui.state.TextLabelState

/**
 * `CenterAlignedTopAppBar` and `TopAppBarScrollBehavior` are experimental Material 3 APIs, which
 * is why the opt-in is needed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun screenHeader(
    state: TextLabelState,
    style: TextLabelViewStyle,
    sheetState: SheetState? = null,
    sheetTitle: String = "",
    onClose: () -> Unit = {},
    footerState: SheetState? = null,
    footerText: String = "",
    onFooterClick: () -> Unit = {},
    scrollBehavior: TopAppBarScrollBehavior,
    useScrolledColor: Boolean = true,
    screenHeaderStyle: TopAppBarStyle
) {
    // The scrolled color applies while `scrollBehavior` reports content scrolled under the bar.
    // With `useScrolledColor` false, both colors are `containerColor`, so the bar keeps one color.
    CenterAlignedTopAppBar(title = {
        ThemeContent(themeState = style, themeConfig = state)
    }, navigationIcon = {
        SheetContent(
            sheetState = sheetState,
            sheetTitle = sheetTitle,
            onClose = onClose,
            screenStyle = screenHeaderStyle
        )
    }, actions = {
        SheetFooter(
            sheetState = footerState,
            footerText = footerText,
            onFooterClick = onFooterClick,
            screenStyle = screenHeaderStyle
        )
    }, colors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color(screenHeaderStyle.containerColor),
        scrolledContainerColor = Color(
            if (useScrolledColor) screenHeaderStyle.scrolledColor else screenHeaderStyle.containerColor
        )
    ), scrollBehavior = scrollBehavior
    )
}
