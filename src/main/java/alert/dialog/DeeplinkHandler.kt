/*
 * Turns an incoming URL into navigation to an in-app screen. parseUrlForDeepLink first looks for
 * an ephemeral_token query parameter; if one is present, it exchanges the token and fetches the
 * member in a coroutine, strips the token and re-enters parsing with the cleaned URL. Otherwise it
 * tries the remote-config deeplink entries in order, pulls positional fields from the first entry
 * whose regex matches, and passes them to processScreen, which dispatches on the entry's screen
 * name to one of the deeplink helpers. Any URL that matches nothing, and many failed fetches, end
 * in fallbackDeeplink, which opens CartManager.pendingUri in a browser. The shared state is
 * CartManager.pendingUri, CartManager.deepLinkHandled and several AppState fields, and
 * processScreen clears pendingUri right after dispatching.
 */
package alert.dialog

import android.net.Uri
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.resources.NavigationActions
import com.renravia.labellevie.R
import app.util.DeeplinkMatcher
import app.util2.IntentUtils
import app.util2.NavExtensions
import app.util2.PasswordResetUrlParser
import com.renravia.labellevie.data.repositories.OrderRepository.OrderCache
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.models.response.ApiDeeplink
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.OrderRepository
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.domain.entities.CatalogueFull
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.recipe.RecipeCategoryRoot
import app.cart.CartManager
import kotlinx.coroutines.launch
import navigation.CategoryNavigator
import org.json.JSONException
import category.CategoryType
import referral.UserIdDecoder
import timber.log.Timber

object DeeplinkHandler {

    /**
     * Sentinel compared with the first element of the matcher's result; equality means this
     * entry's regex did not match.
     */
    private const val MATCH_NOT_FOUND = "match_not_found"
    private const val EMPTY = ""
    /**
     * Argument keys the recipe helpers write into the navigation action's arguments bundle; the
     * receiving screen must read the same names.
     */
    private const val EXTRA_RECIPE_CATEGORY_CREATOR_ID = "EXTRA_RECIPE_CATEGORY_CREATOR_ID"
    private const val EXTRA_RECIPE_CATEGORY_ID = "EXTRA_RECIPE_CATEGORY_ID"
    private const val EXTRA_RECIPE_CATEGORY_NAME = "EXTRA_RECIPE_CATEGORY_NAME"
    private const val EXTRA_RECIPE_CATEGORY_TYPE = "EXTRA_RECIPE_CATEGORY_TYPE"
    private const val EXTRA_RECIPE_HOME_IS_LEVEL_ROOT = "EXTRA_RECIPE_HOME_IS_LEVEL_ROOT"

    // Deeplink definitions from the remote config, empty when none are configured
    private val deeplinks: List<ApiDeeplink>
        get() = ConfigRepository.readDeepLinksConfig()?.deeplinks ?: emptyList()

    /**
     * Reads CartManager.pendingUri at call time; when it is null this does nothing at all, not
     * even navigate home. processScreen sets pendingUri to null right after dispatch, so a
     * fallback reached later from a coroutine sees whatever value is current then.
     */
    fun fallbackDeeplink(activity: FragmentActivity) {

        Timber.d("=====> whenDeeplinkIsNotMatching")
        if (CartManager.pendingUri != null) {
            Timber.d("whenDeeplinkIsNotMatching = ${CartManager.pendingUri}")
            IntentUtils.openBrowser(activity, CartManager.pendingUri.toString())
        }
    }

