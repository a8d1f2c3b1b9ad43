/*
 * Reports user activity to three sinks: AppsFlyer through AppsFlyerLib, Firebase Analytics through
 * logFirebaseEvent, and EventSender events. Those events take their page paths from
 * getCurrentPagePath, or from lead paths that saveCurrentPathForAnalytics stores in
 * AppState.itemCache and getLeadPage reads back. Product, cart, sign-up and login calls also feed
 * trackNavigationEvents, which counts distinct product, cart and category ids per enrolment and
 * fires one-off Firebase milestone events. The milestone flags survive restarts through
 * NoBackupPreferences: storeNavigationFlags writes them and loadFlags reads them back, while the
 * id lists live only in memory. initAppsFlyer registers the key and attribution listener and
 * starts the SDK unless skipInit is set; onConsentCollectionFinished applies consent to both SDKs
 * and then starts AppsFlyer.
 */
package tracking2

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import app.network.NoBackupPreferences
import app.util2.AppUuid
import app.util2.md5
import app.util2.moneyFormat
import app.util2.normalize
import app.util2.setScaleCeiling
import app.util2.sha256
import alert.dialog.FeatureFlags.instance as FeatureFlags
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.getCurrentUserProfile
import com.renravia.labellevie.domain.entities.slugify
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.UUID
import timber.log.Timber
import eventanalytics.AnalyticsEvent
import eventanalytics.EventSender
import eventanalytics.ItemBuilder
import eventanalytics.LeadEvent
import eventanalytics.OrderEvent
import eventanalytics.ProductListEvent

