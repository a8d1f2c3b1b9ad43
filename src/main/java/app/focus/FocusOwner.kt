/*
 * Declares what a focus owner must provide on top of FocusManager: a root modifier, a focus state
 * holder and root node state, directional search for focus targets, key and input event dispatch,
 * listener registration, and clearing or releasing focus. It is only a contract and holds no state
 * or logic of its own.
 */
package app.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.input.key.KeyEvent
import app.events.EventType2
import app.input.InputEvent

internal interface FocusOwner : FocusManager {
    fun getFocusRect(): EventType2?

    fun searchFocus(
        direction: Int,
        predecessorMop: EventType2?,
        listener: (FocusTargetNode) -> Boolean,
    ): Boolean?

    fun attachFocusListener(focusListener: FocusListener)

    /**
     * Dispatches a key event; [onFocusedItem] defaults to a callback that returns false.
     */
    fun dispatchKeyEvent(keyEvent: KeyEvent, onFocusedItem: () -> Boolean = { false }): Boolean

    /**
     * Takes the platform View key event, whereas dispatchKeyEvent takes the Compose key event.
     */
    fun onKeyEvent(keyEvent: android.view.KeyEvent): Boolean

    fun onFocusEvent(focusDirection: FocusDirection?, previousRect: EventType2?): Boolean

    fun setFocusChangeListener(focusChangeListener: FocusEvent)

    val modifier: Modifier

    val focusStateHolder: FocusStateHolder

    val rootState: FocusNodeState

    fun dispatchInputEvent(event: InputEvent): Boolean

    fun invalidateFocusTarget(node: FocusTargetNode)

    fun clearFocus(
        force: Boolean,
        refreshEvents: Boolean,
        clearOwnerFocus: Boolean,
        focusDirection: Int,
    ): Boolean

    fun releaseFocus()
}