    /**
     * The default url comes from Kotlin's nullable toString, so a null pendingUri turns into the
     * literal text "null". isRealDeepLink only matters when the matched screen name is unknown to
     * processScreen.
     */
    fun parseUrlForDeepLink(activity: FragmentActivity, url: String = CartManager.pendingUri.toString(),  isRealDeepLink: Boolean = true) {
        Timber.d("=====> parseUrlForDeepLink url=$url isRealDeepLink=$isRealDeepLink")
        
        // Check for ephemeral token in URL parameters
        val hasEphemeralToken = handleEphemeralTokenAuth(activity, url)
        // A true result means the token exchange now owns the flow and will call back into this
        // method with the token removed. Parsing here would race with that coroutine.
        if (hasEphemeralToken) {
            // The ephemeral token authentication will handle the rest of the flow
            return
        }
        
        // The deeplinks getter reads the config again on every access, including each size check
        // and index inside the loop below.
        if(deeplinks.isEmpty()) {
            Timber.d("====> deeplinks conf not found")
            NavExtensions.popBackStackToHome(activity)
            return
        }
        Timber.d("=====> ConfigRepository.config?.deeplinks ${deeplinks}")
        Timber.d("=====> deeplinks ${ConfigRepository.getDeepLinksConfig()}")
        Timber.d("======> deeplink url = $url")

        // Entries are tried in config order and the first match wins, so a broad regex placed
        // early hides later, more specific ones.
        for (i in 0 until deeplinks.size) {
            try {
                val deeplink = deeplinks[i]
                val regex = deeplink.regex
                // A missing position becomes -1, which fails every >= 0 check below, so that field
                // is treated as absent.
                val idPos = deeplink.id ?: -1
                Timber.d("========> deeplink idPos = $idPos")
                val catIdPos = deeplink.categoryId ?: -1
                Timber.d("========> deeplink catIdPos = $catIdPos")
                val catNamePos = deeplink.categoryName ?: -1
                Timber.d("========> deeplink catNamePos = $catNamePos")
                val namePos = deeplink.name ?: -1
                Timber.d("========> deeplink namePos = $namePos")

                // The positions are passed along so the matcher can fill the matching slots of the
                // list it returns.
                val matches = DeeplinkMatcher.matchUrl(url, regex, idPos, namePos, catIdPos, catNamePos)

                if (matches[0] != MATCH_NOT_FOUND) {
                    Timber.d("=======> deeplink matches.length = ${matches.size}")
                    // Each field is read only if its position is set and inside the list. Example:
                    // idPos = 1 with matches ["x", "42"] gives id "42", while idPos = 3 gives
                    // null. id stays nullable, but the other three fall back to an empty string,
                    // whether the position is missing or the slot holds null.
                    val id = if (idPos >= 0 && matches.size > idPos) matches[idPos] else null
                    Timber.d("========> deeplink id = $id")
                    val name = if (namePos >= 0 && matches.size > namePos) matches[namePos] ?: "" else EMPTY
                    Timber.d("========> deeplink name = $name")
                    val categoryId = if (catIdPos >= 0 && matches.size > catIdPos) matches[catIdPos] ?: "" else EMPTY
                    Timber.d("========> deeplink categoryId = $categoryId")
                    val categoryName = if (catNamePos >= 0 && matches.size > catNamePos) matches[catNamePos] ?: "" else EMPTY
                    Timber.d("========> deeplink categoryName = $categoryName")
                    val screen = deeplink.screen
                    Timber.d("========> deeplink screen = $screen")
                    // Only the first matching entry is processed; the return stops the loop, so
                    // the fallback below is skipped.
                    processScreen(activity, screen,url,id, name, categoryId, categoryName, isRealDeepLink)
                    return
                }
            } catch (e: JSONException) {
                // A JSONException from one entry only skips that entry; the loop moves on to the
                // next definition.
                e.printStackTrace()
            }
        }
        // Reached only when no entry matched, or when every entry that was tried threw.
        fallbackDeeplink(activity)
    }

    // Extracts the ephemeral token from the URL query parameters
    private fun extractEphemeralToken(url: String): String? {
        Timber.d("=====> extractEphemeralToken url=$url")
        // Returns the decoded value of the first ephemeral_token parameter, or null if it is
        // absent. An opaque URI makes getQueryParameter throw, and that also ends in null.
        return try {
            val uri = url.toUri()
            uri.getQueryParameter("ephemeral_token")
        } catch (e: Exception) {
            Timber.e(e, "Failed to extract ephemeral token from URL: $url")
            null
        }
    }