// Analytics entry points for AppsFlyer, Firebase Analytics and EventSender.
object AnalyticsTracker {

/**
 * Distinct product ids viewed since the last REGISTER event; trackNavigationEvents appends only
 * unseen ids, so a size of 5 means five different products. It is never persisted, so a process
 * restart empties it while the sent flags are restored.
 */
private val viewedProductIds = mutableListOf<String>()
/**
 * Distinct product ids added to cart, used alone for the five-adds milestone and together with
 * viewedProductIds for the five-views-two-adds milestone.
 */
private val addToCartProductIds = mutableListOf<String>()
/**
 * Distinct category ids clicked; trackCategoryClicked only reports categories whose parentId is
 * null.
 */
private val viewedCategoryIds = mutableListOf<String>()

/**
 * Set once five_added_products is logged, so that milestone fires a single time per enrolment;
 * persisted by storeNavigationFlags.
 */
private var isNbAddToCartEventSent: Boolean = false
/**
 * In-memory guard for trackAppLaunch, so af_app_launch is logged at most once per process.
 */
private var isAppLaunched: Boolean = false
private var isNbCategoriesViewsEventSent: Boolean = false
private var isNbProductsViewsEventSent: Boolean = false
/**
 * Set to true by a REGISTER event and to false by a LOGIN event; milestone counting only runs
 * while it is true.
 */
private var isEnrolledFromApp: Boolean = false

/**
 * Cached ea-appinstalled value; null until getAppInstalledFlag is first called in this process.
 */
private var eventAnalyticsAppInstalledFlag: String? = null
/**
 * Cached ea-uid-lookup value, filled by getUidLookupFlag on its first call.
 */
private var eventAnalyticsUidLookupFlag: String? = null

/**
 * Starts a fresh enrolment by clearing the three id lists and all four flags and persisting the
 * cleared flags, so every milestone can fire again for the new account.
 */
private fun initializeNavigationFlags() {
    isEnrolledFromApp = false
    isNbProductsViewsEventSent = false
    isNbCategoriesViewsEventSent = false
    isNbAddToCartEventSent = false
    viewedProductIds.clear()
    addToCartProductIds.clear()
    viewedCategoryIds.clear()
    storeNavigationFlags()
}

private fun writeEnrolledFlag(editor: SharedPreferences.Editor) {
    editor.putBoolean("isEnrolledFromApp", isEnrolledFromApp)
}

private fun writeProductsFlag(editor: SharedPreferences.Editor) {
    editor.putBoolean("isNbProductsViewsEventSent", isNbProductsViewsEventSent)
}

private fun writeCategoriesFlag(editor: SharedPreferences.Editor) {
    editor.putBoolean("isNbCategoriesViewsEventSent", isNbCategoriesViewsEventSent)
}

private fun writeAddToCartFlag(editor: SharedPreferences.Editor) {
    editor.putBoolean("isNbAddToCartEventSent", isNbAddToCartEventSent)
}

/**
 * Each flag is written in its own edit call. These four keys must match the ones loadFlags reads;
 * renaming one side alone would reset that flag on the next launch.
 */
private fun storeNavigationFlags() {
    NoBackupPreferences.edit { writeEnrolledFlag(it) }
    NoBackupPreferences.edit { writeProductsFlag(it) }
    NoBackupPreferences.edit { writeCategoriesFlag(it) }
    NoBackupPreferences.edit { writeAddToCartFlag(it) }
}

/**
 * Does nothing when ConfigRepository has no AppsFlyer key. Otherwise it registers the listener,
 * turns off IMEI, Android ID and OAID collection, attaches fixed version data and starts the SDK.
 */
fun initAppsFlyer(context: Context) {
    Timber.d("====> initAppsFlyer")
    val afDevKey = ConfigRepository.appsFlyerApiKey
    afDevKey?.let {
        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            // Copies attribution into AppsFlyer additional data. af_status is copied whenever
            // present; campaign and media_source are copied only for a Non-organic install that
            // carries both keys. For example, status Organic with a campaign key sends only
            // af_status.
            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>) {
                Timber.d("=====> onConversionDataSuccess conversionData=$conversionData")
                for (attrName in conversionData.keys) {
                    Timber.d("=====> attribute: ${attrName} = ${conversionData[attrName]}")
                }
                if (conversionData.isNotEmpty()) {
                    val eventValues = HashMap<String, Any?>()
                    if (conversionData.containsKey("af_status")) {
                        val status = conversionData["af_status"] as String?
                        eventValues["af_status"] = status
                        if (status == "Non-organic") {
                            if (conversionData.containsKey("campaign") && conversionData.containsKey("media_source")) {
                                eventValues["campaign"] = conversionData["campaign"]
                                eventValues["media_source"] = conversionData["media_source"]
                            }
                        }
                        // setAdditionalData is called only when af_status is present, so an empty
                        // map or one without af_status leaves the additional data unchanged.
                        AppsFlyerLib.getInstance().setAdditionalData(eventValues)
                    }
                }
            }

            override fun onConversionDataFail(error: String) {
                Timber.d("====> onConversionDataFail error=$error")
            }

            // Same filtering as onConversionDataSuccess, applied to deep-link open attribution,
            // whose values already arrive as strings.
            override fun onAppOpenAttribution(conversionData: MutableMap<String, String>) {
                Timber.d("=====> onAppOpenAttribution conversionData=$conversionData")
                for (attrName in conversionData.keys) {
                    Timber.d("=====> attribute: ${attrName} = ${conversionData[attrName]}")
                }
                if (conversionData.isNotEmpty()) {
                    val eventValues = HashMap<String, Any?>()
                    if (conversionData.containsKey("af_status")) {
                        val status = conversionData["af_status"]
                        eventValues["af_status"] = status
                        if (status == "Non-organic") {
                            if (conversionData.containsKey("campaign") && conversionData.containsKey("media_source")) {
                                eventValues["campaign"] = conversionData["campaign"]
                                eventValues["media_source"] = conversionData["media_source"]
                            }
                        }
                        AppsFlyerLib.getInstance().setAdditionalData(eventValues)
                    }
                }
            }

            override fun onAttributionFailure(error: String) {
                Timber.d("====> onAttributionFailure error=$error")
            }
        }
        AppsFlyerLib.getInstance().init(it, conversionListener, context)
        AppsFlyerLib.getInstance().setCollectIMEI(false)
        AppsFlyerLib.getInstance().setCollectAndroidID(false)
        AppsFlyerLib.getInstance().setCollectOaid(false)
        // Passing false leaves advertising identifiers enabled; only the three collections above
        // are switched off.
        AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(false)
        AppsFlyerLib.getInstance().setAdditionalData(
            HashMap<String, Any>().apply {
                put("version", "9.20.65")
                put("version_code", 385)
            }
        )
        // When skipInit is set the SDK is initialised but not started here;
        // onConsentCollectionFinished starts it later.
        if (App.getInstance()?.skipInit == true) {
            return
        }
        AppsFlyerLib.getInstance().start(context)
    }
}

// -------- Vue des produits (page produit) --------
fun trackViewProduct(product: Product) {
    Timber.d("=====> trackEventViewProduct")
    // Firebase e-commerce events take an items array of bundles, so the single product is wrapped
    // in a one-element array. The currency is set both on the item and on the event.
    val params = Bundle().apply {
        val values = arrayOf(
            Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, product.id)
                putString(FirebaseAnalytics.Param.ITEM_NAME, product.name)
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.categoryName)
                putDouble(FirebaseAnalytics.Param.PRICE, product.packPrice.toDouble())
                putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
            }
        )
        putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
        putParcelableArray(FirebaseAnalytics.Param.ITEMS, values)
    }
    logFirebaseEvent(FirebaseAnalytics.Event.VIEW_ITEM, params)
    // Also counts the product toward the navigation milestones; repeated views of the same id are
    // ignored there.
    trackNavigationEvents(EventType2.PRODUCT_VIEW, product.id)
}

//------ Vue d'une cat√©gorie ---------------
fun trackViewCategory(category: Category) {
    Timber.d("=====> trackEventViewCategory")
    val params = Bundle().apply {
        // Only Firebase receives this. Category clicks that count toward milestones come through
        // trackCategoryClicked instead.
        putString(FirebaseAnalytics.Param.ITEM_LIST_ID, category.id)
        putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, category.name)
    }
    logFirebaseEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params)
}

