/*
 * Builds four ready-made InputComponentStyle variants for input fields, taking text from a
 * ResourceProvider and shapes, colours and fonts from optional DesignTokens. Each builder gets a
 * base field style from ComponentDefaults and adapts it with placeholders, an icon, masking or a
 * hint. It takes the error text colour from the tokens and pairs these with a character limit,
 * keyboard options and container padding. No state is kept, so every call returns a new style, and
 * null tokens are passed through as nulls.
 */
package app.theme3

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.cardinput.CardValidationType
import app.colors.DefaultColors
import design.tokens.DesignTokens
import app.config.ConfigKey
import app.defaults.ComponentDefaults
import app.resources2.LeadIcon
import app.resources2.LeadType
import app.resources2.ResourceProvider
import textfield.InputComponentStyle
import app.ui.expiry.ExpiryDateVisualTransformation
import app.ui.style.PaddingValues

/**
 * Component style factory - generates theme-aware input component styles
 */
internal object ComponentStyles {

    /**
     * Create primary style (with an icon, limited to the first allowed length)
     */
    fun createPrimaryStyle(
        resourceProvider: ResourceProvider,
        designTokens: DesignTokens?
    ): InputComponentStyle {
        // Label and input fonts are looked up by ConfigKey in the token font map; a missing key or
        // null tokens gives null for that font.
        val inputFieldStyle = ComponentDefaults.createInputFieldStyle(
            placeholder = resourceProvider.getString(LeadType.primaryPlaceholder),
            shape = designTokens?.shapes,
            color = designTokens?.colorTokens,
            labelFonts = designTokens?.fonts?.get(ConfigKey.Label),
            inputFonts = designTokens?.fonts?.get(ConfigKey.Input),
        )
        val iconStyle = ComponentDefaults.createIconStyle()
        // The icon is attached by copying the base field style with a copy of the default icon
        // style, so only the icon resource and tint change; without tokens the tint is null.
        val styledInputField = inputFieldStyle.copy(
            icon = iconStyle.copy(
                iconRes = LeadIcon.primaryIcon,
                tint = designTokens?.colorTokens?.iconTint,
            )
        )
        // Falls back to DefaultColors.defaultColor() when either the tokens or their error colour
        // is null; every builder repeats this rule.
        val errorMessageStyle = TextStyleFactory.create(designTokens?.colorTokens?.colorError ?: DefaultColors.defaultColor())
        
        // The limit is the first of the UNKNOWN type's number lengths, e.g. lengths 16 then 19
        // give 16; an empty list gives a null limit.
        return InputComponentStyle(
            inputFieldStyle = styledInputField,
            errorMessageStyle = errorMessageStyle,
            charLimit = CardValidationType.UNKNOWN.numberLengths.firstOrNull(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.d(), imeAction = ImeAction.b()),
            
            containerStyle = ComponentDefaults.createDefaultContainerStyle().copy(
                padding = PaddingValues(start = 10, bottom = 16)
            )
        )
    }

    /**
     * Create secondary style (255-char limit)
     */
    fun createSecondaryStyle(
        designTokens: DesignTokens?,
        resourceProvider: ResourceProvider
    ): InputComponentStyle {
        // Unlike the primary and text builders, this one takes tokens first and the provider
        // second, so pass arguments by name.
        val inputFieldStyle = ComponentDefaults.createInputFieldStyle(
            placeholder = resourceProvider.getString(LeadType.secondaryPlaceholder),
            shape = designTokens?.shapes,
            color = designTokens?.colorTokens,
            labelFonts = designTokens?.fonts?.get(ConfigKey.Label),
            inputFonts = designTokens?.fonts?.get(ConfigKey.Input),
        )
        val errorMessageStyle = TextStyleFactory.create(designTokens?.colorTokens?.colorError ?: DefaultColors.defaultColor())
        
        // Plain text of up to 255 characters, with only the IME action set, and padding at the end
        // and bottom instead of the start and bottom.
        return InputComponentStyle(
            inputFieldStyle = inputFieldStyle,
            errorMessageStyle = errorMessageStyle,
            charLimit = 255,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.d()),
            
            containerStyle = ComponentDefaults.createDefaultContainerStyle().copy(
                padding = PaddingValues(end = 16, bottom = 16)
            ),
        )
    }

    /**
     * Create compact style (masked input, no container style)
     */
    fun createCompactStyle(
        designTokens: DesignTokens?,
        resourceProvider: ResourceProvider
    ): InputComponentStyle {
        // masked = true is the only difference from the secondary base field, and no icon is
        // added.
        val inputFieldStyle = ComponentDefaults.createInputFieldStyle(
            placeholder = resourceProvider.getString(LeadType.compactPlaceholder),
            masked = true,
            shape = designTokens?.shapes,
            color = designTokens?.colorTokens,
            labelFonts = designTokens?.fonts?.get(ConfigKey.Label),
            inputFonts = designTokens?.fonts?.get(ConfigKey.Input),
        )
        val errorMessageStyle = TextStyleFactory.create(designTokens?.colorTokens?.colorError ?: DefaultColors.defaultColor())
        
        // No containerStyle is passed, so InputComponentStyle's default container applies; the
        // limit is the first UNKNOWN code length, or null if that list is empty.
        return InputComponentStyle(
            inputFieldStyle = inputFieldStyle,
            errorMessageStyle = errorMessageStyle,
            charLimit = CardValidationType.UNKNOWN.codeLengths.firstOrNull(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.d(), imeAction = ImeAction.d()),
        )
    }

    /**
     * Create text style (with expiry formatting)
     */
    fun createTextStyle(
        resourceProvider: ResourceProvider,
        designTokens: DesignTokens?
    ): InputComponentStyle {
        val placeholderText = resourceProvider.getString(LeadType.textPlaceholder)
        // The hint joins the month and year hint strings with a slash, so hints A and B give A/B.
        val placeHolder =  "${resourceProvider.getString(LeadType.expiryMonthHint)}/${resourceProvider.getString(LeadType.expiryYearHint)}"
        val inputFieldStyle = ComponentDefaults.createInputFieldStyle(
            hint = placeHolder,
            placeholder = placeholderText,
            shape = designTokens?.shapes,
            color = designTokens?.colorTokens,
            labelFonts = designTokens?.fonts?.get(ConfigKey.Label),
            inputFonts = designTokens?.fonts?.get(ConfigKey.Input),
        )
        val errorMessageStyle = TextStyleFactory.create(designTokens?.colorTokens?.colorError ?: DefaultColors.defaultColor())
        
        // Up to 4 characters, displayed through ExpiryDateVisualTransformation; the padding is set
        // at the start, the end and the bottom.
        return InputComponentStyle(
            inputFieldStyle = inputFieldStyle,
            errorMessageStyle = errorMessageStyle,
            charLimit = 4,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.d(), imeAction = ImeAction.d()),
            visualTransformation = ExpiryDateVisualTransformation(),
            containerStyle = ComponentDefaults.createDefaultContainerStyle().copy(
                padding = PaddingValues(start = 10, end = 16, bottom = 16)
            ),
        )
    }
}
