/*
 * Talks to the payment backend and keeps the app's payment choice in memory, shared by the whole
 * process. Instance methods wrap blocking execute() calls or safeApiCall in cold flows that
 * usually emit a loading value first and one final OperationResult or DataResult after it. Results
 * also feed the companion's shared state: fetchCardsFlow refills the card caches and may preselect
 * a method, confirmPaymentFlow notifies the registered PaymentListener objects, and selectCardFlow
 * deletes a card and then prunes the caches. Order matters in two places: observeTrProviders
 * builds trProviders before sendPspProviders reads it, and a card-based type restored by
 * initialize is only kept once a card is known.
 */
package com.renravia.labellevie.data.repositories

import api.ApiProvider
import app.model.TrdProvider as TrProviderType
import app.delivery.data.DataResult
import app.network.AppPreferences
import com.renravia.labellevie.R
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
import com.renravia.labellevie.domain.entities.TrPaper
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import androidx.lifecycle.MutableLiveData
import api.ApiHolder
import callbacks.DeleteCallback
import org.json.JSONArray
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiTrProviderAuthLink
import com.renravia.labellevie.data.models.response.ApiValidationError
import json.defaultGson
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import app.util2.Result2
import app.util2.safeApiCall
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import app.util2.GsonUtils.fromJsonSafely as fromJsonStream
import payment.PaymentProviders

/**
 * Instances have no fields of their own, so every instance reads and writes the same caches in the
 * companion object.
 */
class PaymentRepository : BaseRepository() {

    /**
     * Being a fun interface, it can be registered as a lambda in paymentListeners.
     */
    fun interface PaymentListener {
        fun onPaymentConfirmed(paymentResponse: PaymentResponse)
    }

    /**
     * The flow is cold, so FetchPaymentMethodFlow() only runs when the flow is collected, and it
     * runs again on each collection.
     */
    suspend fun loadPaymentMethods() = flow {
        FetchPaymentMethodFlow()
    }

    /**
     * Like loadPaymentMethods, the list is only passed to UpdateTrPaperFlow when the returned flow
     * is collected.
     */
    fun syncTrPapers(trPaperList: List<TrPaper>): Flow<DataResult<List<TrPaper>>> {
        return flow {
            UpdateTrPaperFlow(trPaperList)
        }
    }