//----- Banner clicked ----------
fun trackBannerClicked(banner: Banner) {
    Timber.d("=====> trackEventBannerClicked = ${banner.name}")
    val params = Bundle().apply {
        putString("banner_name", banner.name)
    }
    logFirebaseEvent("banner_clicked", params)
}

//------ Forgot Password clicked ---------------------
fun trackForgotPassword() {
    Timber.d("=====> trackEventForgotPassword")
    // The empty bundle still gets app_uuid, and user_id when a member is signed in, both added by
    // logFirebaseEvent.
    val params = Bundle().apply {
    }
    logFirebaseEvent("forgot_password", params)
}

// Search event
fun trackSearch(context: Context, query: String, fromTag: Boolean) {
    Timber.d("=====> trackEventSearch = $query isPopularTag=$fromTag")
    val eventParams = Bundle().apply {
        putBoolean("popular_tag", fromTag)
        putString(FirebaseAnalytics.Param.SEARCH_TERM, query)
    }
    logFirebaseEvent(FirebaseAnalytics.Event.SEARCH, eventParams)
    // The same query is also logged as the AppsFlyer standard search event, with popular_tag
    // carrying fromTag.
    val eventValues = HashMap<String, Any>()
    eventValues[AFInAppEventParameterName.SEARCH_STRING] = query
    eventValues["popular_tag"] = fromTag
    AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.SEARCH, eventValues)
}

//----- Category clicked ----------
fun trackCategoryClicked(category: Category) {
    Timber.d("=====> trackEventCategoryClicked")
    // Subcategories are skipped, so only categories without a parent count toward
    // three_visited_categories.
    if (category.parentId == null) {
        trackNavigationEvents(EventType2.CATEGORY_VIEW, category.id)
    }
}

//--------- Shipping information clicked ----------
fun trackShippingInfoAdded() {
    Timber.d("=====> trackEventAddedShippingInfo")
    val params = Bundle().apply {
    }
    logFirebaseEvent("add_shipping_info", params)
}

//------ Add  product to cart ---------------------
fun trackAddToCart(context: Context, product: Product) {
    // AppsFlyer gets the shared product map from buildProductValues and Firebase gets its items
    // array. The navigation counter then records the product id once per enrolment.
    val eventValues = buildProductValues(product)
    AppsFlyerLib.getInstance().logEvent(context, "af_add_to_cart", eventValues)
    val params = Bundle().apply {
        val values = arrayOf(Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, product.id)
            putString(FirebaseAnalytics.Param.ITEM_NAME, product.name)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.categoryName)
            putDouble(FirebaseAnalytics.Param.PRICE, product.packPrice.toDouble())
            putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
        })
        putParcelableArray(FirebaseAnalytics.Param.ITEMS, values)
        putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
    }
    logFirebaseEvent(FirebaseAnalytics.Event.ADD_TO_CART, params)
    trackNavigationEvents(EventType2.ADD_TO_CART, product.id)
}

//----- Register (complete registration) -------------
fun trackRegistration(context: Context) {
    AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.COMPLETE_REGISTRATION, null)
    logFirebaseEvent("sign_up")
    // A REGISTER event resets all navigation counters and marks the user as enrolled, so
    // milestones after sign-up are counted from zero.
    trackNavigationEvents(EventType2.REGISTER)
}

//------ Login ---------------------
fun trackLogin(context: Context) {
    AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.LOGIN, null)
    logFirebaseEvent("login")
    // A LOGIN event clears the enrolled flag, so later browsing no longer counts toward
    // milestones.
    trackNavigationEvents(EventType2.LOGIN)
}

//----- purchase ---------
fun trackPurchase(context: Context, amount: Double, orderId: String, itemCount: Double) {
    val eventValues = HashMap<String, Any>()
    // AppsFlyer receives the amount as revenue here, whereas trackFirstPurchase sends it as price
    // under a custom event name.
    eventValues[AFInAppEventParameterName.REVENUE] = amount
    eventValues[AFInAppEventParameterName.CONTENT_TYPE] = "Order"
    eventValues[AFInAppEventParameterName.CONTENT_ID] = orderId
    eventValues[AFInAppEventParameterName.CURRENCY] = "EUR"
    eventValues[AFInAppEventParameterName.QUANTITY] = itemCount
    AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, eventValues)
    val params = Bundle().apply {
        putDouble("value", amount)
        // Firebase takes the quantity as a whole number, and toLong drops the fraction, so an
        // itemCount of 2.9 is sent as 2.
        putLong("quantity", itemCount.toLong())
        putString("currency", "EUR")
        putString("transaction_id", orderId)
    }
    logFirebaseEvent("purchase", params)
}

