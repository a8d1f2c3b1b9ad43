/*
 * Turns each address field into a view item that holds a view style and a state for an input
 * component. toResult first asks mapMessage for a view model carrying label text, keyboard options
 * and padding, then feeds it through the two injected transformers. buildFieldState supplies a
 * separate view model, always labeled with the same resource string, for the phone and
 * LabelFiveField cases. The phone case carries two style and state pairs, while LabelFiveField is
 * shown disabled and read-only.
 */
package payment.mapping

import app.address.model.FieldViewItem
import app.address.ui.ColorMapper
import app.address.ui.DimenIds
import app.address.ui.StringIds
import app.convert.Transformer
import app.style2.InputComponentViewStyle
import app.ui.component.InputComponentViewModel
import app.ui.factory.StyleFactory
import app.ui.state.InputComponentState
import app.ui.style.PaddingValues
import design.config.ConfigKey
import design.tokens.DesignTokens
import resources.ResourceProvider
import I.KeyboardOptions
import tokenization.AddressField
import V0.r_2
import V0.y_2

class MessageMapper(
    private val config: DesignTokens?,
    private val viewStyleMapper: Transformer<InputComponentViewModel, InputComponentViewStyle>,
    private val stateMapper: Transformer<InputComponentViewModel, InputComponentState>,
    private val resourceProvider: ResourceProvider,
) : Transformer<AddressField, FieldViewItem> {

    override fun toResult(from: AddressField): FieldViewItem {
        val viewModel = mapMessage(from)
        val viewStyle = viewStyleMapper.toResult(viewModel)
        val viewState = stateMapper.toResult(viewModel)

        // Every branch reuses mapMessage's view model. LabelFiveField's view model already came
        // from buildFieldState, which sets no enabled or read-only flags, so those flags are
        // applied here.
        return when (from) {
            is AddressField.PhoneAddressField -> {
                // This is the second component of the phone row. It uses start padding 16 and no
                // end padding, whereas the main phone input from mapMessage has start 4 and end
                // 16.
                val phoneViewModel = buildFieldState(
                    padding = PaddingValues(
                        top = 10,
                        start = 16
                    )
                )
                // Only this second component's style is made disabled and read-only; the main
                // phone style stays as mapped.
                val phoneViewStyle = viewStyleMapper.toResult(phoneViewModel).let {
                    it.copy(inputFieldStyle = it.inputFieldStyle.copy(enabled = false, readOnly = true))
                }
                val phoneState = stateMapper.toResult(phoneViewModel)
                // The main style and state pair comes first, and the read-only pair second.
                FieldViewItem.PhoneViewItem(from, viewStyle, viewState, phoneViewStyle, phoneState)
            }

            is AddressField.LabelFiveField -> {
                FieldViewItem.StandardViewItem(
                    from,
                    viewStyle.copy(inputFieldStyle = viewStyle.inputFieldStyle.copy(enabled = false, readOnly = true)),
                    viewState
                )
            }

            else -> FieldViewItem.StandardViewItem(from, viewStyle, viewState)
        }
    }

    private fun mapMessage(message: AddressField): InputComponentViewModel {
        // The suffix is lazy, so isOptional and the resource lookup run only in branches that
        // append it, and the LabelFiveField branch never touches it.
        val suffix by lazy {
            if (message.isOptional()) " (${resourceProvider.getString(StringIds.stringIdTwenty)})" else ""
        }

        // This local builder shares config across all text fields, and each branch overrides only
        // keyboard type, IME action or padding. LabelNineField restates the default keyboard type,
        // so only its IME action differs.
        fun buildContent(
            text: String,
            keyboardType: Int = y_2.b.h(),
            imeAction: Int = r_2.b.d(),
            padding: PaddingValues? = null
        ) = StyleFactory.createTextInput(
            text = text,
            tokens = config,
            padding = padding,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction)
        )

        // There is no else branch here, so AddressField must be sealed and a new subtype fails to
        // compile until it gets a case. toResult, by contrast, falls back to a standard item.
        return when (message) {
            is AddressField.LabelOneField -> buildContent(
                text = resourceProvider.getString(StringIds.stringIdOne) + suffix
            )

            is AddressField.LabelTwoField -> buildContent(
                text = resourceProvider.getString(StringIds.stringIdTwo) + suffix
            )

            is AddressField.LabelFourField -> buildContent(
                text = resourceProvider.getString(StringIds.stringIdFour) + suffix
            )

            is AddressField.LabelThirteenField -> buildContent(
                text = resourceProvider.getString(StringIds.stringIdThirteen) + suffix,
                keyboardType = y_2.b.c()
            )

            is AddressField.LabelSixteenField -> buildContent(
                text = resourceProvider.getString(StringIds.stringIdSixteen) + suffix
            )

            is AddressField.LabelEighteenField -> buildContent(
                text = resourceProvider.getString(StringIds.stringIdEighteen) + suffix
            )

            is AddressField.PhoneAddressField -> buildContent(
                text = resourceProvider.getString(StringIds.stringIdTwentyOne) + suffix,
                keyboardType = y_2.b.g(),
                padding = PaddingValues(top = 10, start = 4, end = 16)
            )

            is AddressField.LabelEightField -> buildContent(
                text = resourceProvider.getString(StringIds.stringIdEight) + suffix
            )

            is AddressField.LabelNineField -> buildContent(
                text = resourceProvider.getString(StringIds.stringIdNine) + suffix,
                keyboardType = y_2.b.h(),
                imeAction = r_2.b.b()
            )

            is AddressField.LabelFiveField -> buildFieldState(
                padding = PaddingValues(top = 10, start = 16, end = 16)
            )
        }
    }

    /**
     * Builds a component from config and padding, then replaces its input style with one labeled
     * by stringIdFive and given a tinted trailing icon. When config is null, the safe calls leave
     * radius, colors, fonts and tint null.
     */
    private fun buildFieldState(padding: PaddingValues?): InputComponentViewModel {
        return StyleFactory.createInputComponent(config = config, padding = padding)
            .copy(
                inputFieldStyle = StyleFactory.createInputFieldStyle(
                    label = resourceProvider.getString(StringIds.stringIdFive),
                    borderRadius = config?.borderFormRadius,
                    colorTokens = config?.colorTokens,
                    bodyEntry = config?.fonts?.get(ConfigKey.Input),
                    labelEntry = config?.fonts?.get(ConfigKey.Label)
                ).copy(
                    borderStyle = ColorMapper.mapBorderStyle(config),
                    trailingIconStyle = StyleFactory.createImageStyle().copy(
                        image = DimenIds.dimenTwo,
                        tintColor = config?.colorTokens?.colorPrimary
                    )
                )
            )
    }
}
