/*
 * Describes each form field to render as one of two sealed variants, both exposing the address
 * field and its input state, so callers can read those two without checking the variant.
 */
package app.address.model

import app.style2.InputComponentViewStyle
import app.ui.state.InputComponentState
import tokenization.AddressField
import tokenization.AddressField.PhoneAddressField

sealed class FieldViewItem {
    abstract val field: AddressField

    abstract val state: InputComponentState

    data class Standard(
        override val field: AddressField,
        val style: InputComponentViewStyle,
        override val state: InputComponentState,
    ) : FieldViewItem()

    /**
     * Phone fields carry a second style and state for the country input alongside those of the
     * number input.
     */
    data class Phone(
        override val field: PhoneAddressField,
        val style: InputComponentViewStyle,
        override val state: InputComponentState,
        val countryStyle: InputComponentViewStyle,
        val countryState: InputComponentState,
    ) : FieldViewItem()
}