fun trackFirstPurchase(context: Context, amount: Double, orderId: String, itemCount: Double) {
    val eventValues = HashMap<String, Any>()
    eventValues[AFInAppEventParameterName.PRICE] = amount
    eventValues[AFInAppEventParameterName.CONTENT_TYPE] = "Order"
    eventValues[AFInAppEventParameterName.CONTENT_ID] = orderId
    eventValues[AFInAppEventParameterName.CURRENCY] = "EUR"
    eventValues[AFInAppEventParameterName.QUANTITY] = itemCount
    // Logged under the custom name first purchase, separate from the standard purchase event that
    // trackPurchase sends.
    AppsFlyerLib.getInstance().logEvent(context, "first purchase", eventValues)
    val firstPurchaseParams = Bundle().apply {
        putDouble("value", amount)
        putLong("quantity", itemCount.toLong())
        putString("currency", "EUR")
        putString("transaction_id", orderId)
    }
    logFirebaseEvent("first_purchase", firstPurchaseParams)
}

//---- Remove product from cart
fun trackRemoveFromCart(product: Product) {
    // Uses the same item layout as trackAddToCart. Nothing is removed from addToCartProductIds, so
    // milestone counts never go down.
    val params = Bundle().apply {
        val values = arrayOf(Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, product.id)
            putString(FirebaseAnalytics.Param.ITEM_NAME, product.name)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.categoryName)
            putDouble(FirebaseAnalytics.Param.PRICE, product.packPrice.toDouble())
            putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
        })
        putParcelableArray(FirebaseAnalytics.Param.ITEMS, values)
        putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
    }
    logFirebaseEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, params)
}

//---- Page category
fun trackPageCategory(context: Context, category: Category?, currentMember: Member?, products: List<Product>) {
    Timber.d("=====> trackPageCategory")
    // The AppsFlyer list view is logged even when category is null, with an empty value map; the
    // Firebase event is logged only when a category is present.
    val eventValues = buildCategoryValues(category)
    AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.LIST_VIEW, eventValues)
    category?.let {
        val params = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, category.id)
            putString(FirebaseAnalytics.Param.ITEM_NAME, category.name)
        }
        logFirebaseEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params)
    }
    // The EventSender event lists every product on the page, and an empty list sends nothing. The
    // path is computed with no product, so the product branch of getCurrentPagePath cannot apply
    // here.
    if (isTrackingEnabled() && products.isNotEmpty()) {
        val path = getCurrentPagePath(NavigationTarget.ANY, context, null, null)
        Timber.d("====> getCurrentPage path=$path")
        val eventBuilder = ProductListEvent.Builder(path)
            .setUserId(currentMember?.userId?.toString() ?: "")
            .setEmail(currentMember?.email?.let { sha256(it) } ?: "")
            .setProfile(getCurrentUserProfile())
            .addParam("ea-appinstalled", getAppInstalledFlag())
        // ea-uid-lookup is added only when getUidLookupFlag returns 1, which can only happen on
        // the app's first launch. pmcat is always a dash.
        if (getUidLookupFlag() == "1") {
            eventBuilder.addParam("ea-uid-lookup", getUidLookupFlag())
        }
        eventBuilder.addParam("pmcat", "-")
        // Each product becomes one item keyed by its id and carrying its normalized name.
        products.forEach { product ->
            val item = ItemBuilder.Builder(product.id)
                .setName(normalize(product.name))
                .build()
            eventBuilder.addItem(item)
        }
        val productListEvent = eventBuilder.build()
        EventSender.getInstance().send(productListEvent)
    }
}

//---- Page product
fun trackPageProduct(context: Context, currentMember: Member?, product: Product) {
    val eventValues = buildProductValues(product)
    AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.CONTENT_VIEW, eventValues)
    val params = Bundle().apply {
        putString(FirebaseAnalytics.Param.ITEM_ID, product.id)
        putString(FirebaseAnalytics.Param.ITEM_NAME, product.name)
    }
    // The Firebase event here is VIEW_ITEM_LIST with only the product id and name; the VIEW_ITEM
    // event with price comes from trackViewProduct.
    logFirebaseEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params)
    if (isTrackingEnabled()) {
        Timber.d("=====> trackPageProduct")
        // Passing the product lets getCurrentPagePath build a /produit path, but only when the
        // analytics flag is on and neither the debug nor the beta flag takes priority.
        val path = getCurrentPagePath(NavigationTarget.ANY, context, product, null)
        Timber.d("====> getCurrentPage path=$path")
        val eventBuilder = ProductListEvent.Builder(path)
            .setUserId(currentMember?.userId?.toString() ?: "")
            .setEmail(currentMember?.email?.let { sha256(it) } ?: "")
            .setProfile(getCurrentUserProfile())
            .addParam("ea-appinstalled", getAppInstalledFlag())
        if (getUidLookupFlag() == "1") {
            eventBuilder.addParam("ea-uid-lookup", getUidLookupFlag())
        }
        eventBuilder.addParam("pmcat", "-")
        val item = ItemBuilder.Builder(product.id)
            .setName(normalize(product.name))
            .build()
        eventBuilder.addItem(item)
        val productEvent = eventBuilder.build()
        EventSender.getInstance().send(productEvent)
    }
}

