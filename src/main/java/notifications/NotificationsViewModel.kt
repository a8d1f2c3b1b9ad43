package notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.NotificationRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * ViewModel pour la gestion des notifications.
 * Gère la récupération et la mise à jour des notifications depuis le repository.
 */
class NotificationsViewModel : ViewModel() {
    /**
     * This is built once per ViewModel, so observers keep the same LiveData across configuration
     * changes.
     */
    private val notifications = NotificationRepository.getNotifications().asLiveData()
    private val repository = NotificationRepository()

    /**
     * Charge les notifications depuis le repository.
     */
    fun loadNotifications() {
        // Calling collect() with no action only runs the flow to completion. It is cancelled when
        // the ViewModel is cleared.
        viewModelScope.launch {
            repository.fetchNextPage().collect()
        }
    }

    /**
     * Actualise les notifications pour l'affichage.
     */
    fun refreshNotifications() {
        viewModelScope.launch {
            repository.refreshNotifications().collect()
        }
    }

    /**
     * Retourne les notifications sous forme de LiveData.
     */
    fun getNotifications() = notifications

    /**
     * Interroge le repository sur la présence de notifications.
     */
    fun hasCachedNotifications(): Boolean = repository.hasNotifications()
}
