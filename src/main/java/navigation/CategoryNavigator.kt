package navigation

import alert.dialog.DeeplinkHandler
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util2.NavExtensions
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.CategoryRepository
import kotlinx.coroutines.launch

/**
 * Opens a category of the catalogue by its id, as a deep link asks: it becomes the current
 * category and its products show. The member, cart and caches are left as they are.
 */
object CategoryNavigator {
    val router: CategoryNavigator get() = this

    /** The categories come from the repository (its cache while fresh); an unknown id falls back. */
    fun openCategory(categoryId: String, activity: FragmentActivity) {
        activity.lifecycleScope.launch {
            CategoryRepository().fetchCategories().collect { result ->
                if (!result.isComplete) return@collect
                val category = result.dataValue?.let { CategoryRepository.findCategory(categoryId, it) }
                if (category == null) {
                    DeeplinkHandler.fallbackDeeplink(activity)
                } else {
                    CategoryRepository.changeCurrentCategory(category)
                    NavExtensions.navigateToDestinationSafely(activity, R.id.PRODUCTS)
                }
            }
        }
    }
}
