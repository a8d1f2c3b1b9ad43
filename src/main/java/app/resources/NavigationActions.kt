/*
 * Produces the NavDirections values used to navigate between the app's destinations. Each
 * destination that takes arguments has a private data class that pairs a fixed action id with a
 * Bundle rebuilt from its fields on every read, while argument-less destinations use
 * ActionOnlyNavDirections. Callers reach these only through the ActionFactory companion, whose
 * core factories construct the actions and whose many aliases forward to them, sometimes under
 * different parameter names. The Bundle keys must match the argument names each destination reads,
 * or the value is missing on arrival.
 */
package app.resources

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.renravia.labellevie.R

/**
 * Builds the [NavDirections] for the app's destinations, each carrying the arguments of its destination.
 */
class NavigationActions private constructor() {
    /**
     * As a data class, a login action equals any other with the same flag and referrer, and this
     * holds for every data class action here.
     */
    private data class LoginAction(
        val isSignUpMode: Boolean,
        val referrer: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.login

        override val arguments: Bundle
            get() {
                // A new Bundle is built on each access, so changes a caller makes to a returned
                // Bundle do not affect later reads.
                val bundle = Bundle()
                bundle.putBoolean("isSignUpMode", isSignUpMode)
                // A null referrer is stored as a null String under its key rather than left out.
                bundle.putString("referrer", referrer)
                return bundle
            }
    }