    /**
     * Clears the selected category before returning to home, so the home screen does not resume a
     * category chosen earlier.
     */
    private fun deeplinkHome(activity: FragmentActivity) {
        Timber.d("======> deeplink Deeplink to home")
        CategoryRepository.clearCurrentCategory()
        NavExtensions.popBackStackToHome(activity)
    }

    private fun deeplinkOrders(activity: FragmentActivity) {
        Timber.d("======> deeplink Deeplink to orders")
        // Without a stored token the user cannot see orders, so the original URL goes to the
        // browser instead; returning the Unit result of fallbackDeeplink simply ends the method.
        if (AuthRepository.getToken().isEmpty()) {
            return fallbackDeeplink(activity)
        }
        NavExtensions.navigateToDestinationSafely(activity, R.id.ORDERS)
    }

    private fun deeplinkOrder(activity: FragmentActivity,  url: String, orderId: String?) {
        Timber.d("======> deeplink Deeplink to order id = $orderId")
        if (AuthRepository.getToken().isEmpty()) {
            return fallbackDeeplink(activity)
        }
        // The fetch runs in the activity's lifecycle scope, so it is cancelled if the activity is
        // destroyed before the order arrives.
        activity.lifecycleScope.launch {
            // A matched entry without an id position leaves orderId null; the coroutine then ends
            // quietly, with no fallback.
            if (orderId == null) return@launch

            OrderRepository().fetchOrder(orderId).collect { result ->
                if (result.isComplete) {
                    Timber.d("=====> fetchOrder isComplete")
                    if (result.error != null) {
                        fallbackDeeplink(activity)
                    } else {
                        if (result.dataValue != null) {
                            // The detail screen receives the id of the fetched order, not the raw
                            // text from the URL. A complete result with no data and no error leads
                            // nowhere.
                            val order = result.dataValue as Order
                            val action = NavigationActions.factory.orderDetail(order.id)
                            NavExtensions.navigateToDirectionsSafely(activity, action)
                        }
                    }
                }
            }
        }
    }

    private fun deeplinkSponsorship(activity: FragmentActivity) {
        Timber.d("======> deeplink Deeplink to sponsorship")
        if (AuthRepository.getToken().isEmpty()) {
            return fallbackDeeplink(activity)
        }
        NavExtensions.navigateToDestinationSafely(activity, R.id.SPONSORSHIP)
    }

    private fun deeplinkSecretCodes(activity: FragmentActivity) {
        Timber.d("======> deeplink Deeplink to secretcodes")
        if (AuthRepository.getToken().isEmpty()) {
            return fallbackDeeplink(activity)
        }
        NavExtensions.navigateToDestinationSafely(activity, R.id.SECRET_CODES)
    }

    /**
     * The three fixed recipe helpers build the same action and fill the same keys. They differ
     * only in the CategoryType handed to RecipeCategoryRoot.factoryByType and in the level-root
     * flag, which is true for created and bought recipes and false for the recipe home.
     */
    private fun deeplinkRecipesCreated(activity: FragmentActivity) {
        Timber.d("======> deeplink deeplinkRecipesCreated")
        val action = NavigationActions.factory.contactPage()
        val arguments = action.arguments
        val category = RecipeCategoryRoot.factoryByType(CategoryType.MY_RECIPES)
        // The keys are written into the bundle returned by action.arguments, which is then passed
        // to navigation together with the action.
        arguments.putInt(EXTRA_RECIPE_CATEGORY_CREATOR_ID, category.categoryCreatorId)
        arguments.putInt(EXTRA_RECIPE_CATEGORY_ID, category.categoryId)
        arguments.putString(EXTRA_RECIPE_CATEGORY_NAME, category.categoryName)
        // The type travels as an enum ordinal, so the reader must decode it with the same
        // CategoryType order; reordering the enum changes what existing values mean.
        arguments.putInt(EXTRA_RECIPE_CATEGORY_TYPE, category.type.ordinal)
        arguments.putBoolean(EXTRA_RECIPE_HOME_IS_LEVEL_ROOT, true)
        NavExtensions.navigateToDirectionsSafely(activity, action)
    }

