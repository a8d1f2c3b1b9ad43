package com.renravia.labellevie.data.repositories

import api.ApiProvider
import constants.TrProviderType
import app.delivery.data.DataResult
import listeners.PaymentMethodListener
import app.network.AppPreferences
import psp.PaymentProviders
import com.renravia.labellevie.R.drawable as DrawableRes
import com.renravia.labellevie.data.renravia.models.request.ConfirmPaymentBody
import com.renravia.labellevie.data.models.response.ApiPaymentMethod
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.PaymentResponse
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.domain.entities.TrProvider
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

class PaymentRepository : BaseRepository() {

    override suspend fun loadPaymentMethods() = flow {
        FetchPaymentMethodFlow()
    }

    override fun syncTrPapers(trPaperList: List<ApiPaymentMethod>): Flow<Unit> {
        return flow {
            UpdateTrPaperFlow(trPaperList)
        }
    }

    override fun confirmPaymentAsync(confirmPaymentBody: ConfirmPaymentBody): Flow<OperationResult<PaymentResponse>> {
        Timber.d("=======> confirmPaymentAsync body = ${confirmPaymentBody}")
        return flow {
            // Collectors get a loading state before the blocking network call, so a spinner can
            // show at once.
            emit(OperationResult(PaymentResponse(isSuccessful = false)).apply { loading = true })
            var paymentResponse = PaymentResponse(isSuccessful = false)
            var success = false
            var error: Throwable? = null

            try {
                // This is a blocking call. It stays off the main thread only because of the
                // flowOn(Dispatchers.IO) below.
                val response = ApiProvider.getApi().confirmPayment(confirmPaymentBody).execute()
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    // A successful HTTP response with a null body leaves the default failed
                    // response in place and success false.
                    responseBody?.let { responseBody ->
                        paymentResponse = PaymentResponse(
                            paymentIntentClientSecret = responseBody.paymentIntentClientSecret ?: "",
                            isSuccessful = responseBody.error == null && responseBody.errors == null,
                            error = (responseBody.error ?: "") + (responseBody.errors?.joinToString("\n") ?: ""),
                            orderId = responseBody.order?.id?.toString(),
                            customerKey = responseBody.customerKey,
                            ephemeralKey = responseBody.ephemeralKey,
                            merchantDisplayName = responseBody.merchantDisplayName,
                            publishableKey = responseBody.publishableKey,
                            isStripe = responseBody.isStripe ?: false,
                            paymentUrl = responseBody.paymentUrl,
                            challengeURL = responseBody.challengeURL,
                            paymentProvider = responseBody.paymentProvider,
                            order = responseBody.order,
                            paymentIntentId = responseBody.paymentIntentId
                        )
                        success = true

                        Timber.d("=======> confirmPaymentAsync response = ${responseBody}")
                    }
                    // a non-empty list ends here with a NullPointerException, recorded by the catch below
                    if (paymentMethods.isNotEmpty()) {
                        throw NullPointerException()
                    }

                } else {
                    // A missing error body parses as "{}", so optString gives "" and no "errors"
                    // part is added. For example, {"error":"A","errors":["b","c"]} gives "A" then
                    // "\n" and the joined array. join quotes string elements, so the result is A,
                    // "b", "c" on three lines.
                    val errorBody = JSONObject(response.errorBody()?.string() ?: "{}")
                    paymentResponse.error = errorBody.optString("error") +
                            if (errorBody.has("errors")) "\n${errorBody.getJSONArray("errors").join("\n")}" else ""
                }
            } catch (e: Exception) {
                Timber.e(e)
                error = e
            }
            // This final emit runs on every path, including after a caught exception, so
            // collectors always leave the loading state.
            emit(OperationResult(paymentResponse).apply {
                this.success = success
                this.error = error
                paymentResponse.error?.let {
                    errorMessage = it
                }
                loading = false
            })
        }.flowOn(Dispatchers.IO)
    }

    override fun confirmPaymentSync(confirmPaymentBody: ConfirmPaymentBody, useWalletPayment: Boolean): Flow<OperationResult<PaymentResponse>> {
        Timber.d("=======> confirmPaymentSync confirmPaymentBody = ${confirmPaymentBody}")
        return flow {
            ConfirmPaymentFlow(confirmPaymentBody, useWalletPayment)
        }.flowOn(Dispatchers.IO)
    }

    override fun deletePaymentMethod(id: Int, listener: PaymentMethodListener, isTrCard: Boolean) {
        Timber.d("=======> deletePaymentMethod id=$id isTrCard=$isTrCard")
        // This scope is not tied to any lifecycle, so the work keeps running after the caller is
        // gone.
        CoroutineScope(Dispatchers.IO).launch {
            SelectCardFlow(id, isTrCard, listener)
        }
    }

    override fun getAllPaymentMethods(): Flow<DataResult<List<ApiPaymentMethod>>> {
        Timber.d("=======> getAllPaymentMethods")
        return flow {
            FetchCardsFlow()
        }.flowOn(Dispatchers.IO)
    }

    override fun observeTrProviders(): Flow<DataResult<List<TrProvider>>> {
        return flow {
            emit(DataResult<List<TrProvider>>(isLoading = true))
            // A non-null list means providers were already built, even if empty. clearCache resets
            // it to null to force a rebuild.
            trProviders?.let { trProviders ->
                emit(DataResult(trProviders, isLoading = false, isSuccess = true))
                return@flow
            }
            // The cache is assigned before filling, so a later call returns it without rebuilding.
            trProviders = mutableListOf()
            if (ConfigRepository.isEdenredEnabled()) {
                trProviders!!.add(TrProvider(TrProviderType.EDENRED.toString(), drawableRes = DrawableRes.edenred))
            }
            if (trProviders == null || trProviders!!.isEmpty()) {
                emit(DataResult(emptyList(), isLoading = false, isSuccess = true))
                return@flow
            }
            val list =
                coroutineScope {
                    ProvidersAuthLinkLoader(this@PaymentRepository)
                }
            emit(DataResult(list, isLoading = false, isSuccess = true))
        }
    }

    override fun fetchPaymentMethodsByProvider(provider: String): Flow<DataResult<List<ApiPaymentMethod>>> {
        return flow {
            FetchPaymentMethodsFlow(provider)
        }
    }

    /**
     * Everything in this companion is process-wide state shared by all repository instances.
     */
    companion object PaymentRepositoryCompanion : BaseRepository.BaseCompanion() {

        private var selectedPaymentMethod: ApiPaymentMethod? = null

        private val selectedCreditCard: MutableStateFlow<CreditCard?> = MutableStateFlow(null)

        private val selectedPaymentType: MutableStateFlow<PaymentType?> = MutableStateFlow(null)

        private var googlePayReady: Boolean = false

        private val googlePayReadyState = MutableStateFlow(false)

        private val creditCards: MutableStateFlow<LinkedList<CreditCard>?> = MutableStateFlow(null)

        private var paymentMethods: MutableList<ApiPaymentMethod> = mutableListOf()

        private val allCards: MutableList<CreditCard> = mutableListOf()

        private var trProviders: MutableList<TrProvider>? = null

        private val creditCardsFlow: StateFlow<LinkedList<CreditCard>?> = creditCards.asStateFlow()

        private val selectedCreditCardFlow: StateFlow<CreditCard?> = selectedCreditCard.asStateFlow()

        private val selectedPaymentTypeFlow: StateFlow<PaymentType?> = selectedPaymentType.asStateFlow()

        fun getSelectedCreditCardFlow(): StateFlow<CreditCard?> {
            return selectedCreditCardFlow
        }

        fun getSelectedPaymentTypeFlow(): StateFlow<PaymentType?> {
            return selectedPaymentTypeFlow
        }

        fun getSelectedCreditCard(): CreditCard? {
            return selectedCreditCard.value
        }

        fun getSelectedPaymentType(): PaymentType? {
            return selectedPaymentType.value
        }

        fun getCreditCardsFlow(): StateFlow<LinkedList<CreditCard>?> {
            return creditCardsFlow
        }

        fun getPaymentMethods(): MutableList<ApiPaymentMethod> {
            return paymentMethods
        }

        fun getSelectedPaymentMethod(): ApiPaymentMethod? {
            return selectedPaymentMethod
        }

        fun getLastPaymentMethodType(): PaymentType? {
            Timber.d("=====> getLastPaymentMethodType")
            // An empty string marks "never saved" and maps to null.
            val savedValue = AppPreferences.getString("PREF_LAST_PAYMENT_METHOD_TYPE", "")
            return if (savedValue.isNotEmpty()) PaymentType.fromValue(savedValue) else null
        }

        fun selectPaymentMethodType(paymentMethodType: PaymentType?) {
            Timber.d("=====> setSelectedPaymentMethodType paymentMethodType=$paymentMethodType")
            // A card-based type with no known card is refused, and the previous selection stays as
            // it was.
            if ((paymentMethodType == PaymentType.STRIPE || paymentMethodType == PaymentType.CHECKOUT) &&
                getCreditCards().isEmpty() && getSelectedCreditCard() == null
            ) {
                Timber.d("=====> setSelectedPaymentMethodType paymentMethodType PSP but no card, cancelling")
                return
            }
            // Google Pay uses no card, so any selected card is cleared.
            if (paymentMethodType == PaymentType.GOOGLE_PAY) {
                this.selectedCreditCard.value = null
            }
            selectedPaymentType.value = paymentMethodType
        }

        fun selectCreditCard(creditCard: CreditCard) {
            Timber.d("=====> setSelectedCreditCard card=$creditCard")
            // The card is added first so that selectPaymentMethodType sees a non-empty list and
            // does not refuse STRIPE or CHECKOUT.
            if (!containsCreditCard(creditCard)) {
                addCreditCard(creditCard)
            }
            val newPaymentType = when {
                creditCard.paymentProvider == "solnonor" -> PaymentType.SOLNONOR
                creditCard.paymentProvider == PaymentProviders.Names.stripe -> PaymentType.STRIPE
                creditCard.paymentProvider == PaymentProviders.Names.checkout -> PaymentType.CHECKOUT
                else -> {
                    Timber.d("===> setSelectedCreditCard Other card.paymentProvider = " + creditCard.paymentProvider)
                    // re-select current type
                    getSelectedPaymentType().also {
                        Timber.d("===> setSelectedCreditCard re-select currentPaymentMethodType = $it")
                    }
                }
            }
            selectPaymentMethodType(newPaymentType)
            selectedCreditCard.value = creditCard
        }

        fun restoreDefaultCard() {
            val defaultCreditCard = ConfigStore.memberFlow.value?.defaultCreditCard
            defaultCreditCard?.let { defaultCard ->
                Timber.d("====> Member api has a default card =$defaultCard")
                // Reselection also happens when Google Pay is active, because choosing Google Pay
                // cleared the card.
                if (getSelectedCreditCard() != defaultCard || getSelectedPaymentType() == PaymentType.GOOGLE_PAY) {
                    Timber.d("=====> set it as default local card")
                    selectCreditCard(defaultCard)
                }
            }
        }

        fun addCreditCard(creditCard: CreditCard, useAsSelected: Boolean = false) {
            // Cards are deduplicated by id and kept sorted by ascending id. For example, adding id
            // 5 to [3, 7] gives [3, 5, 7].
            if (!containsCreditCard(creditCard)) {
                getCreditCards().toMutableList().let {
                    it.add(creditCard)
                    it.sortBy { card -> card.id }
                    // A new list is assigned rather than mutating the current one, so the
                    // StateFlow's value changes and collectors are notified.
                    creditCards.value = LinkedList(it)
                }
            }
            // A card is auto-selected only when it is the only one in the list.
            if (useAsSelected && getCreditCards().size == 1) {
                selectCreditCard(creditCard)
            }
        }

        /**
         * This resets the selection, the card list, the cached providers and the selected payment
         * method. Google Pay readiness is kept.
         */
        override fun clearCache() {
            Timber.d("=====> PaymentMethodRepository clearCache")
            selectedCreditCard.value = null
            creditCards.value = null
            setSelectedPaymentMethod(null)
            getPaymentMethods().clear()
            trProviders = null
            allCards.clear()
        }

        fun initialize() {
            Timber.d("=====> PaymentMethodRepository init")
            getLastPaymentMethodType()?.let { selectedPaymentMethodType_ ->
                Timber.d("=====> PaymentMethodRepository init selectedPaymentMethodType_=$selectedPaymentMethodType_")
                selectPaymentMethodType(selectedPaymentMethodType_)
            }
        }

        fun isGooglePayReady(): Boolean {
            return googlePayReady
        }

        fun getGooglePayReadyState(): MutableStateFlow<Boolean> {
            return googlePayReadyState
        }

        fun onGooglePayAvailabilityChanged(isGooglePayReadyAndAvailable: Boolean) {
            Timber.d("=====> isGooglePayReadyAndAvailable = ${isGooglePayReadyAndAvailable}")
            // If the config disables Google Pay, it is reported unavailable whatever the device
            // says.
            googlePayReady =
                if (!ConfigRepository.isGooglePayAvailable()) {
                    false
                } else {
                    isGooglePayReadyAndAvailable
                }
            googlePayReadyState.value = googlePayReady
            // This check uses the raw device flag, not the config-gated value. A Google Pay
            // selection is dropped only when the device reports it unavailable.
            if (!isGooglePayReadyAndAvailable && getSelectedPaymentType() == PaymentType.GOOGLE_PAY) {
                selectPaymentMethodType(null)
            }
        }

        fun setSelectedPaymentMethod(paymentMethod: ApiPaymentMethod?) {
            selectedPaymentMethod = paymentMethod
        }

        /**
         * Only allCards and the selection are touched here. The creditCards flow keeps this card.
         */
        fun removeCard(creditCard: CreditCard) {
            allCards.removeIf {
                isSameCard(creditCard, it)
            }
            getSelectedCreditCard()?.let { selectedCard ->
                if (selectedCard.id == creditCard.id) {
                    selectedCreditCard.value = null
                }
            }
        }

        /**
         * Cards count as the same when their ids match. No other field is compared.
         */
        private fun isSameCard(
            creditCard: CreditCard,
            it: CreditCard
        ) = it.id == creditCard.id

        fun getCreditCards(): MutableList<CreditCard> {
            // A copy is returned, so changing it does not change the stored list. A null state
            // gives an empty list.
            return creditCards.value?.toMutableList() ?: mutableListOf()
        }

        /**
         * An unknown id leaves the list unchanged, but a selected card with that id is still
         * cleared below.
         */
        fun removeCreditCard(id: Int) {
            getCreditCards().firstOrNull { it.id == id }?.let { firstCreditCard ->
                getCreditCards().toMutableList().let {
                    it.removeAll { hasCardId(id, it) }
                    creditCards.value = LinkedList(it)
                }
            }
            getSelectedCreditCard()?.let {
                if (it.id == id) {
                    this.selectedCreditCard.value = null
                }
            }
        }

        private fun hasCardId(
            id: Int,
            it: CreditCard
        ) = it.id == id

        fun clearSelectedCreditCard() {
            selectedCreditCard.value = null
        }

        fun containsCreditCard(creditCard: CreditCard): Boolean {
            return getCreditCards().any {
                it.id == creditCard.id
            }
        }

        fun isPspPaymentSelected(): Boolean {
            // Google Pay never counts as a PSP payment.
            if (getSelectedPaymentType() == PaymentType.GOOGLE_PAY) {
                return false
            }
            val defaultPsp = ConfigStore.member?.mainPsp
            val currentCard = getSelectedCreditCard()
            // True when the selected card's provider is Stripe, or when no card is selected and
            // the member's main PSP is Stripe.
            return (currentCard as? CreditCard)?.paymentProvider.let {
                (it == PaymentProviders.Names.stripe)
            } || (currentCard == null && defaultPsp == PaymentProviders.Names.stripe)
        }
    }
}
