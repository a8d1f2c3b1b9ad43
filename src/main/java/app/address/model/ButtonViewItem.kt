/*
 * Pairs a button's visual style with its current state for rendering.
 */
package app.address.model

import app.style2.InternalButtonViewStyle
import app.ui.state.InternalButtonState

data class ButtonViewItem(val style: InternalButtonViewStyle, val state: InternalButtonState)