    private fun deeplinkRecipesBought(activity: FragmentActivity) {
        Timber.d("======> deeplink deeplinkRecipesBought")
        val action = NavigationActions.factory.contactPage()
        val arguments = action.arguments
        val category = RecipeCategoryRoot.factoryByType(CategoryType.BOUGHT_RECIPES)
        arguments.putInt(EXTRA_RECIPE_CATEGORY_CREATOR_ID, category.categoryCreatorId)
        arguments.putInt(EXTRA_RECIPE_CATEGORY_ID, category.categoryId)
        arguments.putString(EXTRA_RECIPE_CATEGORY_NAME, category.categoryName)
        arguments.putInt(EXTRA_RECIPE_CATEGORY_TYPE, category.type.ordinal)
        arguments.putBoolean(EXTRA_RECIPE_HOME_IS_LEVEL_ROOT, true)
        NavExtensions.navigateToDirectionsSafely(activity, action)
    }

    private fun deeplinkRecipeHome(activity: FragmentActivity) {
        Timber.d("======> deeplink deeplinkRecipeHome")
        val action = NavigationActions.factory.contactPage()
        val arguments = action.arguments
        val category = RecipeCategoryRoot.factoryByType(CategoryType.ALL_RECIPES)
        arguments.putInt(EXTRA_RECIPE_CATEGORY_CREATOR_ID, category.categoryCreatorId)
        arguments.putInt(EXTRA_RECIPE_CATEGORY_ID, category.categoryId)
        arguments.putString(EXTRA_RECIPE_CATEGORY_NAME, category.categoryName)
        arguments.putInt(EXTRA_RECIPE_CATEGORY_TYPE, category.type.ordinal)
        arguments.putBoolean(EXTRA_RECIPE_HOME_IS_LEVEL_ROOT, false)
        NavExtensions.navigateToDirectionsSafely(activity, action)
    }

    private fun deeplinkRecipeCategory(activity: FragmentActivity,  categoryId: String?, categoryName: String?) {
        Timber.d("======> deeplink deeplinkRecipeCategory categoryId = $categoryId categoryName = $categoryName")
        val action = NavigationActions.factory.contactPage()
        val arguments = action.arguments
        // A category reached by URL has no creator, so the creator id is always -1 here.
        arguments.putInt(EXTRA_RECIPE_CATEGORY_CREATOR_ID, -1)
        // A blank or missing id and a non-numeric one both end up as -1. Example: "15" gives 15,
        // "abc" gives -1.
        if (!categoryId.isNullOrBlank()) {
            arguments.putInt(EXTRA_RECIPE_CATEGORY_ID, categoryId.toIntOrNull() ?: -1)
        } else {
            arguments.putInt(EXTRA_RECIPE_CATEGORY_ID, -1)
        }
        arguments.putString(EXTRA_RECIPE_CATEGORY_NAME, categoryName)
        arguments.putInt(EXTRA_RECIPE_CATEGORY_TYPE, CategoryType.RECIPE_CATEGORY.ordinal)
        arguments.putBoolean(EXTRA_RECIPE_HOME_IS_LEVEL_ROOT, false)
        NavExtensions.navigateToDirectionsSafely(activity, action)
    }

