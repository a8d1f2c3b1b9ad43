/*
 * Builds a modifier that may clear focus based on a layout-driven isKeyboardVisible state.
 * rememberViewFlow feeds a Boolean State from a global layout listener. trackFocus reads that
 * State only inside its focused branch, so the listener exists only while the element is focused.
 * onFocusChanged drives the focused and pendingFocus flags, and these gate the call to clearFocus.
 */
package app.ui.mapping

import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView

@Composable
internal fun rememberViewState(): State<Boolean> = rememberViewFlow()

// While focused, clears focus once the observed view state turns false after having been true.
internal fun Modifier.trackFocus(): Modifier = composed {
    var focused by remember { mutableStateOf(false) }
    // Reset on each focus gain, so a false state already present when focus arrives does not clear
    // it. Only a later true-then-false sequence does.
    var pendingFocus by remember { mutableStateOf(false) }

    when (focused) {
        true -> {
            val viewState by rememberViewState()
            val focusManager = LocalFocusManager.current

            LaunchedEffect(viewState) {
                when (viewState) {
                    true -> pendingFocus = true
                    else -> {
                        when (pendingFocus) {
                            true -> focusManager.clearFocus()
                            else -> {}
                        }
                    }
                }
            }
        }

        else -> {}
    }

    onFocusChanged { focusState ->
        when (focused != focusState.a()) {
            true -> {
                focused = focusState.a()
                when (focused) {
                    true -> pendingFocus = false
                    else -> {}
                }
            }

            else -> {}
        }
    }
}

@Composable
private fun rememberViewFlow(): State<Boolean> {
    val view = LocalView.current
    // The initial value is read at first composition. awaitDispose removes the listener when this
    // leaves composition, which happens when focus is lost.
    return produceState(initialValue = isKeyboardVisible(view)) {
        val layoutChangeListener = ViewTreeObserver.OnGlobalLayoutListener {
            value = isKeyboardVisible(view)
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutChangeListener)
        awaitDispose { view.viewTreeObserver.removeOnGlobalLayoutListener(layoutChangeListener) }
    }
}