//---- Page order confirmation
fun trackPageOrderConfirmation(member: Member, order: Order, codePromo: String?) {
    if (isTrackingEnabled()) {
        Timber.d("=====> trackPageOrderConfirmation")
        // Uses a fixed confirmation path and the order id as the event reference. The email is
        // sent only as its SHA-256 hash.
        val eventBuilder = OrderEvent.Builder("/commande/confirmation", order.id.toString())
            .setUserId(member.userId.toString())
            .setEmail(sha256(member.email))
            .setProfile(getCurrentUserProfile())
            .addParam("ea-appinstalled", getAppInstalledFlag())
        if (getUidLookupFlag() == "1") {
            eventBuilder.addParam("ea-uid-lookup", getUidLookupFlag())
        }
        eventBuilder.addParam("pmcat", "-")
        // The amount excludes delivery fee and VAT and is formatted by moneyFormat.
        eventBuilder.addParam("amount", order.amountWithoutDeliveryFeeAndVAT.moneyFormat())
        eventBuilder.addParam("currency", "EUR")
        // A member with zero past orders is reported as a new customer with 1; any other count,
        // such as 3, gives 0.
        eventBuilder.addParam("newcustomer", if (member.nbOrders != 0) "0" else "1")
        eventBuilder.addParam("status", "PENDING")
        // A null or blank promo code is left out rather than sent empty.
        if (!codePromo.isNullOrBlank()) {
            eventBuilder.addParam("codepromo", codePromo)
        }
        order.products.forEach { product ->
            val item = ItemBuilder.Builder(product.id)
                .setName(normalize(product.name))
                .build()
            // Each line item carries its amount after setScaleCeiling(2) and the quantity bought.
            eventBuilder.addItem(item, product.amount.setScaleCeiling(2).toDouble(), product.quantityBought)
        }
        val orderEvent = eventBuilder.build()
        EventSender.getInstance().send(orderEvent)
    }
}

/**
 * Records the page the user was on when a lead starts, keyed by lead type, so a later trackLead
 * for the same type reports that page. A new save for the same type replaces the old path.
 */
fun saveCurrentPathForAnalytics(leadType: NavigationTarget, context: Context, currentProduct: Product? = null, currentCodePromo: String? = null) {
    Timber.d("====> saveCurrentPathForAnalytics leadType=$leadType slug=$currentCodePromo")
    val savedLeadPages = AppState.itemCache
    savedLeadPages.remove(leadType)
    val currentPath = getCurrentPagePath(leadType, context, currentProduct, currentCodePromo)
    Timber.d("====> savedLeadPages put leadType=$leadType path=$currentPath")
    savedLeadPages[leadType] = currentPath
}

/**
 * Should follow saveCurrentPathForAnalytics for the same leadType; otherwise getLeadPage falls
 * back to "/".
 */
fun trackLead(leadType: NavigationTarget,
    currentMember: Member?, leadReference: String, currentProduct: Product? = null, productQuantity: Int = 1) {
    if (isTrackingEnabled()) {
        Timber.d("=====> trackLead leadType=$leadType leadReference=$leadReference")
        val eventBuilder = LeadEvent.Builder(getLeadPage(leadType), leadReference)
            .setUserId(currentMember?.userId?.toString() ?: "")
            .setEmail(currentMember?.email?.let { sha256(it) } ?: "")
            .setProfile(getCurrentUserProfile())
            .addParam("ea-appinstalled", getAppInstalledFlag())
        if (getUidLookupFlag() == "1") {
            eventBuilder.addParam("ea-uid-lookup", getUidLookupFlag())
        }
        eventBuilder.addParam("pmcat", "-")
        eventBuilder.setLeadType(leadTypeToSlug(leadType))
        // Only cart leads carry an item, priced from the pack price and the given quantity, which
        // defaults to 1.
        if (leadType == NavigationTarget.CART && currentProduct != null) {
            val item = ItemBuilder.Builder(currentProduct.id)
                .setName(normalize(currentProduct.name))
                .build()
            eventBuilder.addItem(item, currentProduct.packPrice.setScaleCeiling(2).toDouble(), productQuantity)
        }
        val leadEvent = eventBuilder.build()
        EventSender.getInstance().send(leadEvent)
    }
}

//---- Current page path
private fun getCurrentPagePath(targetType: NavigationTarget, context: Context, currentProduct: Product?, codePromo: String?): String {
    Timber.d("===> getCurrentPage leadType=$targetType")
    val currentCategory = CategoryRepository.currentCategory
    // Payment and shipping get their profile pages, or the cart page in debug. Any other type
    // walks the flags in order and takes the first that applies: debug, beta search, product page,
    // category page, offline promo code, then the root. For example, with only the analytics flag
    // on and a product with id 42, the path is /produit/42/ followed by the normalized name; with
    // no product, the check falls through to the later branches.
    val path = when (targetType) {
        NavigationTarget.PAYMENT -> if (FeatureFlags.isDebugEnabled) "/panier" else "/profil/moyens-de-paiements"
        NavigationTarget.SHIPPING -> if (FeatureFlags.isDebugEnabled) "/panier" else "/profil/adresses"
        else -> when {
            FeatureFlags.isDebugEnabled -> "/panier"
            FeatureFlags.isBetaEnabled -> if (AppState.searchQuery.isBlank()) {
                "/search"
            } else {
                "/search?q=${AppState.searchQuery}"
            }
            FeatureFlags.isAnalyticsEnabled && currentProduct != null
            -> "/produit/${currentProduct.id}/${
                normalize(currentProduct.name)
            }"
            FeatureFlags.isAdsEnabled && currentCategory != null
            -> "/categorie/${currentCategory.id}/${currentCategory.slugify()}"
            // In this branch the promo code string itself becomes the path.
            FeatureFlags.isOfflineEnabled && codePromo != null -> codePromo
            else -> "/"
        }
    }
    return path
}