    private fun deeplinkRecipeDetail(activity: FragmentActivity,  categoryId: String?, categoryName: String?, id: String?, name: String?) {
        Timber.d("======> deeplink deeplinkRecipeDetail categoryId = $categoryId")
        Timber.d("======> deeplink deeplinkRecipeDetail categoryName = $categoryName")
        Timber.d("======> deeplink deeplinkRecipeDetail id = $id")
        Timber.d("======> deeplink deeplinkRecipeDetail name = $name")

        // The recipe id must parse as an Int: "12" navigates with 12, while null or "12a" makes
        // the elvis return hand the URL to fallbackDeeplink. The category handling below mirrors
        // deeplinkRecipeCategory.
        val action = NavigationActions.factory.recipeDetail(id?.toIntOrNull() ?: return fallbackDeeplink(activity))
        val arguments = action.arguments
        arguments.putInt(EXTRA_RECIPE_CATEGORY_CREATOR_ID, -1)
        if (!categoryId.isNullOrBlank()) {
            arguments.putInt(EXTRA_RECIPE_CATEGORY_ID, categoryId.toIntOrNull() ?: -1)
        } else {
            arguments.putInt(EXTRA_RECIPE_CATEGORY_ID, -1)
        }
        arguments.putString(EXTRA_RECIPE_CATEGORY_NAME, categoryName)
        arguments.putInt(EXTRA_RECIPE_CATEGORY_TYPE, CategoryType.RECIPE_CATEGORY.ordinal)
        arguments.putBoolean(EXTRA_RECIPE_HOME_IS_LEVEL_ROOT, false)
        NavExtensions.navigateToDirectionsSafely(activity, action)
    }

    /**
     * Public entry point that opens a product by its string id straight away, with no login check
     * and no category context.
     */
    fun deeplinkProduct(activity: FragmentActivity, url: String, id: String) {
        Timber.d("======> deeplink Deeplink to product id = $id")
        val action = NavigationActions.factory.productDetail(id)
        NavExtensions.navigateToDirectionsSafely(activity, action)
    }

    private fun deeplinkNotifications(activity: FragmentActivity) {
        Timber.d("======> deeplink Deeplink to notifications")
        if (AuthRepository.getToken().isEmpty()) {
            return fallbackDeeplink(activity)
        }
        NavExtensions.navigateToDestinationSafely(activity, R.id.NOTIFICATIONS)
    }

    /**
     * A logged-in user is sent home instead, and the referral is not applied.
     */
    private fun deeplinkReferrer(activity: FragmentActivity, encodedUserId: String?, deeplinkUri: Uri) {
        Timber.d("======> deeplink deeplinkReferrer encodedUserId=$encodedUserId deeplinkUri=$deeplinkUri")
        
        // Check if user is already logged in - if so, redirect to home
        if (MemberRepository.isLoggedIn()) {
            NavExtensions.popBackStackToHome(activity)
            return
        }
        
        // Decode the user ID if provided
        val decodedUserId = encodedUserId?.let { UserIdDecoder.decode(it) }
        val userId = decodedUserId?.userId
        
        // Navigate to login with the referrer flag and the decoded user id
        val action = NavigationActions.factory.login(true, userId)
        NavExtensions.navigateToDirectionsSafely(activity, action)
    }

    private fun deeplinkResetPassword(activity: FragmentActivity, uid: String?, token: String?, deeplinkUri: Uri) {
        // Only a non-empty token is masked as stars; null or empty tokens are printed as they are.
        Timber.d("======> deeplink deeplinkResetPassword uid=$uid token=${if (token.isNullOrEmpty()) token else "***"} deeplinkUri=$deeplinkUri")
        
        // Check if user is already logged in - if so, redirect to home
        if (MemberRepository.isLoggedIn()) {
            NavExtensions.popBackStackToHome(activity)
            return
        }
        
        // Navigate to the password reset screen with the extracted parameters
        val action = NavigationActions.factory.accountResetPassword(token ?: EMPTY, uid ?: EMPTY)
        NavExtensions.navigateToDirectionsSafely(activity, action)
    }

    private fun deeplinkCategory(activity: FragmentActivity,  categoryId: String?) {
        Timber.d("======> deeplinkCategory deeplink Deeplink to category id = $categoryId")
        // A blank or missing category id cannot be routed and goes to the browser fallback
        // instead.
        if (!categoryId.isNullOrBlank()) {
            CategoryNavigator.router.openCategory(categoryId, activity)
        } else {
            fallbackDeeplink(activity)
        }
    }

