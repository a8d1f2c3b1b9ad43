/*
 * Holds three cart options as state flows for the UI to observe: a tranquility flag, a gift flag
 * and a gift message. Only the gift message survives restarts, because it is read from no-backup
 * preferences at construction and written back on every change. Turning the gift flag off also
 * clears the message, both in the flow and in storage.
 */
package app.cart.options

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.NoBackupPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class CartOptionsViewModel : ViewModel() {

    private val _tranquilityFlow = MutableStateFlow(false)        // Tranquilidad
    private val _giftSelectedFlow = MutableStateFlow(false)
    /**
     * Restored at construction, so a message saved earlier reappears even though the gift flag
     * always starts false.
     */
    private val _giftMessageFlow = MutableStateFlow<String?>(NoBackupPreferences.instance.getString("PREF_CART_GIFT_MESSAGE", null))     // Mensaje para regalo

    val tranquilityFlow: StateFlow<Boolean> = _tranquilityFlow.asStateFlow()
    val giftSelectedFlow: StateFlow<Boolean> = _giftSelectedFlow.asStateFlow()
    val giftMessageFlow: StateFlow<String?> = _giftMessageFlow.asStateFlow()

    fun setGiftMessage(message: String?) {
        Timber.d("=====> CartOptionsViewModel: setGiftMessage($message)")
        // Trimming happens before the flow update, so "  hi " is shown as "hi"; an all-space
        // message becomes "" in the flow but removes the stored key.
        val trimmedMessage = message?.trim()
        _giftMessageFlow.value = trimmedMessage
        // Storage work runs in viewModelScope after the flow already holds the new value, so
        // observers never wait on preferences.
        viewModelScope.launch {
            // Persist a non-empty message, otherwise clear the stored one
            if (trimmedMessage?.isNotEmpty() == true)
                NoBackupPreferences.instance.edit { it.putString("PREF_CART_GIFT_MESSAGE", trimmedMessage) }
            else
                NoBackupPreferences.instance.remove("PREF_CART_GIFT_MESSAGE")
        }
    }

    fun setGiftSelected(isSelected: Boolean) {
        Timber.d("=====> CartOptionsViewModel: setGiftSelected($isSelected)")
        _giftSelectedFlow.value = isSelected
        // Deselecting goes through setGiftMessage(null), which empties the flow and removes the
        // stored message; selecting keeps any existing message.
        if(!isSelected)
            setGiftMessage(null)
    }

    fun setTranquilitySelected(isSelected: Boolean) {
        Timber.d("=====> CartOptionsViewModel: setTranquilitySelected($isSelected)")
        _tranquilityFlow.value = isSelected
    }
}