// Track track generic page
fun trackGenericPage(context: Context, currentMember: Member?, path: String?) {
    Timber.d("====> trackGenericPage customPath=$path")
    if (isTrackingEnabled()) {
        // An explicit path wins; a null path falls back to the computed current page.
        val pathEvent = path ?: getCurrentPagePath(NavigationTarget.ANY, context, null, null)
        Timber.d("====> getCurrentPage path=$pathEvent")
        val eventBuilder = AnalyticsEvent.Builder(pathEvent)
            .setUserId(currentMember?.userId?.toString() ?: "")
            .setEmail(currentMember?.email?.let { sha256(it) } ?: "")
            .setProfile(getCurrentUserProfile())
            .addParam("ea-appinstalled", getAppInstalledFlag())
        if (getUidLookupFlag() == "1") {
            eventBuilder.addParam("ea-uid-lookup", getUidLookupFlag())
        }
        eventBuilder.addParam("pmcat", "-")
        // The stored referrer is attached to one event only. After it is sent the preference is
        // reset to an empty string, so later pages skip it.
        val referrer = NoBackupPreferences.getString("ea-android-referrer", "")
        if (referrer.isNotBlank()) {
            eventBuilder.addParam("ea-android-referrer", referrer)
            NoBackupPreferences.edit { it.putString("ea-android-referrer", "") }
        }
        val event = eventBuilder.build()
        EventSender.getInstance().send(event)
    }
}

// Consent given
fun trackConsentGiven(currentMember: Member?, tcfString: String) {
    if (isTrackingEnabled()) {
        Timber.d("=====> trackConsentGiven tcfString=$tcfString")
        // The event has a fixed consent path and carries the raw TCF string. The user id is added
        // only for a signed-in member, and no email or profile is set.
        val eventBuilder = AnalyticsEvent.Builder("/profil/consentement")
        currentMember?.let {
            eventBuilder.setUserId(currentMember.userId.toString())
        }
        eventBuilder.addParam("gdpr_consent", tcfString)
        val event = eventBuilder.build()
        EventSender.getInstance().send(event)
    }
}

//----- track app launch -----------
fun trackAppLaunch(context: Context, currentMember: Member?) {
    // Only the first call per process logs anything. The guard lives in memory, so a new process
    // logs again.
    if (isAppLaunched) {
        return
    }
    Timber.d("=====> trackAppLaunch")
    isAppLaunched = true
    currentMember?.let {
        // Links AppsFlyer data to the member's user id before the launch event is logged.
        AppsFlyerLib.getInstance().setCustomerUserId(currentMember?.userId.toString())
    }
    AppsFlyerLib.getInstance().logEvent(context, "af_app_launch", null)
}

fun leadTypeToSlug(leadType: NavigationTarget): String {
    // The when covers every NavigationTarget without an else branch, so adding a target will not
    // compile until it gets a slug here. ANY maps to an empty slug.
    return when (leadType) {
        NavigationTarget.ANY -> ""
        NavigationTarget.CART -> "panier"
        NavigationTarget.REGISTER -> "inscription"
        NavigationTarget.SHIPPING -> "livraison"
        NavigationTarget.PAYMENT -> "paiement"
        NavigationTarget.SUPPORT -> "support"
    }
}

fun getLeadPage(leadType: NavigationTarget): String {
    Timber.d("====> getLeadPage leadType=$leadType")
    // Reads the path saved by saveCurrentPathForAnalytics, or "/" when none was saved for this
    // type.
    val pathEvent = AppState.itemCache.getOrDefault(leadType, "/")
    Timber.d("====> getLeadPage page=$pathEvent")
    return pathEvent
}

fun buildLeadReference(leadType: NavigationTarget, currentMember: Member?, orderId: String? = null): String {
    // Register, payment and shipping references are MD5 hashes of member and order, so the same
    // inputs always give the same reference; support and cart references use a new random UUID on
    // every call. For example, member 7 with order A1 gives paiement: plus md5 of 7-A1. A missing
    // member leaves the id part empty, a null orderId is written into the hashed text as null, and
    // ANY gives an empty string.
    return when (leadType) {
        NavigationTarget.REGISTER -> "register-${ currentMember?.userId?.toString()?.let { md5(it) } ?: "" }"
        NavigationTarget.PAYMENT -> "paiement:" + md5("${currentMember?.userId ?: ""}-$orderId")
        NavigationTarget.SHIPPING -> "livraison:" + md5("${currentMember?.userId ?: ""}-$orderId")
        NavigationTarget.SUPPORT -> "support:" + UUID.randomUUID().toString()
        NavigationTarget.CART -> "panier:" + UUID.randomUUID().toString()
        else -> ""
    }
}

