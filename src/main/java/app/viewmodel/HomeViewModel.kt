package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.delivery.data.DataResult
import com.renravia.labellevie.data.repositories.MemberRepository
import kotlinx.coroutines.launch

internal class HomeViewModel : ViewModel() {

    private val items = MemberRepository.alternates.asLiveData()

    fun loadItems() {
        // Runs in viewModelScope, so collection is cancelled when the ViewModel is cleared; each
        // call starts another collection.
        viewModelScope.launch {
            // Collect the initial data flow only for its side effects
            MemberRepository().fetchInitialData().collect { }
        }
    }

    fun getItems(): LiveData<DataResult<List<String>>> = items
}
