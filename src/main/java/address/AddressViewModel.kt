/*
 * Holds the expanded state of the address section and derives the focus state from it through a
 * collector started at construction. Label style and label state are mapped once from the text
 * label style. The componentConfig, colors and formatter getters return null, so the screen uses
 * its fallback colours and renders no content.
 */
package address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convert.Transformer
import app.payment.state.PaymentStateManager
import app.render.ContentRenderer
import app.style2.TextLabelViewStyle
import app.ui.state.TextLabelState
import com.garvatro.components.interfaces.component.AddressConfiguration
import design.tokens.ColorTokens
import design.tokens.DesignTokens
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import textfield.TextLabelStyle
import tokenization.StyleOverride
import java.util.Locale

class AddressViewModel internal constructor(
    componentConfig: AddressConfiguration?,
    labelStyleMapper: Transformer<TextLabelStyle, TextLabelViewStyle>,
    labelStateMapper: Transformer<TextLabelStyle, TextLabelState>,
    private val textLabelStyle: TextLabelStyle,
    locale: Locale,
    enabledCountries: Map<String, String?>?,
    designTokens: DesignTokens?,
    val paymentStateManager: PaymentStateManager,
) : ViewModel() {

    /**
     * Starts false, so the section opens collapsed and unfocused.
     */
    private val _expandedFlow = MutableStateFlow(false)

    val expandedFlow: StateFlow<Boolean> = _expandedFlow

    private val _focusFlow = MutableStateFlow(false)

    val focusFlow: StateFlow<Boolean> = _focusFlow

    val componentConfig: AddressConfiguration?
        get() = null

    private val styleOverride: StyleOverride? = null

    /**
     * Mapped once at construction; later changes to the text label style are not reflected.
     */
    val labelStyle: TextLabelViewStyle = labelStyleMapper.apply(textLabelStyle)

    val labelState: TextLabelState = labelStateMapper.apply(textLabelStyle)

    val colors: ColorTokens?
        get() = null

    init {
        // Collecting a StateFlow never completes, so it runs in its own coroutine that
        // viewModelScope cancels when the view model is cleared.
        viewModelScope.launch { collectExpandedState() }
    }

    // Observes the expanded state for the lifetime of the view model; the focus follows it
    private suspend fun collectExpandedState() {
        expandedFlow.collect { state ->
            _focusFlow.value = state
        }
    }

    val formatter: ContentRenderer?
        get() = null

    /**
     * StateFlow ignores a value equal to the current one, so repeating the same value triggers no
     * recomposition or focus update.
     */
    fun setExpanded(expanded: Boolean) {
        _expandedFlow.value = expanded
    }
}
