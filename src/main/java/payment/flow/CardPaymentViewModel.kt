/*
 * Holds the state of a card payment screen. The checkout component callbacks in componentFactory
 * turn ready, success, error and tokenisation events into OneTimeEvent values on separate LiveData
 * streams. initializeCardSetupSession loads payment methods in viewModelScope, and
 * PaymentStateCollector writes each complete result into paymentMethodMutable. The lateinit
 * properties must be assigned by the caller before they are read. deliverResult forwards activity
 * results to resultCallback when one is set.
 */
package payment.flow

import com.garvatro.components.core.CheckoutComponents
import com.garvatro.components.interfaces.component.PaymentMethodComponent
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recycler.OneTimeEvent
import com.garvatro.components.interfaces.component.ComponentCallback
import com.renravia.labellevie.data.models.response.ApiPaymentMethod
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.stripe.android.paymentsheet.PaymentSheet
import kotlinx.coroutines.launch
import timber.log.Timber

class CardPaymentViewModel : ViewModel() {
    var resultCallback: CheckoutComponents? = null
    /**
     * Reading any of these lateinit properties before assigning it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var setupIntentClientSecret: String
    lateinit var customerConfiguration: PaymentSheet.CustomerConfiguration
    lateinit var paymentSheet: PaymentSheet
    val repository: PaymentRepository = PaymentRepository()


    /**
     * The getter asks PaymentRepository again on every read, so the value can differ between
     * reads.
     */
    val paymentMethod: ApiPaymentMethod? get() = PaymentRepository.getAllCards()
    /**
     * This is seeded once with the value at construction; after that it changes only through
     * PaymentStateCollector.
     */
    val paymentMethodMutable = MutableLiveData(paymentMethod)

    private val readyMutable : MutableLiveData<OneTimeEvent<Unit>> = MutableLiveData()
    val readyData: LiveData<OneTimeEvent<Unit>> = readyMutable

    private val readyToPayMutable : MutableLiveData<OneTimeEvent<Unit>> = MutableLiveData()
    val readyToPayData: LiveData<OneTimeEvent<Unit>> = readyToPayMutable

    private val errorMutable : MutableLiveData<OneTimeEvent<String>> = MutableLiveData()
    val errorData: LiveData<OneTimeEvent<String>> = errorMutable

    private val successMutable : MutableLiveData<OneTimeEvent<String>> = MutableLiveData()
    val successData: LiveData<OneTimeEvent<String>> = successMutable

    private val tokenMutable : MutableLiveData<OneTimeEvent<String>> = MutableLiveData()
    val tokenData: LiveData<OneTimeEvent<String>> = tokenMutable

    var component: PaymentMethodComponent? = null

    val componentFactory: ComponentCallback =
        ComponentCallback(
            { component ->
                Timber.d("===> CKO Flow: Ready in CreditCardsFragment - ${component.name.value}")
                // postValue can be called from any thread; observers receive the value on the main
                // thread.
                readyToPayMutable.postValue(OneTimeEvent(Unit))
            }, { component ->
                Timber.d("===> CKO Flow: Submit in CreditCardsFragment - ${component.name.value}")
            }, { component, paymentId ->
                Timber.d("===> CKO Flow Success: ${component.name.value}, paymentId: $paymentId")
                successMutable.postValue(OneTimeEvent(paymentId))
            }, { component, error ->
                Timber.d("===> CKO Flow Error: ${error.message}")
                // The same error is logged twice, at debug level and at error level with its stack
                // trace.
                Timber.e(error, "===> CKO Flow Error: ${error.message}")
                // If error.message is null, string templating produces the text "Erreur: null".
                errorMutable.postValue(OneTimeEvent("Erreur: ${error.message}"))
            }, { tokenizationResult ->
                Timber.d("=====> CKO Flow onTokenized")
                // Only the token string is published; the rest of the tokenisation result is
                // dropped.
                tokenMutable.postValue(OneTimeEvent(tokenizationResult.data.token))
            }
        )


    fun clearPaymentMethod() {
        // This is called on PaymentRepository itself, not on the repository instance.
        PaymentRepository.setPaymentMethod(null)
    }

    fun deliverResult(resultCode: Int, data: Intent?) {
        // This does nothing while resultCallback is null.
        resultCallback?.handleActivityResult(resultCode, data)
    }

    /**
     * Loads the payment methods and publishes the payment method once the result is complete.
     */
    fun initializeCardSetupSession() {
        Timber.d("=====> initializeCardSetupSession")
        // The coroutine is cancelled when the ViewModel is cleared, which stops the collection.
        viewModelScope.launch {
            // collect suspends until the flow completes, passing each emitted DataResult to
            // PaymentStateCollector.
            repository.loadPaymentMethods().collect(PaymentStateCollector(this@CardPaymentViewModel))
        }
    }

    /**
     * This returns the flow without collecting it, so the caller decides how each emission is
     * handled.
     */
    suspend fun loadPaymentMethod() = repository.loadPaymentMethods()
}
