package app.ui.state

import Y.o1_2
import Y.q0_2

/**
 * Both text and textId can be set; the label starts hidden.
 */
data class TextLabelState(
    val text: q0_2<String> = o1_2.i(""),
    val textId: q0_2<Int?> = o1_2.i(null),
    val isVisible: q0_2<Boolean> = o1_2.i(false)
)
