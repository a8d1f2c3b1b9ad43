/*
 * Sends the edited paper list to the repository and reports the outcome through paperState. It is
 * null until a result arrives, true on success with data, and false on a completed error.
 */
package app.paper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.domain.entities.TrPaper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class PaperViewModel : ViewModel() {

    private val repository = PaymentRepository()
    val paperState = MutableStateFlow<Boolean?>(null)

    fun updateTrPaperList(trPaperList: List<TrPaper>) {
        Timber.d("====> updateTrPaperList: $trPaperList")
        viewModelScope.launch {
            // The list is sent only if some entry has a non-zero amount and some entry, possibly
            // another, has a non-zero quantity; otherwise an empty list is synced.
            val trPapers = if (trPaperList.any { it.amount != null && it.amount != 0.0 } && trPaperList.any { it.quantity != 0 }) {
                trPaperList
            } else {
                listOf()
            }
            val state = repository.syncTrPapers(
                trPapers
            )
            state.collect { state ->
                if (state.isSuccessWithData) {
                    paperState.value = true
                } else if (state.isComplete && state.error != null) {
                    paperState.value = false
                }
            }
        }
    }
}
