package categories

import android.os.Bundle
import androidx.navigation.NavArgs

data class CategoryListPageFragmentArgs(
    public val categoryId: String?,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryListPageFragmentArgs {
            bundle.setClassLoader(CategoryListPageFragmentArgs::class.java.classLoader)
            // Absent at the root of the catalogue, which shows every top category.
            val __categoryId: String? = bundle.getString("categoryId")
            return CategoryListPageFragmentArgs(__categoryId)
        }
    }
}
