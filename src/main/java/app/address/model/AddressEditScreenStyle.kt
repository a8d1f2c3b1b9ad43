package app.address.model

import textfield.ButtonStyle

/**
 * Groups the top bar, background and button styles for the address edit screen.
 */
data class AddressEditScreenStyle(

    /**
     * Styles for the displayed top app bar.
     */
    val topAppBarViewStyle: TopAppBarStyle,

    /**
     * Color that will be used as the background of the address form.
     */
    val containerColor: Long,

    /**
     * Styles for the form button.
     */
    val buttonStyle: ButtonStyle,
) {
    /**
     * Lists all three properties in declaration order.
     */
    override fun toString(): String {
        return "AddressEditScreenStyle(" +
            "topAppBarViewStyle=$topAppBarViewStyle, " +
            "containerColor=$containerColor, " +
            "buttonStyle=$buttonStyle" +
            ")"
    }
}
