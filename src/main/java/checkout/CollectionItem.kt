/*
 * Holds one list entry that may carry a type, a recipe, a product, a category or an order line;
 * every field has a default, so any subset can be given.
 */
package checkout

import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.OrderProduct
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe

/**
 * categoryName, order and orderProduct are var, so they can be set after construction.
 */
data class CollectionItem(
    val type : String? = null,
    val typeId : String? = null,
    val recipe : Recipe? = null,
    val product : Product? = null,
    val categoryId : String? = null,
    var categoryName : String? = null,
    val isLastCategoryItem : Boolean = false,
    var order : Order? = null,
    var orderProduct : OrderProduct? = null
)
