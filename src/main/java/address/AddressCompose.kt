/*
 * Renders an address section whose expanded state lives in AddressViewModel. AddressScreen gets a
 * view model for the given key, collects its expanded and focus flows as Compose state, and reads
 * the label style, label state, renderer and colours from it. It hands these to AddressContent as
 * plain values. Taps on the column or the checkbox send the new value back through setExpanded,
 * and the view model copies expanded into focus, so the checkbox row shows while expanded and the
 * rendered content shows while collapsed.
 */
package address

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.payment.ComponentInjector
import app.render.ContentRenderer
import app.style2.TextLabelViewStyle
import app.checkout.ui.labelText
import app.ui.state.TextLabelState

@Composable
fun AddressScreen(injector: ComponentInjector, key: String) {
    // The key is part of the view model key, so each distinct key gets its own instance within the
    // same owner, while the same key reuses the existing one and the factory runs only on first
    // creation.
    val viewModel = viewModel<AddressViewModel>(
        key = "AddressViewModel-$key",
        factory = AddressViewModelFactory(injector)
    )
    // collectAsState starts from the StateFlow's current value and recomposes this screen whenever
    // either flow emits.
    val expanded by viewModel.expandedFlow.collectAsState()
    val isFocused by viewModel.focusFlow.collectAsState()
    val labelStyle = viewModel.labelStyle
    val labelState = viewModel.labelState
    val renderer = viewModel.formatter
    // Fallback colours are used when no colour tokens are available
    val color1 = viewModel.colors?.colorPrimary ?: 0xFF000000L
    // Colours travel as ARGB Long values and are turned into Compose colours only inside the
    // checkbox.
    val color2 = viewModel.colors?.colorAction ?: 0xFF186AFFL
    AddressContent(
        expanded = expanded,
        isFocused = isFocused,
        onExpandedChange = viewModel::setExpanded,
        labelStyle = labelStyle,
        labelState = labelState,
        renderer = renderer,
        color1 = color1,
        color2 = color2
    )
}

@Composable
private fun AddressContent(
    expanded: Boolean,
    isFocused: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    labelStyle: TextLabelViewStyle,
    labelState: TextLabelState,
    renderer: ContentRenderer?,
    color1: Long,
    color2: Long
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
            .clickable(onClick = { onExpandedChange(!expanded) })
    ) {
        // Focus mirrors expanded after the view model's collector runs, so the checkbox appears
        // only once the section is expanded.
        if (isFocused) {
            Row(
                modifier = Modifier.padding(start = 2.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = expanded,
                    onCheckedChange = onExpandedChange,
                    colors = CheckboxDefaults.colors(
                        checkedColor = Color(color2),
                        uncheckedColor = Color(color1)
                    )
                )
                labelText(labelStyle, labelState)
            }
        }
        // Content is shown only while collapsed, so once focus has caught up the checkbox row and
        // the content do not appear together.
        if (!expanded) {
            Box(modifier = Modifier.padding(start = 16.dp)) {
                renderer?.RenderContent()
            }
        }
    }
}
