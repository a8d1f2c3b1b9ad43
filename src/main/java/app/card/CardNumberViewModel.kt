/*
 * Holds the card number field's state. It accepts only digits and pushes each valid edit into the
 * shared payment state: the number, a validity flag, the detected scheme and the card metadata
 * keyed by the first 8 digits. It also builds the styles for the info label, card image and bottom
 * sheet once. On creation it installs the spacing filter and starts three collectors: one mirrors
 * repository metadata into a local map, one copies external number changes into the field text,
 * and one lets a user-selected scheme replace the current scheme. validate decides which scheme
 * and lengths apply, and onValidText records the number and resolves the metadata.
 */
package app.card

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import app.cardinput.CardInputViewModel
import app.convert.Transformer
import card.component.CardNumberComponentStyle
import card.component.CardNumberComponentViewStyleState
import card.component.InfoBottomSheetViewStyleState
import card.validation.CardScheme
import card.validation.CvvResult
import card.validator.CardNumberValidator
import cardmetadata.CardMetadataRepository
import design.tokens.DesignTokens
import kotlin.collections.CollectionsKt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tokenization.CardMetadata
import payment.PaymentStateManager
import resources.ResourceProvider
import schemechoice.SchemeChoiceUiVisibilityUseCase

class CardNumberViewModel(
    styleMapper: Transformer,
    stateMapper: Transformer,
    private val labelStyleMapper: Transformer,
    private val labelStateMapper: Transformer,
    private val containerMapper: Transformer,
    private val cardValidator: CardNumberValidator,
    private val paymentStateManager: PaymentStateManager,
    private val cardNumberStyle: CardNumberComponentStyle,
    resourceProvider: ResourceProvider,
    private val cardMetaDataRepository: CardMetadataRepository,
    private val schemeChoiceUiVisibilityUseCase: SchemeChoiceUiVisibilityUseCase,
    private val overrideColors: DesignTokens?
) : CardInputViewModel(
    styleMapper = styleMapper,
    stateMapper = stateMapper,
    defaultStyle = cardNumberStyle.getInputStyle(),
    paymentStateManager = paymentStateManager,
    resourceProvider = resourceProvider
) {
    /**
     * This starts empty. In this class it is only handed out through getSchemeChoices, never
     * written.
     */
    private val schemeChoices: MutableStateFlow<List<CardScheme>> = MutableStateFlow<List<CardScheme>>(
        emptyList()
    )

    private val metaDataState: MutableStateFlow<Map<String, CardMetadata>> =
        MutableStateFlow<Map<String, CardMetadata>>(
            emptyMap()
        )

    /**
     * This is a read-only view of the metadata map for callers. The lookups below read the mutable
     * flow directly.
     */
    private val metaData = metaDataState.asStateFlow()

    /**
     * These styles are computed once from the component style at construction, so later style
     * changes are not reflected here.
     */
    private val styleState2 = mutableStateOf<CardNumberComponentViewStyleState>(
        CardNumberComponentViewStyleState(
            infoTextLabelStyle = labelStyleMapper.apply(cardNumberStyle.getInfoTextStyle()),
            cardImageStyle = cardNumberStyle.getInfoImageStyle(),
            containerViewStyle = containerMapper.apply(cardNumberStyle.getContainerStyle()),
            infoTextLabelState = labelStateMapper.apply(cardNumberStyle.getInfoTextStyle()),
            selectedBorderColor = Color(
                overrideColors?.getColorTokens()?.getColorAction() ?: 0xFF186AFF
            ),
            infoBottomSheetViewStyleState = InfoBottomSheetViewStyleState(
                bottomSheetTitleTextLabelStyle = labelStyleMapper.apply(cardNumberStyle.getInfoBottomSheetStyle().getTitleStyle()),
                bottomSheetDescriptionTextLabelStyle = labelStyleMapper.apply(cardNumberStyle.getInfoBottomSheetStyle().getDescriptionStyle()),
                bottomSheetTitleTextLabelState = labelStateMapper.apply(cardNumberStyle.getInfoBottomSheetStyle().getTitleStyle()),
                bottomSheetDescriptionTextLabelState = labelStateMapper.apply(cardNumberStyle.getInfoBottomSheetStyle().getDescriptionStyle()),
                bottomSheetContainerColor = Color(cardNumberStyle.getInfoBottomSheetStyle().getContainerColor()),
                bottomSheetCloseIconImageStyle = cardNumberStyle.getInfoBottomSheetStyle().getCloseIconImageStyle(),
            )
        )
    )

    init {
        // The filter gets the shared scheme flow itself, not its current value, so the spacing
        // updates whenever the scheme changes.
        setStyle(
            getStyle().copy(
                inputFieldStyle = getStyle().inputFieldStyle.copy(
                    visualTransformation = CardNumberFilter(paymentStateManager.getCardScheme())
                )
            )
        )
        viewModelScope.launch {
            // The local map is replaced wholesale with each emission from the repository.
            cardMetaDataRepository.getMetaData().collect { metaDataList ->
                metaDataState.value = metaDataList
            }
        }
        viewModelScope.launch {
            // Any change to the shared card number, including the one made at the end of
            // onValidText, is written into the field text.
            paymentStateManager.getCardNumber().collect {
                getCardState().getInputFieldState()
                    .getText().value = it
            }
        }
        viewModelScope.launch {
            // A null selection is ignored. A non-null selection overwrites the current scheme,
            // including one detected by validate.
            paymentStateManager.getSelectedScheme().collect { selectedScheme ->
                selectedScheme?.let {
                    paymentStateManager.getCardScheme().value = it
                }
            }
        }
    }

    override fun isAllowedChar(c: Char): Boolean {
        return c.isDigit()
    }

    override fun onValidText(validInputText: String) {
        // This runs when there are 8 or more digits and metadata is missing or the first 8 digits
        // changed. The stored number is updated only at the end of this method, so this check sees
        // the previous value.
        if (validInputText.length >= 8 && (paymentStateManager.getCardMetadata().value == null || paymentStateManager.getCardNumber().value.take(8) != validInputText.take(8))) {
            // The key is the 8-digit prefix. For example, "4111111111" gives "41111111".
            val metaDataKey: String = validInputText.take(8)
            // Metadata is set from the current map. A missing key sets it to null.
            viewModelScope.launch {
                paymentStateManager.getCardMetadata().value = metaDataState.value[metaDataKey]
            }
        } else if (validInputText.length == 8 && paymentStateManager.getCardMetadata().value == null) {
            viewModelScope.launch {
                metaDataState.value[validInputText]?.let {
                    paymentStateManager.getCardMetadata().value = it
                }
            }
        } else if (validInputText.length < 8) {
            // With fewer than 8 digits no prefix exists, so stale metadata is cleared at once
            // rather than in a coroutine.
            paymentStateManager.getCardMetadata().update { null }
        }
        getCardState().getInputFieldState()
            .getText().value = validInputText
        paymentStateManager.getCardNumber().update { validInputText }

    }

    override fun validate(inputText: String): CvvResult {
        val result: CvvResult
        // The full rule set is used once the field has been blurred or strict validation is
        // requested; while typing, partial validation lets incomplete numbers pass.
        if (getBlurredState().value || paymentStateManager.getValidateStrictly().value) {
            result = cardValidator.validateComplete(inputText)
        } else {
            result = cardValidator.validatePartial(inputText)
        }
        return when (result) {
            is CvvResult.Success -> {
                // The scheme from the validator is adopted only while no metadata is known, or the
                // number is shorter than 8 digits. Otherwise the current scheme is kept.
                if (paymentStateManager.getCardMetadata()
                        .value == null || inputText.length < 8
                )
                    paymentStateManager.getCardScheme().update { result.value as CardScheme }
                // The lengths the field allows are taken from whichever scheme is current after
                // the possible update above.
                getCardState().getInputFieldState()
                    .getCardNumberLengths().value =
                    CollectionsKt.z0(paymentStateManager.getCardScheme().value.getNumberLengths())
                paymentStateManager.getCardNumberValid().update { true }
                // The caller receives an empty success, not the scheme, because the scheme is
                // delivered only through the shared state.
                CvvResult.Success(Unit)
            }

            is CvvResult.Failure -> {
                paymentStateManager.getCardNumberValid().update { false }
                // Failure clears the validity flag and passes the validator's result back
                // unchanged.
                result
            }


        }

    }

    fun getCardMetaDataRepository(): CardMetadataRepository = cardMetaDataRepository


    fun getSchemeChoices() = schemeChoices


    fun getMetaData(): StateFlow<Map<String, CardMetadata>> = metaData

    fun getPaymentStateManager() = paymentStateManager

    fun getSchemeChoiceUiVisibilityUseCase() = schemeChoiceUiVisibilityUseCase

    fun getStyleState() =
        styleState2.value


    /**
     * The collector started at construction then copies this choice into the current scheme.
     */
    fun setSelectedScheme(cardScheme: CardScheme) {
        paymentStateManager.getSelectedScheme().value = cardScheme
    }

}
