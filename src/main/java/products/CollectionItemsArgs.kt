package products

import android.os.Bundle
import androidx.navigation.NavArgs

data class CollectionItemsArgs(
    public val categoryId: String?,
    public val orderId: Int,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CollectionItemsArgs {
            bundle.setClassLoader(CollectionItemsArgs::class.java.classLoader)
            // Both keys are written by the collectionItems action; an absent one gives null and 0.
            val __categoryId: String? = bundle.getString("categoryId")
            val __orderId: Int = bundle.getInt("orderId", 0)
            return CollectionItemsArgs(__categoryId, __orderId)
        }
    }
}