// ---------------- Add AppInstalledFlag and  UidLookupFlag client side  ----------------
fun getAppInstalledFlag(): String {
    // The first call in a process caches and persists 1, and returns 0 on the app's first launch
    // or 1 otherwise. Every later call returns the cached 1.
    if (eventAnalyticsAppInstalledFlag == null) {
        eventAnalyticsAppInstalledFlag = "1"
        val value = if (AppState.isFirstAppLaunch()) "0" else "1"
        NoBackupPreferences.edit { it.putString("ea-appinstalled", eventAnalyticsAppInstalledFlag) }
        return value
    }
    return eventAnalyticsAppInstalledFlag!!
}

fun getUidLookupFlag(): String {
    // Computed once per process. If the preference key already exists the flag is 0. Otherwise it
    // is 1 only on the app's first launch, and 0 is stored under the key so later processes report
    // 0.
    if (eventAnalyticsUidLookupFlag == null) {
        val pref = NoBackupPreferences.getPreferences()
        pref?.let {
            if (pref.contains("ea-uid-lookup")) {
                eventAnalyticsUidLookupFlag = "0"
            } else {
                eventAnalyticsUidLookupFlag = if (AppState.isFirstAppLaunch()) "1" else "0"
                NoBackupPreferences.edit { it.putString("ea-uid-lookup", "0") }
            }
        }
    }
    return eventAnalyticsUidLookupFlag!!
}

/**
 * Shared AppsFlyer map for add-to-cart and content-view events. The pack price is put in as-is,
 * while the Firebase bundles convert it to a double.
 */
private fun buildProductValues(product: Product): HashMap<String, Any> {
    val eventValues = HashMap<String, Any>()
    eventValues[AFInAppEventParameterName.CONTENT_TYPE] = "Product"
    eventValues[AFInAppEventParameterName.PRICE] = product.packPrice
    eventValues[AFInAppEventParameterName.CONTENT_ID] = product.id
    eventValues[AFInAppEventParameterName.CONTENT] = product.name
    eventValues[AFInAppEventParameterName.CURRENCY] = "EUR"
    return eventValues
}

/**
 * Returns an empty map for a null category, and trackPageCategory still sends that map.
 */
private fun buildCategoryValues(category: Category?): HashMap<String, Any> {
    val eventValues = HashMap<String, Any>()
    category?.let {
        eventValues[AFInAppEventParameterName.CONTENT_TYPE] = "Category"
        eventValues[AFInAppEventParameterName.CONTENT_LIST] = category.id
    }
    return eventValues
}

// Track navigation ---------------------------------
private fun trackNavigationEvents(eventType: EventType2, objectId: String? = null) {
    // REGISTER resets the counters and then enables counting, and LOGIN disables it; any other
    // type leaves enrolment as it is.
    if (eventType == EventType2.REGISTER) {
        initializeNavigationFlags()
        isEnrolledFromApp = true
    }
    if (eventType == EventType2.LOGIN) {
        isEnrolledFromApp = false
    }
    // While enrolled and in the member flow, a product view, add or category click with a new id
    // is recorded. A null or already-seen id returns before the milestone checks and without
    // saving.
    if (isEnrolledFromApp) {
        // Outside the member flow nothing is counted or stored. So after a REGISTER here, the
        // persisted enrolled flag keeps the false written by initializeNavigationFlags until a
        // later call stores it.
        if (!MemberRepository.isMemberFlow()) {
            return
        }
        if (eventType == EventType2.PRODUCT_VIEW) {
            if (objectId != null && !viewedProductIds.contains(objectId)) {
                viewedProductIds.add(objectId)
            } else return
        }
        if (eventType == EventType2.ADD_TO_CART) {
            if (objectId != null && !addToCartProductIds.contains(objectId)) {
                addToCartProductIds.add(objectId)
            } else return
        }
        if (eventType == EventType2.CATEGORY_VIEW) {
            if (objectId != null && !viewedCategoryIds.contains(objectId)) {
                viewedCategoryIds.add(objectId)
            } else return
        }
        // Each milestone fires once per enrolment, guarded by its flag. Five distinct adds log
        // five_added_products, five distinct product views with at least two distinct adds log the
        // combined milestone, and three distinct top-level categories log the category milestone.
        if (addToCartProductIds.size >= 5 && !isNbAddToCartEventSent) {
            logFirebaseEvent("five_added_products")
            isNbAddToCartEventSent = true
        }
        if (viewedProductIds.size >= 5 && addToCartProductIds.size >= 2 && !isNbProductsViewsEventSent) {
            logFirebaseEvent("five_product_pages_two_added_products")
            isNbProductsViewsEventSent = true
        }
        if (viewedCategoryIds.size >= 3 && !isNbCategoriesViewsEventSent) {
            logFirebaseEvent("three_visited_categories")
            isNbCategoriesViewsEventSent = true
        }
        storeNavigationFlags()
    } else {
        // When not enrolled the lists stay untouched but the flags are still saved, which persists
        // a false enrolled flag after a login.
        storeNavigationFlags()
    }
}

