/*
 * Exposes credit cards to the UI and reports repository work through one-shot events. cards comes
 * from a static repository flow. fetchAll, started from init, collects the repository's fetch flow
 * and posts fetchComplete. removeCard hands deletion to the repository and posts true or false to
 * deleteResult from the callback.
 */
package creditcards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.recycler.OneTimeEvent
import callbacks.DeleteCallback
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.domain.entities.CreditCard
import kotlinx.coroutines.launch
import timber.log.Timber

class CreditCardsViewModel : ViewModel(){

    val repository : PaymentRepository = PaymentRepository()

    /**
     * LiveData
     */
    val cards = PaymentRepository.creditCardsFlow().asLiveData()
    /**
     * Each value is wrapped in OneTimeEvent, and postValue works from any thread, so the
     * repository callback's thread does not matter.
     */
    val deleteResult = MutableLiveData<OneTimeEvent<Boolean>>()
    val fetchComplete = MutableLiveData<OneTimeEvent<Unit>>()

    var isLoading = false

    init {
        fetchAll()
    }

    fun fetchAll(){
        Timber.d("=====> fetchAll credit cards")
        // The collection is tied to viewModelScope, so it ends when the ViewModel is cleared.
        viewModelScope.launch {
            repository.getAllPaymentMethods().collect {
                // Every non-loading emission posts a new event, so several finished emissions give
                // several events.
                if(!it.isLoading) {
                    Timber.d("=====> fetchAll credit cards isComplete")
                    fetchComplete.postValue(OneTimeEvent(Unit))
                }
            }
        }
    }

    fun removeCard(cb :CreditCard){
        val id = cb.id
        Timber.d("=====> remove cb id = $id")
        repository.deletePaymentMethod(cb.id, object : DeleteCallback{
            override fun onError() {
                Timber.d("=====> onError delete cb id = $id")
                deleteResult.postValue(OneTimeEvent(false))
            }

            override fun onSuccess() {
                Timber.d("=====> onSuccess delete cb id = $id")
                deleteResult.postValue(OneTimeEvent(true))
            }
        }, cb.isTrCard)
    }
}