    private data class CollectionItemsAction(
        val categoryId: String?,
        val orderId: Int,
    ) : NavDirections {
        override val actionId: Int = R.id.collectionItems

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("categoryId", categoryId)
                bundle.putInt("orderId", orderId)
                return bundle
            }
    }

    /**
     * This class is private, so only factories in this class create it, and a null categoryId is
     * stored in the Bundle as null.
     */
    private data class CategoryListPageAction internal constructor(val categoryId: String?) :
        NavDirections {
        override val actionId: Int = R.id.categoryListPage

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("categoryId", categoryId)
                return bundle
            }
    }

    private data class RecipeDetailAction internal constructor(val recipeId: Int) :
        NavDirections {
        override val actionId: Int = R.id.recipeDetail

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // Int arguments are written with putInt, so the destination must read recipeId as
                // an Int, not a String.
                bundle.putInt("recipeId", recipeId)
                return bundle
            }
    }

    private data class OrderDetailAction internal constructor(val orderId: Int) : NavDirections {
        override val actionId: Int = R.id.orderDetail

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putInt("orderId", orderId)
                return bundle
            }
    }

    /**
     * productId is non-null here, unlike the nullable category ids, so callers must have an id
     * before they navigate.
     */
    private data class ProductDetailAction(
        val productId: String,
        val isProductPartOfAFormula: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.productDetail

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // Key order in the Bundle carries no meaning; only the key names and value types
                // matter to the reader.
                bundle.putBoolean("isProductPartOfAFormula", isProductPartOfAFormula)
                bundle.putString("productId", productId)
                return bundle
            }
    }

    /**
     * Holds two independent flags that the address destination receives together, and the factory
     * defaults both to false.
     */
    private data class AddressListAction internal constructor(val isSelectMode: Boolean, val isFromCheckout: Boolean) :
        NavDirections {
        override val actionId: Int = R.id.addressList

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putBoolean("isSelectMode", isSelectMode)
                bundle.putBoolean("isFromCheckout", isFromCheckout)
                return bundle
            }
    }

    private data class ProductRecommendationsAction internal constructor(val mainProductId: String) :
        NavDirections {
        override val actionId: Int = R.id.productRecommendations

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("mainProductId", mainProductId)
                return bundle
            }
    }

    /**
     * Puts the public key, session id, session secret and environment flag into the Bundle as four
     * separate entries for the checkout destination.
     */
    private data class CheckoutComponentAction internal constructor(
        val publicKey: String,
        val sessionId: String,
        val sessionSecret: String,
        val isProduction: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.checkoutComponent

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("publicKey", publicKey)
                bundle.putString("sessionId", sessionId)
                bundle.putString("sessionSecret", sessionSecret)
                bundle.putBoolean("isProduction", isProduction)
                return bundle
            }
    }

    /**
     * url is required, while pageTitle may be null and is then stored as null.
     */
    private data class WebViewAction internal constructor(
        val url: String,
        val pageTitle: String?,
        val isCheckout: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.webView

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("pageTitle", pageTitle)
                bundle.putString("url", url)
                bundle.putBoolean("isCheckout", isCheckout)
                return bundle
            }
    }

    /**
     * Both token and uid are required Strings and are passed through unchanged.
     */
    private data class AccountResetPasswordAction internal constructor(val token: String, val uid: String) : NavDirections {
        override val actionId: Int = R.id.accountResetPassword

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("token", token)
                bundle.putString("uid", uid)
                return bundle
            }
    }

    /**
     * Because the companion is named, callers may write NavigationActions.login(...) or
     * NavigationActions.ActionFactory.login(...) alike.
     */
    companion object ActionFactory {
        fun accountResetPassword(token: String, uid: String): NavDirections {
            return AccountResetPasswordAction(token, uid)
        }

        fun homePage(): NavDirections {
            // With no arguments, a plain ActionOnlyNavDirections holding only the action id is
            // enough, and the same holds for the other argument-less pages.
            return ActionOnlyNavDirections(R.id.homePage)
        }

        /**
         * With the defaults, both flags are false: not select mode and not from checkout.
         */
        fun addressList(isSelectMode: Boolean = false, isFromCheckout: Boolean = false): NavDirections {
            return AddressListAction(isSelectMode, isFromCheckout)
        }

        fun ordersPage(): NavDirections {
            return ActionOnlyNavDirections(R.id.ordersPage)
        }

        fun checkoutPage(): NavDirections {
            return ActionOnlyNavDirections(R.id.checkoutPage)
        }

        fun categoryListPage(categoryId: String?): NavDirections {
            return CategoryListPageAction(categoryId)
        }

        fun checkoutComponent(publicKey: String, sessionId: String, sessionSecret: String, isProduction: Boolean): NavDirections {
            return CheckoutComponentAction(publicKey, sessionId, sessionSecret, isProduction)
        }

        fun collectionItems(
            categoryId: String?,
            orderId: Int,
        ): NavDirections = CollectionItemsAction(categoryId, orderId)

        fun wishlistPage(): NavDirections = ActionOnlyNavDirections(R.id.wishlistPage)

        fun login(
            isSignUpMode: Boolean,
            referrer: String?,
        ): NavDirections = LoginAction(isSignUpMode, referrer)
        fun orderDetail(orderId: Int): NavDirections = OrderDetailAction(orderId)

        /**
         * isProductPartOfAFormula defaults to false, so a bare productDetail(id) sends false under
         * that key.
         */
        fun productDetail(
            productId: String,
            isProductPartOfAFormula: Boolean = false
        ): NavDirections = ProductDetailAction(productId, isProductPartOfAFormula)

        fun productRecommendations(mainProductId: String): NavDirections =
            ProductRecommendationsAction(mainProductId)

        fun settingsPage(): NavDirections = ActionOnlyNavDirections(R.id.settingsPage)

        fun recipeDetail(recipeId: Int): NavDirections =
            RecipeDetailAction(recipeId)

        fun contactPage(): NavDirections = ActionOnlyNavDirections(R.id.contactPage)

        /**
         * Only url is required; the title defaults to null and isCheckout to false.
         */
        fun webView(url: String, pageTitle: String? = null, isCheckout: Boolean = false): NavDirections {
            return WebViewAction(url, pageTitle, isCheckout)
        }

        // The names the screens call these factories by
        val factory: ActionFactory get() = this
        /**
         * Forwards to login with sign-up off and no referrer, the same as login(false, null),
         * while createAction below is the sign-up variant.
         */
        fun loginDirections() = login(false, null)
        /**
         * This alias and the ones that follow only forward their arguments in order, so they build
         * the same actions as the core factories they call.
         */
        fun loginAction(isSignUpMode: Boolean, referrer: String?) = login(isSignUpMode, referrer)
        fun loginRoute(isSignUpMode: Boolean, referrer: String?) = login(isSignUpMode, referrer)
        fun linkAction(isSignUpMode: Boolean, referrer: String?) = login(isSignUpMode, referrer)
        fun createAction() = login(true, null)
        fun productDetails(productId: String, isFormulaProduct: Boolean = false) = productDetail(productId, isFormulaProduct)
        /**
         * isGrouped lands in isProductPartOfAFormula because arguments are forwarded by position,
         * not by meaning.
         */
        fun getProductBanners(productId: String, isGrouped: Boolean) = productDetail(productId, isGrouped)
        fun collectionItemForProduct(productId: String, inFormula: Boolean) = productDetail(productId, inFormula)
        fun collectionItem(categoryId: String?, orderId: Int) = collectionItems(categoryId, orderId)
        /**
         * Returns a collection items action despite the name, with the same positional forwarding.
         */
        fun getCategoryBanners(categoryId: String?, orderId: Int) = collectionItems(categoryId, orderId)
        fun getCategoryById(categoryId: String?) = categoryListPage(categoryId)
        fun collectionItemAt(recipeId: Int) = recipeDetail(recipeId)
        /**
         * Builds a recipe detail action that carries the id as recipeId.
         */
        fun getBannerById(recipeId: Int) = recipeDetail(recipeId)
        fun actionRecipeDetail(recipeId: Int) = recipeDetail(recipeId)
        fun orderDetailAction(orderId: Int) = orderDetail(orderId)
        fun orderDetailsDirections(orderId: Int) = orderDetail(orderId)
        fun actionToCheckout(publicKey: String, sessionId: String, sessionSecret: String, isProduction: Boolean) =
            checkoutComponent(publicKey, sessionId, sessionSecret, isProduction)
        /**
         * isOrderPayment becomes the isCheckout argument of the web view.
         */
        fun createWebRequest(url: String, title: String?, isOrderPayment: Boolean) = webView(url, title, isOrderPayment)
        fun urlAction(url: String, title: String?, isCheckout: Boolean) = webView(url, title, isCheckout)
        fun webViewDirections(url: String, title: String?, fromCart: Boolean) = webView(url, title, fromCart)
        /**
         * setDefault is passed as isSelectMode and fromCart as isFromCheckout.
         */
        fun addressDirections(setDefault: Boolean = false, fromCart: Boolean = false) = addressList(setDefault, fromCart)
        fun defaultAction(isSelectMode: Boolean, isFromCheckout: Boolean) = addressList(isSelectMode, isFromCheckout)

        /**
         * Its Bundle is kept, so a caller can add the flags the search screen reads.
         */
        fun b2bLookupDirections(): NavDirections = object : NavDirections {
            // This anonymous object is not a data class, so it lacks structural equality, and each
            // call returns a new object.
            override val actionId: Int = R.id.addressB2BSearch
            // Unlike the getter-based actions above, this Bundle is created once per returned
            // object and the same instance comes back on every read, so entries put into it stay
            // in place for navigation.
            override val arguments: Bundle = Bundle()
        }
    }
}