    /**
     * Public entry point that rebuilds app state before opening a category. A blank id goes
     * straight to the fallback. Otherwise the catalogue and all repository caches are cleared
     * first, then the user's data is fetched again and refetchCategories resolves the category.
     */
    fun deeplinkCategoryFullCatalog(activity: FragmentActivity, id: String) {

        Timber.d("======> deeplinkCategoryFullCatalog category id = $id")
        if (id.isNotBlank()) {
            activity.lifecycleScope.launch {
                // Reset the current catalogue
                AppState.currentCatalogue = CatalogueFull()

                // Clear the cached data
                Timber.d("======> deeplinkCategoryFullCatalog clear cache")
                // Caches are cleared before any fetch starts, so the category lookup later works
                // only from freshly fetched data.
                var categoryRepository = CategoryRepository
                categoryRepository.clearCache()
                categoryRepository.clearCache()
                categoryRepository.clearCurrentCategory()
                val productRepositoryCache = ProductRepository
                productRepositoryCache.clearProductCache()
                productRepositoryCache.clearCachedProducts()
                MemberRepository.clearCache()
                CartRepository.clearCache()
                val orderRepositoryCache = OrderCache
                orderRepositoryCache.clearCache()
                orderRepositoryCache.reset()

                // Instantiate a MemberRepository object and store it in the memberRepository variable
                val memberRepository = MemberRepository()

                // Check whether a token is stored
                if (!AuthRepository.hasToken()) {
                    // Without a token, fetch the default alternate
                    Timber.d("======> deeplinkCategoryFullCatalog fetchDefaultAlternate")
                    // Guest path: after the default alternate loads without error, the category
                    // list is fetched; an error sends the URL to the browser.
                    memberRepository.fetchDefaultAlternate().collect { result ->
                        if (result.isComplete) {
                            if (result.error == null) {
                                // Call the function refetchCategories() if the result is complete and there are no errors
                                refetchCategories(activity,id)
                            } else {
                                Timber.d("======> deeplinkCategoryFullCatalog whenDeeplinkIsNotMatching 2")
                                fallbackDeeplink(activity)
                            }
                        }
                    }
                } else {
                    // If the user has a token, fetch the member information
                    Timber.d("======> deeplinkCategoryFullCatalog has token fetch member")
                    // Logged-in path, run in strict order: member, then cart, then categories. Any
                    // failing stage sends the URL to the fallback and stops the chain.
                    memberRepository.fetchMember().collect { result ->
                        if (result.isComplete) {
                            if (result.error == null) {
                                Timber.d("======> deeplinkCategoryFullCatalog member fetched")
                                // Fetch the cart after the member information is fetched
                                val cartRepository = CartRepository()
                                // The inner lambda parameter shadows the member result; inside it,
                                // result means the cart fetch.
                                cartRepository.fetchCart().collect { result ->
                                    if (result.isComplete) {
                                        if (result.error == null) {
                                            Timber.d("======> deeplinkCategoryFullCatalog cart fetched")
                                            refetchCategories(activity,id)
                                        } else {
                                            Timber.d("======> deeplinkCategoryFullCatalog whenDeeplinkIsNotMatching")
                                            fallbackDeeplink(activity)
                                        }
                                    }
                                }
                            } else {
                                Timber.d("======> deeplinkCategoryFullCatalog whenDeeplinkIsNotMatching")
                                fallbackDeeplink(activity)
                            }
                        }
                    }
                }
            }
        } else {
            Timber.d("======> deeplinkCategoryFullCatalog whenDeeplinkIsNotMatching 3")
            fallbackDeeplink(activity)
        }
    }

