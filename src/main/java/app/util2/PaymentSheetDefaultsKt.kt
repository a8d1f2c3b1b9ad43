/*
 * Builds default Stripe PaymentSheet settings: the billing country, the Google Pay setup and the
 * appearance. The three extensions never read their receiver. They only assemble configuration
 * objects, so they can be called in any order while setting up the sheet.
 */
package app.util2

import android.content.Context
import android.graphics.Color
import com.renravia.labellevie.R
import com.stripe.android.paymentsheet.PaymentSheet

fun PaymentSheet.defaultBillingDetails(): PaymentSheet.BillingDetails {
    return PaymentSheet.BillingDetails(
        address = PaymentSheet.Address(
            country = "FR"
        )
    )
}

/**
 * Google Pay runs in the production environment, with France as the country and euros as the
 * currency.
 */
fun PaymentSheet.defaultGooglePayConfig(): PaymentSheet.GooglePayConfiguration {
    return PaymentSheet.GooglePayConfiguration(
        environment = PaymentSheet.GooglePayConfiguration.Environment.Production,
        countryCode = "FR",
        currencyCode = "EUR",
    )
}

fun PaymentSheet.defaultAppearance(context: Context): PaymentSheet.Appearance {
    // Dimension resources come back in pixels, and dividing by density turns them into dp or sp
    // values: 24px at density 3.0 gives 8.
    val dim = context.resources.displayMetrics
    return PaymentSheet.Appearance(
        colorsLight = PaymentSheet.Colors.defaultLight.copy(
        ),
        typography = PaymentSheet.Typography.default.copy(
            sizeScaleFactor = 1.0f,
            fontResId = R.font.regular
        ),
        primaryButton = PaymentSheet.PrimaryButton(
            colorsLight = PaymentSheet.PrimaryButtonColors.defaultLight.copy(
                background = context.resources.getColor(R.color.buttonBackground),
                onBackground = Color.WHITE
            ),

            shape = PaymentSheet.PrimaryButtonShape(
                cornerRadiusDp = context.resources.getDimension(R.dimen.buttonCornerRadius) / dim.density,
                borderStrokeWidthDp = 0f
            ),

            typography = PaymentSheet.PrimaryButtonTypography(
                fontSizeSp = context.resources.getDimension(R.dimen.buttonTextSize) / dim.density,
                fontResId = R.font.button,
            )

        )
    )
}