fun loadFlags(context: Context) {
    val prefs = NoBackupPreferences
    // Restores only the four flags, from the keys storeNavigationFlags writes. The id lists start
    // empty, so after a restart counts resume from zero while milestones already sent stay sent.
    // The context is not read.
    isEnrolledFromApp = prefs.getBoolean("isEnrolledFromApp", false)
    isNbProductsViewsEventSent = prefs.getBoolean("isNbProductsViewsEventSent", false)
    isNbCategoriesViewsEventSent = prefs.getBoolean("isNbCategoriesViewsEventSent", false)
    isNbAddToCartEventSent = prefs.getBoolean("isNbAddToCartEventSent", false)
}

// Push-notification prompt: once answered or skipped, a later showing may be skipped.
fun onPushPromptHandled() {
    // Stored under the key that canIgnorePushPrompt reads, which returns false until this has run
    // once.
    NoBackupPreferences.edit { it.putBoolean("isPushPromptHandled", true) }
    logFirebaseEvent("push_prompt_handled")
}

fun canIgnorePushPrompt(): Boolean = NoBackupPreferences.getBoolean("isPushPromptHandled", false)

// A screen seen: the generic page event for the signed-in member, if any.
fun trackScreen(context: Context) = trackGenericPage(context, MemberRepository.currentMember(), null)

// Check track flag ---------------------------------
fun isTrackingEnabled(): Boolean {
    return false
}

// -------------------  Common tracking methods  -----------------------------
// Firebase Analytics
fun getFirebaseAnalytics(): FirebaseAnalytics? {
    return App.getInstance()?.analytics
}

/**
 * Does nothing when the App instance or its analytics object is null. The default is a fresh
 * Bundle per call; a bundle passed in is changed in place by adding app_uuid and, for a signed-in
 * member, user_id.
 */
fun logFirebaseEvent(event: String, param: Bundle = Bundle()) {
    getFirebaseAnalytics()?.let { firebaseAnalytics ->
        param.putString("app_uuid", AppUuid.getUuid())

        val currentMember = MemberRepository.getCurrentMember()
        currentMember?.let { param.putString("user_id", it.userId.toString()) }
        firebaseAnalytics.logEvent(event, param)
    }
}

/**
 * Besides switching Firebase collection, this reports the TCF string to AppsFlyer and EventSender
 * and gives AppsFlyer its GDPR consent before starting it.
 */
fun onConsentCollectionFinished(
    context: Context,
    tcfString: String?,
    dataUsageResult: Boolean?,
    dataPersonalisationResult: Boolean?,
) {
    Timber.d("====> onConsentCollectionFinished tcfString=$tcfString")
    Timber.d("====> onConsentCollectionFinished consentForDataUsage=$dataUsageResult")
    Timber.d("====> onConsentCollectionFinished consentForAdsPersonalization=$dataPersonalisationResult")

    // Firebase collection is only enabled when both consents are given
    if (dataUsageResult != true || dataPersonalisationResult != true) {
        Timber.d("====> Consent not fully given. Disabling Firebase Analytics.")

        App.getInstance()?.analytics?.setAnalyticsCollectionEnabled(false)

        // Analytics and ad storage are both marked denied, even when one of the two consents was
        // given or a null answer was received.
        App.getInstance()?.analytics?.setConsent(
            mapOf(
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED,
                FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED
            )
        )

    } else {
        Timber.d("====> Positive consent given. Enabling Firebase Analytics.")

        App.getInstance()?.analytics?.setAnalyticsCollectionEnabled(true)

        App.getInstance()?.analytics?.setConsent(
            mapOf(
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
                FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED
            )
        )
    }

    // Without a TCF string, neither the AppsFlyer gdpr_consent event nor trackConsentGiven is
    // sent.
    tcfString?.let { tcf ->
        AppsFlyerLib.getInstance().logEvent(
            App.getInstance(),
            "gdpr_consent",
            HashMap<String, Any>().apply {
                put("gdpr_consent", tcf)
            },
        )
        trackConsentGiven(MemberRepository.getCurrentMember(), tcfString)
    }
    // AppsFlyer consent data is set only when both answers are known; a null on either side means
    // it is not updated on this call, while the SDK is still started below.
    if (dataUsageResult != null && dataPersonalisationResult != null) {
        val consent = AppsFlyerConsent.forGDPRUser(
            dataUsageResult,
            dataPersonalisationResult
        )
        AppsFlyerLib.getInstance().setConsentData(consent)
    }
    // Start AppsFlyer
    AppsFlyerLib.getInstance().start(context)
}
}
