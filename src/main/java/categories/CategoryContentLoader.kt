package categories

import app.ui.adapters.ProductRecipeAdapter
import com.renravia.labellevie.domain.entities.Category

/**
 * Fills a category preview's list with the category's products or recipes.
 */
interface CategoryContentLoader {
    fun loadAllRecipesOfCategoryInto(category: Category, listAdapter: ProductRecipeAdapter)

    fun loadAllProductsOfCategoryInto(category: Category, listAdapter: ProductRecipeAdapter)
}