    /**
     * Emits twice: first a loading result, then a single final result, with both running on the IO
     * dispatcher because of flowOn.
     */
    fun confirmPaymentAsync(confirmPaymentBody: ConfirmPaymentBody): Flow<OperationResult<PaymentResponse>> {
        Timber.d("=======> confirmPaymentAsync body = ${confirmPaymentBody}")
        return flow {
            emit(OperationResult(PaymentResponse(isSuccess = false)).apply { isLoading = true })
            var paymentResponse = PaymentResponse(isSuccess = false)
            var success = false
            var error: Throwable? = null

            try {
                // execute() blocks the thread, which is why the flow is moved to Dispatchers.IO.
                val response = ApiProvider.getApi().confirmPayment(confirmPaymentBody).execute()
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    // success becomes true for any 2xx reply with a body, even when the body
                    // carries errors; paymentResponse.isSuccess is the field that tells those two
                    // cases apart. With error "X" and errors ["a","b"], the error text becomes
                    // "Xa\nb", since nothing separates the two parts.
                    responseBody?.let { responseBody ->
                        paymentResponse = PaymentResponse(
                            paymentIntentClientSecret = responseBody.paymentIntentClientSecret ?: "",
                            isSuccess = responseBody.error == null && responseBody.errors == null,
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

                } else {
                    // A missing error body becomes "{}". If the body is not valid JSON, JSONObject
                    // throws and the catch below records it as the error.
                    val errorBody = JSONObject(response.errorBody()?.string() ?: "{}")
                    // optString gives "" when "error" is absent, so a body of {"errors":["a","b"]}
                    // yields "\na\nb".
                    paymentResponse.error = errorBody.optString("error") +
                            if (errorBody.has("errors")) "\n${errorBody.getJSONArray("errors").join("\n")}" else ""
                }
            } catch (e: Exception) {
                Timber.e(e)
                error = e
            }
            // errorMessage is copied only when paymentResponse.error is non-null. After a 2xx
            // reply it is at least "", so in that case an empty string replaces whatever default
            // OperationResult holds.
            emit(OperationResult(paymentResponse).apply {
                this.isSuccess = success
                this.error = error
                paymentResponse.error?.let {
                    errorMessage = it
                }
                isLoading = false
            })
        }.flowOn(Dispatchers.IO)
    }

    /**
     * isAsyncResponse is passed on as clearCardIds, so true strips paymentMethodId and cardId from
     * the body before it is sent.
     */
    fun confirmPaymentSync(confirmPaymentBody: ConfirmPaymentBody, isAsyncResponse: Boolean): Flow<OperationResult<PaymentResponse>> {
        Timber.d("=======> confirmPaymentSync confirmPaymentBody = ${confirmPaymentBody}")
        return confirmPaymentFlow(confirmPaymentBody, isAsyncResponse).flowOn(Dispatchers.IO)
    }

    /**
     * Returns at once. The deletion runs on a background coroutine, and isTrCard decides whether
     * the card is also removed from the TR card cache.
     */
    fun deletePaymentMethod(id: Int, listener: DeleteCallback, isTrCard: Boolean) {
        Timber.d("=======> deletePaymentMethod id=$id isTrCard=$isTrCard")
        selectCardFlow(id, isTrCard, listener)
    }

    fun getAllPaymentMethods(): Flow<OperationResult<LinkedList<CreditCard>>> {
        Timber.d("=======> getAllPaymentMethods")
        return fetchCardsFlow().flowOn(Dispatchers.IO)
    }

    /**
     * The first collection builds trProviders. Later collections emit that cached list straight
     * away, including any authLink values that sendPspProviders wrote onto its items.
     */
    fun observeTrProviders(): Flow<DataResult<List<TrProvider>>> {
        return flow {
            emit(DataResult<List<TrProvider>>(isLoading = true))
            trProviders?.let { trProviders ->
                emit(DataResult(trProviders, isLoading = false, isComplete = true))
                return@flow
            }
            // The cache is assigned before any auth link is fetched, so even an empty list counts
            // as built until clearCache sets it back to null.
            trProviders = mutableListOf()
            if (ConfigRepository.isPaymentEdenredAllowed) {
                trProviders!!.add(TrProvider(TrProviderType.EDENRED.toString(), logoResId = R.drawable.edenred))
            }
            if (trProviders == null || trProviders!!.isEmpty()) {
                emit(DataResult(emptyList(), isLoading = false, isComplete = true))
                return@flow
            }
            // sendPspProviders returns the same provider objects, now carrying auth links where
            // the request succeeded.
            val list = sendPspProviders().first().dataValue ?: emptyList()
            emit(DataResult(list, isLoading = false, isComplete = true))
        }
    }


    /**
     * Emits one value, the raw service reply. Any exception from the call reaches the collector,
     * because nothing here catches it.
     */
    fun fetchRequestFlow(type:String) = flow{
        emit(

            ApiHolder.service.fetchTrProviderAuthLink(type)
        )
    }

    /**
     * The flow has no loading emission and no flowOn of its own; confirmPaymentSync adds
     * Dispatchers.IO.
     */
    fun confirmPaymentFlow(cb:ConfirmPaymentBody, clearCardIds:Boolean) = flow{
        var paymentResponse = PaymentResponse(isSuccess = false)
        var success = false
        var error:Throwable? = null
        var errorMessage:String? = null
        try {
            // This changes the caller's ConfirmPaymentBody object itself, not a copy.
            if(clearCardIds) {
                cb.paymentMethodId = null
                cb.cardId = null
            }
            val response =
                ApiHolder.service.payCart(
                    cb
                ).execute()

            if(response.isSuccessful) {
                val bodyResponse = response.body()

                Timber.d("=======> confirmPayment bodyResponse = $bodyResponse")
                bodyResponse?.let {
                    // The first positional argument becomes true only when requiresAction is
                    // exactly true; a null value counts as false.
                    paymentResponse = PaymentResponse(
                        it.requiresAction == true,
                        it.paymentIntentClientSecret ?: "",
                        isSuccess = it.error == null && it.errors == null,
                        error = (it.error ?: "") + (it.errors?.joinToString("\n") ?: ""),
                        orderId = it.orderId,
                    )
                    success = true
                    Timber.d("=======> confirmPayment response body = $it")
                    // With no error and no errors this yields "", so a successful reply still sets
                    // errorMessage to an empty string.
                    errorMessage = (it.error?:"") + (it.errors?.joinToString("\n") ?: "")
                    Timber.d("=======> confirmPayment errorMessage = $errorMessage")
                }
                // Listeners are told of every 2xx reply, even one with a null body, in which case
                // they get the default failed PaymentResponse. They are not called for non-2xx
                // replies or thrown errors.
                paymentListeners.forEach { it.onPaymentConfirmed(paymentResponse) }

            }else {
                try {
                    val errorMsg = response.errorBody()?.string()?:"{}"
                    JSONObject(errorMsg).let{
                        val errStr = if(it.has("error")) it.getString("error") else ""
                        val arr = if(it.has("errors")) it.getJSONArray("errors") else JSONArray()
                        // The newline is always added, so {"error":"E"} gives "E\n", and
                        // {"errors":["a"]} gives "\na".
                        errorMessage = errStr + "\n" + arr.join("\n")
                        Timber.d("======> errorMessage = $errorMessage")
                    }
                }catch (ex:Exception){
                    ex.printStackTrace()
                }
            }
        }catch (ex:Throwable){
            // Catches Throwable, so any failure of the request ends in an emitted result with
            // isSuccess false rather than a thrown error.
            error = ex
            ex.printStackTrace()
        }
        val result = OperationResult(paymentResponse)
        result.isSuccess = success
        result.error = error
        result.errorMessage = errorMessage
        emit(result)
    }

    /**
     * Sends a delete request rather than selecting anything. It starts in its own CoroutineScope
     * on Dispatchers.IO and returns the Job, so the caller's lifecycle does not cancel it.
     */
    fun selectCardFlow(id:Int, removeCard:Boolean = false, callback:DeleteCallback) = CoroutineScope(Dispatchers.IO).launch{
        var success = false
        try {
            val response =
                ApiHolder.service.deletePaymentMethod(
                    id,
                    PaymentProviders.entries.joinToString(",") { it.value }
                ).execute()
            if(response.isSuccessful){
                success = true
                // The card is pruned locally only after the backend accepts the deletion.
                // removeCreditCard also clears the selection if this id was selected.
                removeCreditCard(id)
                if(removeCard){
                    // Drop the TR card with this id, if it is cached
                    val card = allCards.find { it.id == id }
                    card?.let { PaymentRepository.removeCard(it) }
                }
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
        // The callback is invoked on the IO thread: onSuccess only for a 2xx reply, onError
        // otherwise, including when the call threw an Exception.
        if(success)
            callback.onSuccess()
        else
            callback.onError()
    }



    /**
     * Sorts by ascending id. Both ids must be non-null or the !! throws; fetchCardsFlow ensures
     * this by defaulting a missing id to -1.
     */
    private class CardIdComparator : Comparator<CreditCard> {
        override fun compare(cb1: CreditCard, cb2: CreditCard): Int {
            return cb1.id!!.compareTo(cb2.id!!)
        }
    }

    /**
     * Emits exactly one OperationResult and always overwrites the shared creditCards value, even
     * when the request fails.
     */
    fun fetchCardsFlow() = flow{
        var success = false
        var errorMsg:String? = null
        var error:Throwable? = null
        val creditCards = ArrayList<CreditCard>()
        // TR cards are cleared up front, so a failed request leaves that cache empty.
        allCards.clear()
        try {
            val response =
                ApiHolder.service.fetchPaymentMethodsByProvider(PaymentProviders.entries.joinToString(",") { it.value })
                    .execute()
            if (response.isSuccessful) {
                Timber.d("=======> getAllPaymentMethods successful response")
                val responseData = response.body()
                responseData?.let {
                    val apiResponse = responseData
                    apiResponse.data.forEach { cb ->
                        val creditCard = CreditCard()
                        // Brand prefers the SolnoNor platform when it is set and non-empty.
                        creditCard.brand = (if (cb.solnonorPlatform.isNullOrEmpty()) cb.brand else cb.solnonorPlatform) ?: ""
                        // Missing numeric fields become -1 instead of null.
                        creditCard.expYear = cb.year ?: -1
                        creditCard.expMonth = cb.month ?: -1
                        // lastFour is parsed with toInt(), which throws on non-digits. The catch
                        // then marks the fetch as failed, but cards parsed before that point are
                        // still published.
                        creditCard.lastFour = if (cb.lastFour != null) cb.lastFour.toInt() else -1
                        creditCard.isDefault = cb.isDefault ?: false
                        creditCard.id = cb.id ?: -1
                        creditCard.stripeToken = cb.stripeToken ?: ""
                        // paymentMethodId is filled from stripeToken too, so both fields hold the
                        // same value.
                        creditCard.paymentMethodId = cb.stripeToken ?: ""
                        creditCard.paymentProvider = cb.paymentProvider
                        creditCard.solnonorPlatform = cb.solnonorPlatform
                        // The subtype is looked up only for TR cards, using the first configured
                        // detail type whose platform matches.
                        creditCard.solnonorSubType = if(creditCard.isTrCard){
                            ConfigRepository.allPaymentDetailTypes.firstOrNull{it.platform==creditCard.solnonorPlatform}?.subType
                        }else null

                        // Regular cards are kept only if isValid. TR cards go to allCards without
                        // that check.
                        if (!creditCard.isTrCard) {
                            if(creditCard.isValid) {
                                Timber.d("====> add credit card cb=$creditCard")
                                creditCards.add(creditCard)
                            }
                        } else {
                            Timber.d("====> add tr card cb=$creditCard")
                            allCards.add(creditCard)
                        }
                    }

                    Timber.d("====> creditCards.size=${creditCards.size}")
                    Timber.d("====> trCards.size=${allCards.size}")
                    // Preselect a payment method when none is chosen yet
                    if(selectedPaymentType.value==null){
                        // One regular card with no current choice gets that card selected; no
                        // regular cards while Google Pay is ready selects GOOGLE_PAY. Two or more
                        // cards leave the choice unset.
                        if(creditCards.size==1 && selectedCreditCard.value==null)
                            selectCreditCard(creditCards[0])
                        else if(creditCards.isEmpty() && isGooglePayReady())
                            selectPaymentMethodType(PaymentType.GOOGLE_PAY)
                    }
                    // success is only set when the body is non-null. A 2xx reply with an empty
                    // body therefore emits isSuccess false and no error.
                    success = true
                }
            } else {
                // A blank error body leaves errorMsg null, so OperationResult keeps its own
                // default message.
                val msg = response.errorBody()?.string()
                if(!msg.isNullOrBlank())
                    errorMsg = "API error: $msg"
            }
        }catch (ex:Exception){
            ex.printStackTrace()
            error = ex
        }

        // toSet drops entries that are equal under CreditCard's equals before the list is sorted
        // by id, so cards with ids 9, 3, 3 (equal) become 3, 9.
        val sortedCards = LinkedList(creditCards.toSet().sortedWith(CardIdComparator()))
        // This also replaces the list that a preselection above may have written through
        // addCreditCard.
        PaymentRepository.creditCards.value = sortedCards
        val result = OperationResult(sortedCards)
        result.isSuccess = success
        result.error = error
        if(errorMsg != null)
            result.errorMessage = errorMsg
        emit(result)
    }

    /**
     * trProviders must already be non-null, or the !! throws; observeTrProviders builds it first.
     */
    fun sendPspProviders(): Flow<DataResult<List<TrProvider>>> = flow {
        val providersWithLink: List<TrProvider> = coroutineScope {
            // One async request per provider runs concurrently inside coroutineScope. awaitAll
            // keeps the input order, and failures never drop a provider.
            trProviders!!.map { provider ->
                async {
                    // Waits for the first completed result of the auth link request
                    val result: DataResult<String?> = fetchPaymentMethodsByProvider(provider.name)
                        .filter { it.isComplete }
                        .first()
                    // authLink is written onto the cached provider object, so observeTrProviders
                    // later emits the link without fetching it again.
                    if (result.isSuccessWithData) {
                        provider.authLink = result.dataValue
                    }
                    provider
                }
            }.awaitAll()
        }
        val resultWithTrProviders = DataResult(data = providersWithLink, isLoading = false, isComplete = true)
        emit(resultWithTrProviders)
    }

    /**
     * Despite its name, it requests the provider's authentication link. It emits a loading value
     * and then one completed value, which is either the link or an enriched error.
     */
    fun fetchPaymentMethodsByProvider(
            provider: String
            ): Flow<DataResult<String?>> = flow {
                emit(DataResult(isLoading = true))

                when (val result = safeApiCall(Dispatchers.IO) {
                    ApiProvider.get().fetchProviderAuthLink(provider)
                }) {
                    is Result2.Success -> {
                        // The cast assumes the success payload is ApiTrProviderAuthLink; a null
                        // authenticationUrl is emitted as null data that still counts as complete.
                        val authLink: String? = (result.data as ApiTrProviderAuthLink).authenticationUrl

                        emit(DataResult(
                                data = authLink,
                                isLoading = false,
                                isComplete = true
                                ))
                    }
                    is Result2.Error -> {
                        // The Result2.Error is held as the DataResult's error, so the messages set
                        // below are written onto that object and travel with the emitted value.
                        val resultWithError = DataResult<String?>(
                                error = result,
                                isLoading = false,
                                isComplete = true
                                )
                        val exception: Exception
                        // Network errors are checked before unknown errors, and everything else is
                        // handled as a backend reply.
                        if (resultWithError.error?.isNetworkError == true) {
                            Timber.d("====> isNetworkError")
                            resultWithError.error?.errorMessage =
                                    App.getInstance()?.getString(R.string.network_error) ?: ""
                            exception = NetworkErrorException("dataType:" + String::class.java.typeName +
                                    " -- errorMessage:" + resultWithError.error?.errorMessage)
                        } else if (resultWithError.error?.isUnknownError == true) {
                            Timber.d("====> isUnknownError")
                            resultWithError.error?.errorMessage =
                                    App.getInstance()?.getString(R.string.unknown_error) ?: ""
                            exception = UnknownErrorException("dataType:" + String::class.java.typeName +
                                    " -- errorMessage:" + resultWithError.error?.errorMessage)
                        } else {
                            val code: Int? = resultWithError.error?.code
                            val statusMessage: String? = resultWithError.error?.statusMessage
                            Timber.d("====> $code $statusMessage")
                            // Only status 401 sets isUnauthorized; other codes just fall through
                            // to the message handling.
                            if (resultWithError.error?.code == 401) {
                                resultWithError.error?.isUnauthorized = true
                            }
                            // Reads the backend's error body, if any
                            val validationError = resultWithError.error?.errorStream?.let {
                                // The error stream is parsed as ApiGeneralError and then cast to
                                // ApiValidationError?. A null parse result falls back to the
                                // generic unknown_error text.
                                fromJsonStream(defaultGson(), it, ApiGeneralError::class.java) as ApiValidationError?
                            }
                            if (validationError != null) {
                                validationError.message?.let { resultWithError.error?.errorMessage = it }
                                resultWithError.error?.errors = validationError.errors
                            } else {
                                resultWithError.error?.errorMessage =
                                        App.getInstance()?.getString(R.string.unknown_error) ?: ""
                            }
                            // Each error entry becomes "[key, value]", joined with ", ", so
                            // {email: bad, name: empty} gives "[email, bad], [name, empty]".
                            val details = resultWithError.error?.errors
                                    ?.map { (key, value) -> "[$key, $value]" }
                                    ?.joinToString() ?: ""
                            exception = BackendErrorException("dataType:" + String::class.java.typeName +
                                    " -- errorMessage:" + resultWithError.error?.errorMessage + ", " + details)
                        }
                        // Each error branch reports its exception to Crashlytics instead of
                        // throwing it, so the collector always receives the error result.
                        Firebase.crashlytics.recordException(exception)
                        Timber.d("====> result=$resultWithError")
                        emit(resultWithError)
                    }
                }
            }

    fun addPaymentMethod(): Flow<DataResult<Any?>> = flow {
        emit(DataResult(isLoading = true))

        when (val result = safeApiCall(Dispatchers.IO) {
            // The member's mainPsp is passed as is, so it is null when no member is loaded.
            ApiProvider.get().addPaymentMethod(MemberRepository.member?.mainPsp)
        }) {
            is Result2.Success -> {
                emit(DataResult(
                        data = result.data,
                        isLoading = false,
                        isComplete = true
                        ))
            }
            is Result2.Error -> {
                val resultWithError = DataResult<Any?>(
                        error = result,
                        isLoading = false,
                        isComplete = true
                        )
                Timber.d("====> result=$resultWithError")
                emit(resultWithError)
            }
        }
    }

    /**
     * Process-wide payment state that every PaymentRepository instance and the screens share,
     * cleared together by clearCache.
     */
    companion object : BaseRepository.BaseCompanion() {

        /** Told of every payment reply confirmPaymentFlow receives. */
        val paymentListeners: MutableList<PaymentListener> = java.util.concurrent.CopyOnWriteArrayList()

        /**
         * Set only through setSelectedPaymentMethod or its alias setPaymentMethod; clearCache
         * resets it to null.
         */
        private var selectedPaymentMethod: ApiPaymentMethod? = null

        /**
         * Holds the chosen card. selectPaymentMethodType clears it for GOOGLE_PAY, and removeCard
         * or removeCreditCard clear it when its id is removed.
         */
        private val selectedCreditCard: MutableStateFlow<CreditCard?> = MutableStateFlow(null)

        private val selectedPaymentType: MutableStateFlow<PaymentType?> = MutableStateFlow(null)

        /**
         * A plain copy of googlePayReadyState's value, read synchronously by isGooglePayReady;
         * onGooglePayAvailabilityChanged writes both together.
         */
        private var googlePayReady: Boolean = false

        private val googlePayReadyState = MutableStateFlow(false)

        /**
         * null means not loaded or cleared, while an empty list means loaded with no valid regular
         * cards. getCreditCards maps both to an empty list.
         */
        private val creditCards: MutableStateFlow<LinkedList<CreditCard>?> = MutableStateFlow(null)

        private var paymentMethods: MutableList<ApiPaymentMethod> = mutableListOf()

        // TR cards, kept apart from the regular credit cards
        private val allCards: MutableList<CreditCard> = mutableListOf()

        /**
         * null means not built yet. observeTrProviders fills it, and sendPspProviders writes auth
         * links onto its items.
         */
        private var trProviders: MutableList<TrProvider>? = null

        /**
         * Read-only views of the mutable flows, so observers cannot change the state directly.
         */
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

        /**
         * Returns the stored list itself rather than a copy, so callers' changes show up in it and
         * clearCache empties it for them too.
         */
        fun getPaymentMethods(): MutableList<ApiPaymentMethod> {
            return paymentMethods
        }

        fun getSelectedPaymentMethod(): ApiPaymentMethod? {
            return selectedPaymentMethod
        }

        fun getLastPaymentMethodType(): PaymentType? {
            Timber.d("=====> getLastPaymentMethodType")
            // Nothing shown here writes this key. An empty stored value means no saved type and
            // gives null without calling fromValue.
            val savedValue = AppPreferences.getString("PREF_LAST_PAYMENT_METHOD_TYPE", "")
            return if (savedValue.isNotEmpty()) PaymentType.fromValue(savedValue) else null
        }

        fun selectPaymentMethodType(paymentMethodType: PaymentType?) {
            Timber.d("=====> setSelectedPaymentMethodType paymentMethodType=$paymentMethodType")
            // A card-based type is refused while no card is listed or selected, so the call does
            // nothing. For example, restoring it in initialize before fetchCardsFlow has run is
            // ignored.
            if ((paymentMethodType == PaymentType.STRIPE || paymentMethodType == PaymentType.CHECKOUT) &&
                getCreditCards().isEmpty() && getSelectedCreditCard() == null
            ) {
                Timber.d("=====> setSelectedPaymentMethodType paymentMethodType PSP but no card, cancelling")
                return
            }
            // GOOGLE_PAY and a selected card are kept exclusive by clearing the card; null is
            // accepted and clears the type.
            if (paymentMethodType == PaymentType.GOOGLE_PAY) {
                this.selectedCreditCard.value = null
            }
            selectedPaymentType.value = paymentMethodType
        }

        fun selectCreditCard(creditCard: CreditCard) {
            Timber.d("=====> setSelectedCreditCard card=$creditCard")
            // The card is added before the type is chosen, so the guard in selectPaymentMethodType
            // sees a non-empty list.
            if (!containsCreditCard(creditCard)) {
                addCreditCard(creditCard)
            }
            // The provider string picks the type, for example "solnonor" gives SOLNONOR. An
            // unknown provider keeps the current type.
            val newPaymentType = when {
                creditCard.paymentProvider == "solnonor" -> PaymentType.SOLNONOR
                creditCard.paymentProvider == PaymentProviders.stripe() -> PaymentType.STRIPE
                creditCard.paymentProvider == PaymentProviders.checkout() -> PaymentType.CHECKOUT
                else -> {
                    Timber.d("===> setSelectedCreditCard Other card.paymentProvider = " + creditCard.paymentProvider)
                    // re-select current type
                    getSelectedPaymentType().also {
                        Timber.d("===> setSelectedCreditCard re-select currentPaymentMethodType = $it")
                    }
                }
            }
            // The type is set before the card, so observers of the type flow see the change before
            // the card flow updates.
            selectPaymentMethodType(newPaymentType)
            selectedCreditCard.value = creditCard
        }

        fun restoreDefaultCard() {
            val defaultCreditCard = MemberRepository.getMemberFlow().value?.defaultCreditCard
            defaultCreditCard?.let { defaultCard ->
                Timber.d("====> Member api has a default card =$defaultCard")
                // The comparison uses CreditCard equality. Selecting GOOGLE_PAY always falls back
                // to the member's default card.
                if (getSelectedCreditCard() != defaultCard || getSelectedPaymentType() == PaymentType.GOOGLE_PAY) {
                    Timber.d("=====> set it as default local card")
                    selectCreditCard(defaultCard)
                }
            }
        }

        /**
         * Duplicates are detected by id only. A new card is inserted and the list re-sorted by id,
         * then published as a fresh LinkedList so the StateFlow emits.
         */
        fun addCreditCard(creditCard: CreditCard, useAsSelected: Boolean = false) {
            if (!containsCreditCard(creditCard)) {
                getCreditCards().toMutableList().let {
                    it.add(creditCard)
                    it.sortBy { card -> card.id }
                    creditCards.value = LinkedList(it)
                }
            }
            // The card becomes selected only if it is now the only card. For example, adding card
            // 7 with useAsSelected to an empty list selects it, while adding it next to card 3
            // does not.
            if (useAsSelected && getCreditCards().size == 1) {
                selectCreditCard(creditCard)
            }
        }

        /**
         * Leaves the selected payment type and the Google Pay readiness flags as they are.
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

        // The same members under the names the screens call them by.
        fun selectedCreditCard(): CreditCard? = getSelectedCreditCard()
        fun selectedPaymentType(): PaymentType? = getSelectedPaymentType()
        fun getPaymentType(): PaymentType? = getSelectedPaymentType()
        fun creditCardsFlow(): StateFlow<LinkedList<CreditCard>?> = getCreditCardsFlow()
        fun getAllCards(): ApiPaymentMethod? = getSelectedPaymentMethod()
        fun setPaymentMethod(paymentMethod: ApiPaymentMethod?) = setSelectedPaymentMethod(paymentMethod)
        fun isGooglePayEnabled(): Boolean = isGooglePayReady()
        fun init() = initialize()

        /**
         * Re-applies the type saved in preferences through the same guard, so a saved card-based
         * type is dropped while no card is known.
         */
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
            // Google Pay counts as ready only when the configuration allows it and the device
            // reports it as available.
            googlePayReady =
                if (!ConfigRepository.isPaymentGooglePayAllowed) {
                    false
                } else {
                    isGooglePayReadyAndAvailable
                }
            googlePayReadyState.value = googlePayReady
            // The deselection checks the passed argument, not the combined flag computed above.
            if (!isGooglePayReadyAndAvailable && getSelectedPaymentType() == PaymentType.GOOGLE_PAY) {
                selectPaymentMethodType(null)
            }
        }

        fun setSelectedPaymentMethod(paymentMethod: ApiPaymentMethod?) {
            selectedPaymentMethod = paymentMethod
        }

        /**
         * Removes every TR card whose id matches, and clears the selection when the selected card
         * has that id.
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

        private fun isSameCard(
            creditCard: CreditCard,
            it: CreditCard
        ) = it.id == creditCard.id

        /**
         * Returns a new list on each call, so changing it never changes the stored state.
         */
        fun getCreditCards(): MutableList<CreditCard> {
            return creditCards.value?.toMutableList() ?: mutableListOf()
        }

        fun removeCreditCard(id: Int) {
            // The stored list is rewritten only if a card with this id exists. The selection check
            // below runs either way.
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

        /**
         * Cards match by id alone, so two different objects with id 5 count as the same card.
         */
        fun containsCreditCard(creditCard: CreditCard): Boolean {
            return getCreditCards().any {
                it.id == creditCard.id
            }
        }

        /**
         * GOOGLE_PAY always gives false. Otherwise the selected card's provider decides, and with
         * no card selected the member's mainPsp does.
         */
        fun isPspPaymentSelected(): Boolean {
            if (getSelectedPaymentType() == PaymentType.GOOGLE_PAY) {
                return false
            }
            val defaultPsp = MemberRepository.member?.mainPsp
            val currentCard = getSelectedCreditCard()
            // A null provider is compared as well, and it fails the match unless the compared
            // provider value is itself null.
            return (currentCard as? CreditCard)?.paymentProvider.let {
                (it == PaymentProviders.stripe())
            } || (currentCard == null && defaultPsp == PaymentProviders.stripe())
        }

        /** The stored selected card, under the names CreditCardView and CreditCardListAdapter read it by. */
        fun getTrProviders(): StateFlow<CreditCard?> = selectedCreditCardFlow
        /**
         * Reads the current selected card once, whereas getTrProviders hands out the flow that
         * keeps updating.
         */
        fun getAllPaymentMethods(): CreditCard? = getSelectedCreditCard()
    }
}
