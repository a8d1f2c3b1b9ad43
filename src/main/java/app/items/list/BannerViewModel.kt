package app.items.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.Banner

/**
 * The home banners held by ConfigRepository; null until they were fetched.
 */
class BannerViewModel : ViewModel() {
    private val banners = ConfigRepository.bannersFlow.asLiveData()

    fun getBanners(): LiveData<List<Banner>?> = banners
}
