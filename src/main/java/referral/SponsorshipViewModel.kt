package referral

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.Result2
import app.util2.safeApiCall
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.data.repositories.sourceFetchLambda
import com.renravia.labellevie.domain.entities.Member
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The member's godsons: the members who signed up with the member's referral link.
 */
class SponsorshipViewModel : ViewModel() {
    private val godsonsState = MutableLiveData<List<Member>?>()
    val godsons: LiveData<List<Member>?> = godsonsState

    fun fetchGodsons() {
        viewModelScope.launch {
            when (val result = safeApiCall(Dispatchers.IO) { sourceFetchLambda() }) {
                is Result2.Success -> godsonsState.value = map(result.data)
                is Result2.Error -> Timber.d("====> fetchGodsons error=${result.displayMessage}")
            }
        }
    }
}
