package category

/**
 * Kind of an entry in the recipe categories: a stored category or one of the fixed root lists.
 */
enum class CategoryType {
    UNKNOWN,
    RECIPE_CATEGORY,
    ALL_RECIPES,
    BOUGHT_RECIPES,
    ALL_RECIPE_CATEGORIES,
    MY_RECIPES,
    MY_RECIPE_CATEGORIES,
}