    /**
     * Runs in a new coroutine started in the activity's lifecycle scope. It fetches all
     * categories, looks up the requested id, and navigates only when the id is found; an unknown
     * id or a fetch error goes to the fallback.
     */
    private fun refetchCategories(activity: FragmentActivity,  categoryId: String) {
        Timber.d("======> refetchCategories")
        activity.lifecycleScope.launch {
            val categoryRepository = CategoryRepository()
            categoryRepository.fetchCategories().collect { result ->
                if (result.isComplete) {
                    Timber.d("======> refetchCategories fetchCategories complete")
                    if (result.error == null) {
                        val categories = result.dataValue

                        val category = CategoryRepository.findCategory(categoryId, categories)

                        if (category != null) {
                            Timber.d("======> refetchCategories found category=$category")
                            // Make the fetched category the current one
                            CategoryRepository.changeCurrentCategory(category)
                            AppState.isLoggedIn = AuthRepository.hasToken()

                            // Intermediate categories open a page that receives the id under the
                            // category_id key; all others open the product list, which relies on
                            // the current category set above.
                            if (category.isIntermediate()) {
                                Timber.d("======> refetchCategories isIntermediate")

                                val action = NavigationActions.factory.checkoutPage()
                                val arguments = action.arguments
                                arguments.putString("category_id", category.id)
                                NavExtensions.navigateToDirectionsSafely(activity, action)
                            } else {
                                Timber.d("======> refetchCategories Products")
                                NavExtensions.navigateToDestinationSafely(activity, R.id.PRODUCTS)
                            }
                        } else {
                            Timber.d("======> refetchCategories category not found")

                            fallbackDeeplink(activity)
                        }
                    } else {
                        Timber.d("======> deeplink fetchCategories ERROR =${result.error}")

                        fallbackDeeplink(activity)
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the matched screen name; a null or unknown name falls to the else branch.
     * Helpers that run synchronously call the fallback before pendingUri is cleared at the end,
     * while asynchronous ones may run after it.
     */
    private fun processScreen(activity: FragmentActivity,  screen: String?, url: String, id: String?, name: String?, categoryId: String?, categoryName: String?, isRealDeepLink: Boolean) {
        Timber.d("======> deeplink processScreen = $screen")
        Timber.d("======> deeplink id = $id")
        Timber.d("======> deeplink name = $name")
        Timber.d("======> deeplink categoryId = $categoryId")
        Timber.d("======> deeplink categoryName = $categoryName")

        when (screen) {
            "home" -> deeplinkHome(activity)
            "orders" -> deeplinkOrders(activity)
            "order_detail" -> deeplinkOrder(activity, url, id)
            "sponsorship" -> deeplinkSponsorship(activity)
            "secretcodes" -> deeplinkSecretCodes(activity)
            "product_detail" -> {
                // With a category, the url and product id are saved in AppState.sortOption and the
                // category is opened instead of the product. Without a category, the product opens
                // directly. A null id skips that saving, or skips navigation entirely.
                if(!categoryId.isNullOrBlank()) {
                    if(id!=null) {
                        AppState.sortOption = Pair(url,id)
                    }
                    deeplinkCategory(activity, categoryId)
                } else {
                    if(id!=null) {
                        deeplinkProduct(activity, url, id)
                    }
                }
            }
            "products" -> deeplinkCategory(activity, id)
            "recipe_detail" -> deeplinkRecipeDetail(activity, categoryId, categoryName, id, name)
            "recipe_list" -> deeplinkRecipeCategory(activity, id, categoryName)
            "recipe_bought" -> deeplinkRecipesBought(activity)
            "recipe_created" -> deeplinkRecipesCreated(activity)
            "notifications" -> deeplinkNotifications(activity)
            "recipe_home" -> deeplinkRecipeHome(activity)
            "confirm_payment" -> confirmPayment(activity)
            "reset_password" -> {
                // The token is read from the URL, the uid is the matched id
                val token = PasswordResetUrlParser.extractToken(url)
                // Runs only while pendingUri is set, which is passed in as this; otherwise nothing
                // happens. The matched id is used as the uid.
                CartManager.pendingUri?.run {
                    deeplinkResetPassword(activity, id, token, this)
                }
            }
            "referrer" -> {
                // The matched id is the encoded user id of the referrer
                CartManager.pendingUri?.run {
                    // Same rule as reset_password: with a null pendingUri the referrer screen is
                    // not opened.
                    deeplinkReferrer(activity, id, this)
                }
            }
            else -> if (isRealDeepLink) {
                // For an unknown screen, a real deep link has its state reset, but nothing
                // navigates and no browser opens.
                Timber.d("======> deeplink isRealDeepLink => reset deeplink")
                CartManager.resetDeepLink()
            }
        }
        // Runs after every branch, including unknown screens, marking the deep link as consumed so
        // it is not handled again.
        CartManager.pendingUri = null
        CartManager.deepLinkHandled = true
    }

    /**
     * Delegates to NavExtensions, which chooses between home and login.
     */
    private fun confirmPayment(activity: FragmentActivity) {
        NavExtensions.navigateToHomeOrLoginActivity(activity)
    }

    /**
     * Extracts ephemeral token from URL parameters and authenticates the user
     */
    private fun handleEphemeralTokenAuth(activity: FragmentActivity, url: String): Boolean {
        // Returns true as soon as the coroutine is launched, long before authentication finishes.
        // A failure inside it reaches only the fallback, not the normal parsing.
        Timber.d("=====> handleEphemeralTokenAuth url=$url")
        val ephemeralToken = extractEphemeralToken(url)
        Timber.d("=====> handleEphemeralTokenAuth ephemeralToken=${if (ephemeralToken.isNullOrEmpty()) ephemeralToken else "***"}")
        // A missing or blank token returns false, and the caller continues with regex matching.
        if (!ephemeralToken.isNullOrBlank()) {
            Timber.d("=====> Found ephemeral token in URL, attempting authentication")
            
            // Authenticate with the ephemeral token
            activity.lifecycleScope.launch {
                // Success needs both no error and a non-null token value; either missing sends the
                // URL to the fallback.
                AuthRepository().fetchRealToken(ephemeralToken).collect { result ->
                    if (result.isComplete) {
                        if (result.error == null && result.dataValue != null) {
                            Timber.d("=====> Successfully authenticated with ephemeral token")
                            
                            // Fetch member data after successful token authentication
                            MemberRepository().fetchMember().collect { memberResult ->
                                if (memberResult.isComplete) {
                                    if (memberResult.error == null) {
                                        Timber.d("=======> Member fetched successfully after ephemeral token auth")
                                        // Now clean the URL and continue with deeplink processing
                                        val cleanedUrl = removeEphemeralTokenFromUrl(url)
                                        parseUrlForDeepLink(activity, cleanedUrl)
                                    } else {
                                        Timber.e("=======> Failed to fetch member after ephemeral token auth: ${memberResult.error}")
                                        fallbackDeeplink(activity)
                                    }
                                }
                            }
                        } else {
                            Timber.e("=======> Failed to authenticate with ephemeral token: ${result.error}")
                            fallbackDeeplink(activity)
                        }
                    }
                }
            }
            // The caller must not go on to its own matching after this.
            return true // Indicate that we found and are processing an ephemeral token
        }
        
        return false // No ephemeral token found
    }
    
    /**
     * Removes ephemeral_token parameter from the URL for cleaner deeplink processing
     */
    private fun removeEphemeralTokenFromUrl(url: String): String {
        Timber.d("=====> removeEphemeralTokenFromUrl url=$url")
        return try {
            val uri = url.toUri()
            // clearQuery keeps scheme, authority, path and fragment. Each other parameter is added
            // back with its first value and encoded again. Example:
            // "?x=1&ephemeral_token=T&x=2&y=3" becomes "?x=1&y=3", because repeated names collapse
            // to their first value.
            val newUri = uri.buildUpon()
                .clearQuery()
            
            // Add back all query parameters except ephemeral_token
            for (paramName in uri.queryParameterNames) {
                if (paramName != "ephemeral_token") {
                    uri.getQueryParameter(paramName)?.let { value ->
                        newUri.appendQueryParameter(paramName, value)
                    }
                }
            }
            
            newUri.build().toString()
        } catch (e: Exception) {
            Timber.d("=====> Failed to remove ephemeral token from URL: $url")
            Timber.e(e, "Failed to remove ephemeral token from URL: $url")
            // On any parsing failure the URL is returned unchanged, token included.
            url // Return original URL if manipulation fails
        }
    }
}
