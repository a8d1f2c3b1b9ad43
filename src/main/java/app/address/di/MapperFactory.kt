/*
 * Assembles the address UI's Transformer mappers from smaller Transformer pieces that the caller
 * supplies. Each method constructs a new object and returns it typed only as Transformer, so
 * callers depend on that interface rather than on the concrete mapper classes.
 */
package app.address.di

import app.compose.InputFieldMapper
import app.compose.InputFieldStyleMapper
import app.compose.TextFieldMapper
import app.compose.TextFieldStyleMapper
import app.compose.TextLabelMapper
import app.compose.TextStateMapper
import app.convert.Transformer
import app.resources.ResourceProvider
import design.tokens.DesignTokens
import payment.mapping.MessageMapper

class MapperFactory {

    /**
     * Builds a MessageMapper and reorders the arguments: resources, which may be null, goes first,
     * followed by styleMapper, stateMapper and resourceProvider.
     */
    fun createButtonMapper(
        styleMapper: Transformer,
        stateMapper: Transformer,
        resourceProvider: ResourceProvider,
        resources: DesignTokens?,
    ): Transformer {
        return MessageMapper(
            resources,
            styleMapper,
            stateMapper,
            resourceProvider
        )
    }

    fun createContainerMapper(
        textLabelStyleMapper: Transformer,
        containerMapper: Transformer
    ): Transformer {
        // The arguments are swapped here: containerMapper goes to TextFieldMapper before
        // textLabelStyleMapper.
        return TextFieldMapper(
            containerMapper,
            textLabelStyleMapper,
        )
    }

    fun createInputFieldMapper(
        textLabelMapper: TextStateMapper,
        inputFieldStateMapper: Transformer
    ): Transformer {
        return InputFieldMapper(textLabelMapper, inputFieldStateMapper)
    }

    fun createDropdownMapper(
        textLabelStyleMapper: Transformer,
        containerMapper: Transformer,
    ): Transformer {
        // Unlike the other methods, this one builds its own inner InputFieldStyleMapper around a
        // fresh TextLabelMapper, so only the container and label style mappers come from the
        // caller.
        return TextFieldStyleMapper(
            containerMapper,
            textLabelStyleMapper,
            InputFieldStyleMapper(
                TextLabelMapper(),
            )
        )
    }
}
