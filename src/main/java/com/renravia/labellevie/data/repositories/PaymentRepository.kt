package com.renravia.labellevie.data.repositories

import androidx.lifecycle.MutableLiveData
import api.ApiHolder
import callback.ResultCallback
import com.renravia.labellevie.data.renravia.models.request.ConfirmPaymentBody
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.PaymentResponse
import com.renravia.labellevie.domain.entities.PaymentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import partner.PartnerType
import timber.log.Timber
import java.util.LinkedList

class PaymentRepository {

    companion object {
        private val creditCards = MutableLiveData<MutableList<CreditCard>>(mutableListOf())

        // TR cards, kept apart from the regular credit cards
        private val allCards = mutableListOf<CreditCard>()
    }

    fun fetchRequestFlow(type:String) = flow{
        emit(

            ApiHolder.service.fetchTrProviderAuthLink(type)
        )
    }

    fun confirmPaymentFlow(cb:ConfirmPaymentBody, clearCardIds:Boolean) = flow{
        var paymentResponse = PaymentResponse(success = false)
        var success = false
        var error:Throwable? = null
        var errorMessage:String? = null
        try {
            // Clears the fields on the caller's own body object, not a copy.
            if(clearCardIds) {
                cb.paymentMethodId = null
                cb.cardId = null
            }
            val response =
                ApiHolder.service.payCart(
                    cb
                ).execute()

            // success here means a body was received, not that payment went through; that is
            // paymentResponse.success.
            if(response.isSuccessful) {
                val bodyResponse = response.body()

                Timber.d("=======> confirmPayment bodyResponse = $bodyResponse")
                bodyResponse?.let {
                    paymentResponse = PaymentResponse(
                        it.requiresAction == true,
                        it.paymentIntentClientSecret ?: "",
                        success = it.error == null && it.errors == null,
                        errorMessage = (it.error ?: "") + it.errors?.joinToString("\n"),
                        orderId = it.orderId,
                    )
                    success = true
                    Timber.d("=======> confirmPayment response body = $it")
                    errorMessage = (it.error?:"") + it.errors?.joinToString("\n")
                    Timber.d("=======> confirmPayment errorMessage = $errorMessage")
                }
                // Runs on every 2xx reply; if the body is null, listeners get the default
                // unsuccessful response.
                paymentListeners.forEach { it.onPaymentConfirmed(paymentResponse) }

            }else {
                try {
                    // A missing error body gives "\n". JSONArray.join quotes strings, so error "x"
                    // with errors ["a"] becomes x, newline, "a" in quotes.
                    val errorMsg = response.errorBody()?.string()?:"{}"
                    JSONObject(errorMsg).let{
                        val errStr = if(it.has("error")) it.getString("error") else ""
                        val arr = if(it.has("errors")) it.getJSONArray("errors") else JSONArray()
                        errorMessage = errStr + "\n" + arr.join("\n")
                        Timber.d("======> errorMessage = $errorMessage")
                    }
                }catch (ex:Exception){
                    ex.printStackTrace()
                }
            }
        }catch (ex:Throwable){
            error = ex
            ex.printStackTrace()
        }
        // A result is always emitted; request failures end up in error, not thrown.
        val result = OperationResult(paymentResponse)
        result.success = success
        result.error = error
        result.errorMessage = errorMessage
        emit(result)
    }

    /**
     * The coroutine runs on an IO thread, so callback runs there too.
     */
    fun selectCardFlow(id:Int, removeCard:Boolean = false, callback:ResultCallback) = CoroutineScope(Dispatchers.IO).launch{
        var success = false
        try {
            val response =
                ApiHolder.service.deletePaymentMethod(
                    id,
                    "${PartnerType.Default.providerId},${PartnerType.Default.apiKey},${"SOLNONOR".lowercase()}"
                ).execute()
            if(response.isSuccessful){
                success = true
                // Runs whenever the delete succeeds, whether or not removeCard is set.
                onCardDeleted(id)
                if(removeCard){
                    // No TR card with this id: stop without calling back
                    val card = allCards.find { it.id == id } ?: return@launch
                    onCardSelected(card)
                }
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
        if(success)
            callback.onSuccess()
        else
            callback.onFailure()
    }



    private class CardIdComparator : Comparator<CreditCard> {
        override fun compare(cb1: CreditCard, cb2: CreditCard): Int {
            return cb1.id!!.compareTo(cb2.id!!)
        }
    }

    fun fetchCardsFlow() = flow{
        var success = false
        var errorMsg:String? = null
        var error:Throwable? = null
        val creditCards = ArrayList<CreditCard>()
        // Cleared before the request, so after a failed fetch the TR card list stays empty.
        allCards.clear()
        try {
            val partnerType = PartnerType.Default
            val response =
                ApiHolder.service.fetchPaymentMethodsByProvider("${partnerType.providerId},${partnerType.apiKey},${"SOLNONOR".lowercase()}")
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
                        creditCard.expYear = cb.year ?: -1
                        creditCard.expMonth = cb.month ?: -1
                        // Throws on a non-numeric value, which fails the whole fetch; leading
                        // zeros are lost, so "0042" becomes 42.
                        creditCard.lastFour = if (cb.lastFour != null) cb.lastFour.toInt() else -1
                        creditCard.isDefault = cb.isDefault ?: false
                        creditCard.id = cb.id ?: -1
                        creditCard.stripeToken = cb.stripeToken ?: ""
                        creditCard.paymentMethodId = cb.stripeToken ?: ""
                        creditCard.paymentProvider = cb.paymentProvider
                        creditCard.solnonorPlatform = cb.solnonorPlatform
                        // Only TR cards get a subtype: the first detail type with the same
                        // platform, or null if none matches.
                        creditCard.solnonorSubType = if(creditCard.isTrCard){
                            ConfigRepository.detailTypes.firstOrNull{it.platform==creditCard.solnonorPlatform}?.subType
                        }else null

                        // Regular cards must pass isValid; TR cards are kept without that check.
                        if (!creditCard.isTrCard) {
                            if(creditCard.isValid()) {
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
                    if(selectedPaymentType==null){
                        if(creditCards.size==1 && selectedCreditCard==null)
                            selectCreditCard(creditCards[0])
                        else if(creditCards.isEmpty() && isReadyToPay)
                            selectPaymentMethodType(PaymentType.GOOGLE_PAY)
                    }
                    // A 2xx reply with a null body leaves success false and no error set.
                    success = true
                }
            } else {
                val msg = response.errorBody()?.string()
                if(!msg.isNullOrBlank())
                    errorMsg = "API error: $msg"
            }
        }catch (ex:Exception){
            ex.printStackTrace()
            error = ex
        }

        // toSet drops duplicates as CreditCard equality defines them, then cards are sorted by id;
        // a card with no id carries -1 and sorts first.
        val sortedCards = LinkedList(creditCards.toSet().sortedWith(CardIdComparator()))
        // Qualified with the class name because the local creditCards list shadows the shared
        // companion LiveData.
        PaymentRepository.creditCards.value = sortedCards
        val result = OperationResult(sortedCards)
        result.success = success
        result.error = error
        if(errorMsg != null)
            result.errorMessage = errorMsg
        emit(result)
    }
}
