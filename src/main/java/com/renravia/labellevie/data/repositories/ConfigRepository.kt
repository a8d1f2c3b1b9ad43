/*
 * Serves app-wide configuration from two sources. Firebase Remote Config values are read, and
 * often JSON-parsed, on demand by the companion's getters. A backend bootstrap config and a banner
 * list are fetched through ApiHolder and held in companion fields. Startup must call
 * initFirebaseRemoteConfig first: once activation succeeds it runs fetchBootstrapConfig, and when
 * that flow reports completion it calls App.initAfterRemoteConfig and publishes true on
 * remoteConfigActivated. Because every cache lives in the companion, all ConfigRepository
 * instances share the same remote config, bootstrap config and banners, while both fetch flows
 * turn API errors into DataResult values and Crashlytics reports rather than throwing.
 */
package com.renravia.labellevie.data.repositories

import api.ApiHolder
import com.renravia.labellevie.App
import com.renravia.labellevie.R
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiAppVersion
import com.renravia.labellevie.data.models.response.ApiBanner
import com.renravia.labellevie.data.models.response.ApiBootstrapConfig
import com.renravia.labellevie.data.models.response.ApiCategory
import com.renravia.labellevie.data.models.response.ApiConfigDeepLinks
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiSearchTopKeywords
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.getMainAlternate
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.BootstrapConfig
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.PaymentDetailType
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.PushBanner
import com.renravia.labellevie.domain.entities.Sponsor
import com.renravia.labellevie.domain.entities.Trustpilot
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.get
import com.google.gson.reflect.TypeToken
import banner.BannerVisibility
import app.model.TrdProvider
import json.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.util2.Result2 as ResultWrapper
import app.util2.GsonUtils.fromJsonSafely as parseErrorBody
import app.util2.safeApiCall
import app.network.NoBackupPreferences
import app.delivery.data.DataResult
import timber.log.Timber
import java.math.BigDecimal
import java.util.Date

/**
 * Instances only carry the fetch and init functions and read and write the companion's shared
 * state, so creating a new instance per call, as refreshBanners does, loses nothing.
 */
class ConfigRepository : BaseRepository() {
    /**
     * Holds all cached configuration as process-wide state; none of these fields is guarded by a
     * lock, and they are written from the Remote Config completion listener, coroutine flows and
     * plain setters.
     */
    companion object : BaseRepository.BaseCompanion() {

        /**
         * Set by initFirebaseRemoteConfig; while it is null every Remote Config getter below
         * returns its fallback instead of a Remote Config value.
         */
        private var remoteConfig: FirebaseRemoteConfig? = null
        private var deepLinksConfig: ApiConfigDeepLinks? = null
        private var searchTopKeywords: ApiSearchTopKeywords? = null
        private var appVersion: ApiAppVersion? = null
        /**
         * The JvmName rename is needed because the companion also declares getBootstrapConfig(),
         * which would otherwise clash with this property's generated getter on the JVM. Written
         * only through setBootstrapConfig, which fetchBootstrapConfig calls on success.
         */
        @get:JvmName("currentBootstrapConfig")
        var bootstrapConfig: BootstrapConfig? = null
            private set
        /**
         * Caches the parsed sponsor_gain value; once non-null it is returned without reading
         * Remote Config again, and clearCache does not reset it.
         */
        private var cachedSponsor: Sponsor? = null

        // null until Remote Config activation has finished, then true (activated) or false (failed)
        val remoteConfigActivated: MutableStateFlow<Boolean?> = MutableStateFlow(null)

        // Cached banners, null until fetched or after clearCache()
        private val bannersState = MutableStateFlow<List<Banner>?>(null)
        /**
         * Read-only view of bannersState for observers: null until the first fetch, the sorted
         * list after a success and an empty list after a failed fetch.
         */
        val bannersFlow = bannersState.asStateFlow()

        val banners = arrayListOf<Banner>()
        /**
         * The lazy delegate runs loadDynamicCategories only on the first getDynamicCategories call
         * and keeps that result for the life of the process, so a first call made before
         * remoteConfig is set fixes the result at null.
         */
        private val dynamicCategoriesDelegate = lazy { loadDynamicCategories() }

        /**
         * Reads the dynamic_categories value as a JSON array of ApiCategory, maps each to a domain
         * Category and links its children back to it; returns null when remoteConfig is unset or
         * the JSON fails to parse.
         */
        private fun loadDynamicCategories(): List<Category>? {
            remoteConfig?.let {
                it["dynamic_categories"]?.let {
                    Timber.d("=====> getDynamicCategories categories=${it.asString()}")
                    // A parse failure is only printed; categories becomes null and the function
                    // yields null rather than a partial list.
                    val categories = try {
                        GsonProvider.get().fromJson<Array<ApiCategory>>(
                            it.asString(),
                            object : TypeToken<Array<ApiCategory>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    // Each child gets a copy of its category as parent
                    return categories?.toList()?.map { it.map() }
                        ?.map { it.apply { children?.map { it.parent = copy() } } }
                }
            }
            return null
        }

        /**
         * Same one-time lazy caching as dynamicCategoriesDelegate: the first call to
         * getFtmMarketCategoriesTwoColumns decides the value for the rest of the process.
         */
        private val ftmCategoriesDelegate = lazy { loadFtmCategoriesTwoColumns() }

        /**
         * Parses android_ftm_categories_two_columns as a JSON array of strings, for example
         * ["12","40"] gives listOf("12","40"); an unset remoteConfig or malformed JSON gives null.
         */
        private fun loadFtmCategoriesTwoColumns(): List<String>? {
            remoteConfig?.let {
                it["android_ftm_categories_two_columns"]?.let {
                    Timber.d("=====> globexMarketCategoriesTwoColumns id=${it.asString()}")
                    val ids = try {
                        GsonProvider.get()
                            .fromJson<Array<String>>(it.asString(), object : TypeToken<Array<String>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    return ids?.toList()
                }
            }
            return null
        }

        /**
         * Resets only the banner cache, so the next non-forced fetchBanners call goes back to the
         * API; the bootstrap config, sponsor, deep links and version caches are kept.
         */
        override fun clearCache() {
            Timber.d("====> clearCache")
            bannersState.value = null
        }

        /**
         * Like the other string getters here, returns whatever Remote Config holds for the key,
         * including its XML default, and null only while remoteConfig has not been set.
         */
        val privateApiKeyExpress: String?
            get() {
                Timber.d("=====> getPrivateApiKeyExpress")
                remoteConfig?.let {
                    return it.getString("android_priv_api_k_express")
                }
                return null
            }

        val privateApiKeyFull: String?
            get() {
                Timber.d("=====> getPrivateApiKeyFull")
                remoteConfig?.let {
                    return it.getString("android_priv_api_k_full")
                }
                return null
            }

        val apiKeyFull: String?
            get() {
                Timber.d("=====> getApiKeyFull")
                remoteConfig?.let {
                    return it.getString("android_api_k_full")
                }
                return null
            }

        /**
         * Picks the first cached banner for the category that is enabled and whose visibility
         * matches the member's current connection state, so a banner marked DISCONNECTED is
         * skipped once the member is connected; returns null before any banners have been fetched.
         */
        fun getBannerForCategory(categoryId: String): Banner? {
            val visibility =
                if (MemberRepository.isConnected()) BannerVisibility.CONNECTED else BannerVisibility.DISCONNECTED
            return bannersState.value?.find { it.categoryId == categoryId && it.isEnabled && it.visibility == visibility }
        }

        /**
         * Converts the Remote Config value from seconds to milliseconds: a value of 30 yields
         * 30000, and with no remoteConfig the delay is 0, which turns isProductsRefreshEnabled
         * off.
         */
        val productsRefreshDelay: Int
            get() {
                Timber.d("=====> getProductsRefreshDelay")
                return (remoteConfig?.let { it.getLong("android_products_refresh_delay").toInt() }
                    ?: 0) * 1000
            }

        val apiKeyExpress: String?
            get() {
                Timber.d("=====> getApiKeyExpress")
                remoteConfig?.let {
                    return it.getString("android_api_k_express")
                }
                return null
            }

        /**
         * Both end-of-life link getters read the bootstrap config, so they stay null until
         * fetchBootstrapConfig has succeeded at least once.
         */
        val appEndOfLifeImageUrl: String?
            get() {
                Timber.d("=====> getAppEndOfLifeImageUrl")
                bootstrapConfig?.let {
                    return it.endOfLife?.imageUrl
                }
                return null
            }

        val appEndOfLifeLink: String?
            get() {
                Timber.d("=====> getAppEndOfLifeLink")
                bootstrapConfig?.let {
                    return it.endOfLife?.link
                }
                return null
            }

        val appsFlyerApiKey: String?
            get() {
                Timber.d("=====> getAppsFlyerApiKey")
                remoteConfig?.let {
                    return it.getString("android_apps_flyer_k")
                }
                return null
            }

        /**
         * Null until a bootstrap config is stored, and also when the stored config carries no push
         * banner.
         */
        val pushBanner: PushBanner?
            get() {
                Timber.d("=====> getPushBanner")
                bootstrapConfig?.let { return it.pushBanner }
                return null
            }

        /**
         * Re-parses search_top_keywords on every call and overwrites the cached value, even with
         * null when parsing fails; returns the freshly stored value, or null when remoteConfig is
         * unset.
         */
        fun fetchSearchTopKeywords(): ApiSearchTopKeywords? {
            Timber.d("=====> getSearchTopKeywords")
            remoteConfig?.let {
                it["search_top_keywords"]?.let {
                    Timber.d("=====> getSearchTopKeywords it=${it.asString()}")
                    searchTopKeywords = try {
                        GsonProvider.get().fromJson<ApiSearchTopKeywords>(
                            it.asString(),
                            object : TypeToken<ApiSearchTopKeywords>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    Timber.d("=====> getSearchTopKeywords size =${getCachedSearchTopKeywords()?.keywords?.size}")
                    return getCachedSearchTopKeywords()
                }
                return null
            }
            return null
        }

        /**
         * Because it calls fetchSearchTopKeywords, each call parses the JSON again; a missing
         * config, a failed parse or absent keywords all give an empty list.
         */
        fun getSearchKeywords(): List<String> {
            return fetchSearchTopKeywords()?.keywords ?: emptyList()
        }

        val splashScreenText: String?
            get() {
                Timber.d("=====> getSplashScreenText")
                remoteConfig?.let {
                    return it.getString("splashscreen_text")
                }
                return null
            }

        /**
         * Delegates to getSponsorConfig, which parses once and then serves its cache.
         */
        val sponsor: Sponsor?
            get() {
                return getSponsorConfig()
            }

        val stripeApiKey: String?
            get() {
                Timber.d("=====> getStripeApiKey")
                remoteConfig?.let {
                    return it.getString("android_stripe_k")
                }
                return null
            }

        /**
         * Falls back to 19 only when remoteConfig is unset; once set, the Remote Config value,
         * including its XML default, is returned as an Int.
         */
        val trPaperMaxAmount: Int
            get() {
                Timber.d("=====> getTrPaperMaxAmount")
                remoteConfig?.let {
                    return it.getLong("tr_paper_max_amount").toInt()
                }
                return 19
            }

        val trustpilot: Trustpilot?
            get() {
                bootstrapConfig?.let {
                    return it.trustpilot
                }
                return null
            }

        /**
         * Builds a fresh Product on each access from the bootstrap ustensil id and price, with
         * empty strings for its second and fourth arguments; with no bootstrap config it gets id
         * "0" and price zero.
         */
        val ustensilProduct: Product
            get() = Product(
                ustensilProductId,
                "",
                ustensilProductPrice,
                ""
            )

        /**
         * A missing id becomes "0", so callers should check isUstensilAllowed before relying on
         * this product.
         */
        val ustensilProductId: String
            get() = (bootstrapConfig?.ustensilProductId ?: 0).toString()

        val ustensilProductPrice: BigDecimal
            get() = bootstrapConfig?.ustensilProductPrice ?: BigDecimal.ZERO

        /**
         * Returns the cached appVersion when one exists, either parsed earlier or set through
         * setAppVersion; otherwise parses LatestVersion from Remote Config and caches it. A failed
         * parse stores null, so the next call tries again.
         */
        val versionUpdateConfig: ApiAppVersion?
            get() {
                Timber.d("=====> getVersionUpdateConfig")
                if (appVersion != null) {
                    return appVersion
                }
                remoteConfig?.let {
                    it["LatestVersion"]?.let {
                        Timber.d("=====> getVersionUpdateConfig it=${it.asString()}")
                        appVersion = try {
                            GsonProvider.get().fromJson<ApiAppVersion>(
                                it.asString(),
                                object : TypeToken<ApiAppVersion>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        return appVersion
                    }
                    return null
                }
                return null
            }

        /**
         * The app is hard end-of-life once the current time has reached the hard date; a date
         * equal to now already counts, since only now.before(hard) excludes it. No bootstrap
         * config or no hard date means false.
         */
        val isAppHardEndOfLife: Boolean
            get() {
                Timber.d("=====> isAppHardEndOfLife")
                val hardEndOfLife = bootstrapConfig?.endOfLife?.hard
                val now = Date()
                val isAppHardEndOfLife = hardEndOfLife != null && !now.before(hardEndOfLife)
                Timber.d("=====> isAppHardEndOfLife isAppHardEndOfLife=$isAppHardEndOfLife")
                return isAppHardEndOfLife
            }

        /**
         * Soft end-of-life covers the window from the soft date up to, but not including, the hard
         * date. With soft on day 1 and hard on day 10, day 5 gives soft true and hard false, while
         * day 10 gives soft false and hard true, so the two flags are never true together.
         */
        val isAppSoftEndOfLife: Boolean
            get() {
                Timber.d("=====> isAppSoftEndOfLife")
                val softEndOfLife = bootstrapConfig?.endOfLife?.soft
                val hardEndOfLife = bootstrapConfig?.endOfLife?.hard
                val now = Date()
                val isAppSoftEndOfLife = softEndOfLife != null && !now.before(softEndOfLife) &&
                        (hardEndOfLife == null || now.before(hardEndOfLife))
                Timber.d("=====> isAppSoftEndOfLife isAppSoftEndOfLife=$isAppSoftEndOfLife")
                return isAppSoftEndOfLife
            }

        /**
         * Defaults to true when remoteConfig is unset, unlike isBannersEnabled below, which
         * defaults to false.
         */
        val isAppsFlyerEnabled: Boolean
            get() {
                Timber.d("=====> isAppsFlyerEnabled")
                remoteConfig?.let {
                    return it.getBoolean("android_apps_flyer_status")
                }
                return true
            }

        val isBannersEnabled: Boolean
            get() {
                Timber.d("=====> isBannersEnabled")
                remoteConfig?.let {
                    return it.getBoolean("android_is_banners_enabled")
                }
                return false
            }

        /**
         * Tri-state result: null while activation is pending, then the true or false value
         * published by initFirebaseRemoteConfig.
         */
        val remoteConfigActivationResult: Boolean?
            get() {
                return remoteConfigActivated.value
            }

        /**
         * True once activation has finished either way, so a failed activation also counts here;
         * use remoteConfigActivationResult to tell success from failure.
         */
        val isRemoteConfigActivated: Boolean
            get() {
                return remoteConfigActivated.value != null
            }

        /**
         * This and the other provider checks below search the bootstrap payment detail types for
         * an entry with category "TRD" whose subType equals the TrdProvider constant's toString();
         * with no bootstrap config or no payment types they return false.
         */
        val isPaymentBimplyAllowed: Boolean
            get() {
                Timber.d("=====> isPaymentBimplyAllowed")
                bootstrapConfig?.let {
                    it.paymentDetailTypes?.let {
                        return it.filter { it.subType == TrdProvider.BIMPLY.toString() && it.category == "TRD" }
                            .isNotEmpty()
                    }
                    return false
                }
                return false
            }

        /**
         * Unlike the subType-based provider checks, this one matches on the type field.
         */
        val isPaymentEdenredAllowed: Boolean
            get() {
                Timber.d("=====> isPaymentEdenredAllowed")
                bootstrapConfig?.let {
                    it.paymentDetailTypes?.let {
                        return it.filter { it.type == "edenred" && it.category == "TRD" }
                            .isNotEmpty()
                    }
                    return false
                }
                return false
            }

        /**
         * Matches on a fixed subType alone, without the TRD category filter used by the provider
         * checks.
         */
        val isPaymentGooglePayAllowed: Boolean
            get() {
                Timber.d("=====> isPaymentGooglePayAllowed")
                bootstrapConfig?.let {
                    it.paymentDetailTypes?.let {
                        return it.any { it.subType == "stripe_google_pay" }
                    }
                    return false
                }
                return false
            }

        /**
         * Returns the bootstrap list as stored, or an empty list when there is no config or no
         * payment types.
         */
        val allPaymentDetailTypes: List<PaymentDetailType>
            get() {
                Timber.d("=====> getAllPaymentDetailTypes")
                bootstrapConfig?.let {
                    it.paymentDetailTypes?.let {
                        return it
                    }
                    return emptyList()
                }
                return emptyList()
            }

        val isPaymentRestoflashAllowed: Boolean
            get() {
                Timber.d("=====> isPaymentRestoflashAllowed")
                bootstrapConfig?.let {
                    it.paymentDetailTypes?.let {
                        return it.filter { it.subType == TrdProvider.RESTOFLASH.toString() && it.category == "TRD" }
                            .isNotEmpty()
                    }
                    return false
                }
                return false
            }

        val isPaymentSodexoAllowed: Boolean
            get() {
                Timber.d("=====> isPaymentSodexoAllowed")
                bootstrapConfig?.let {
                    it.paymentDetailTypes?.let {
                        return it.filter { it.subType == TrdProvider.SODEXO.toString() && it.category == "TRD" }
                            .isNotEmpty()
                    }
                    return false
                }
                return false
            }

        val isPaymentSwileAllowed: Boolean
            get() {
                Timber.d("=====> isPaymentSwileAllowed")
                bootstrapConfig?.let {
                    it.paymentDetailTypes?.let {
                        return it.filter { it.subType == TrdProvider.SWILE.toString() && it.category == "TRD" }
                            .isNotEmpty()
                    }
                    return false
                }
                return false
            }

        /**
         * True when any TRD entry has a type other than "papertr", so any digital provider enables
         * it; a config whose only TRD entry is the paper type gives false.
         */
        val isPaymentTrDigitalAllowed: Boolean
            get() {
                Timber.d("=====> isPaymentTrDigitalAllowed")
                bootstrapConfig?.let {
                    it.paymentDetailTypes?.let {
                        return it.filter { it.type != "papertr" && it.category == "TRD" }
                            .isNotEmpty()
                    }
                    return false
                }
                return false
            }

        /**
         * Matches the paper type in any category, not only TRD.
         */
        val isPaymentTrPaperAllowed: Boolean
            get() {
                Timber.d("=====> isPaymentTrPaperAllowed")
                bootstrapConfig?.let {
                    it.paymentDetailTypes?.let {
                        return it.any { it.type == "papertr" }
                    }
                    return false
                }
                return false
            }

        val isPaymentUpAllowed: Boolean
            get() {
                Timber.d("=====> isPaymentUpAllowed")
                bootstrapConfig?.let {
                    it.paymentDetailTypes?.let {
                        return it.filter { it.subType == TrdProvider.UP.toString() && it.category == "TRD" }
                            .isNotEmpty()
                    }
                    return false
                }
                return false
            }

        /**
         * Derived from productsRefreshDelay, so it is false both without remoteConfig and when the
         * configured delay is zero or negative.
         */
        val isProductsRefreshEnabled: Boolean
            get() {
                Timber.d("=====> isProductsRefreshEnabled")
                return productsRefreshDelay > 0
            }

        val isBootstrapFetchEnabled: Boolean
            get() {
                return true
            }

        val isSponsorEnabled: Boolean
            get() {
                Timber.d("=====> isSponsorEnabled")
                return false
            }

        /**
         * Keyed on the id only; the price falls back to zero separately in ustensilProductPrice.
         */
        val isUstensilAllowed: Boolean
            get() {
                Timber.d("=====> isUstensilAllowed")
                return bootstrapConfig?.ustensilProductId != null
            }

        /**
         * Returns what fetchSearchTopKeywords or setSearchTopKeywords last stored, without
         * touching Remote Config.
         */
        fun getCachedSearchTopKeywords(): ApiSearchTopKeywords? {
            return searchTopKeywords
        }

        /**
         * Parses deeplinks once and caches it, and later calls return the cache. A parse failure
         * leaves deepLinksConfig null, so the next call parses again.
         */
        fun readDeepLinksConfig(): ApiConfigDeepLinks? {
            Timber.d("=====> readDeepLinksConfig")
            if (deepLinksConfig != null) {
                return deepLinksConfig
            }
            remoteConfig?.let {
                it["deeplinks"]?.let {
                    Timber.d("=====> readDeepLinksConfig it=${it.asString()}")
                    deepLinksConfig = try {
                        GsonProvider.get().fromJson<ApiConfigDeepLinks>(
                            it.asString(),
                            object : TypeToken<ApiConfigDeepLinks>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    Timber.d("=====> readDeepLinksConfig nb Deeplinks =${deepLinksConfig?.deeplinks?.size}")
                    return deepLinksConfig
                }
                return null
            }
            return null
        }

        val crispWebsiteId: String?
            get() {
                Timber.d("=====> getCrispWebsiteId")
                remoteConfig?.let {
                    return it.getString("crisp_website_id")
                }
                return null
            }

        fun getAppVersion(): ApiAppVersion? {
            return appVersion
        }

        /**
         * Overrides whatever versionUpdateConfig would parse, since that getter returns a non-null
         * cached value first.
         */
        fun setAppVersion(version: ApiAppVersion?) {
            appVersion = version
        }

        fun getDeepLinksConfig(): ApiConfigDeepLinks? {
            return readDeepLinksConfig()
        }

        fun getBootstrapConfig(): BootstrapConfig? {
            return bootstrapConfig
        }

        /**
         * Replacing the config here changes every bootstrap-derived getter above at once,
         * including the payment checks and end-of-life flags.
         */
        fun setBootstrapConfig(config: BootstrapConfig?) {
            bootstrapConfig = config
        }

        val searchProductIndex: String?
            get() {
                Timber.d("=====> getAcmeSearchProductIndex")
                remoteConfig?.let {
                    return it.getString("renravia_search_index_products")
                }
                return null
            }

        fun setSearchTopKeywords(keywords: ApiSearchTopKeywords?) {
            searchTopKeywords = keywords
        }

        val searchRecipeIndex: String?
            get() {
                Timber.d("=====> getAcmeSearchRecipeIndex")
                remoteConfig?.let {
                    return it.getString("renravia_search_index_recipes")
                }
                return null
            }

        /**
         * Empty string, not null, when there is no bootstrap config or no text in it.
         */
        val deliveryPostalCodeNoResultText: String
            get() {
                Timber.d("=====> getDeliveryPostalCodeNoResultText")
                bootstrapConfig?.headerPostalCodeNoResultText?.let {
                    return it
                }
                return ""
            }

        /**
         * Same parse-once pattern as readDeepLinksConfig: a non-null cached sponsor
         * short-circuits, and a failed parse keeps the cache null so later calls retry.
         */
        private fun getSponsorConfig(): Sponsor? {
            Timber.d("=====> getSponsorConfig")
            if (cachedSponsor != null) {
                return cachedSponsor
            }
            remoteConfig?.let {
                it["sponsor_gain"]?.let {
                    Timber.d("=====> getSponsorConfig it=${it.asString()}")
                    cachedSponsor = try {
                        GsonProvider.get().fromJson<Sponsor>(
                            it.asString(),
                            object : TypeToken<Sponsor>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    return cachedSponsor
                }
                return null
            }
            return null
        }

        fun getDynamicCategories(): List<Category>? {
            return dynamicCategoriesDelegate.value
        }

        fun getFtmMarketCategoriesTwoColumns(): List<String>? {
            return ftmCategoriesDelegate.value
        }

        /**
         * Remote Config value as an Int, or 0 when remoteConfig is unset.
         */
        val godsonFirstOrderAmount: Int
            get() {
                Timber.d("=====> getGodsonFirst0rderAmount")
                remoteConfig?.let {
                    return it.getLong("godson_first_order_amount").toInt()
                }
                return 0
            }

        /**
         * Both mosaic row counts fall back to 3 when remoteConfig is unset.
         */
        val homeMosaicNbRowsCatalogueExpress: Int
            get() {
                Timber.d("=====> getHomeMosaicNbRowsCatalogueExpress")
                remoteConfig?.let {
                    return it.getLong("android_mosaic_express_nb_rows").toInt()
                }
                return 3
            }

        val homeMosaicNbRowsCatalogueFull: Int
            get() {
                Timber.d("=====> getHomeMosaicNbRowsCatalogueFull")
                remoteConfig?.let {
                    return it.getLong("android_mosaic_full_nb_rows").toInt()
                }
                return 3
            }

        /**
         * Seconds to milliseconds again, but with a fallback of 6 seconds: no remoteConfig yields
         * 6000, and a configured 10 yields 10000.
         */
        val lastOrderFetchDelay: Long
            get() {
                Timber.d("=====> getLastOrderFetchDelay")
                return ((remoteConfig?.let {
                    it.getLong("android_last_order_fetch_delay").toInt()
                } ?: 6) * 1000).toLong()
            }

        val mapsKey: String?
            get() {
                Timber.d("=====> getMapsKey")
                remoteConfig?.let {
                    return it.getString("android_g_m_k")
                }
                return null
            }

        /**
         * Keeps the payment detail types whose isFinal flag is false; empty when there is no
         * bootstrap config or no payment types.
         */
        val nonFinalPaymentDetailTypes: List<PaymentDetailType>
            get() {
                Timber.d("=====> getNonFinalPaymentDetailTypes")
                bootstrapConfig?.let {
                    it.paymentDetailTypes?.let {
                        return it.filter { !it.isFinal }
                    }
                    return emptyList()
                }
                return emptyList()
            }

        /**
         * Reads android_not_cached_categories as a JSON array of category ids; malformed JSON and
         * a missing remoteConfig both give an empty list rather than null.
         */
        val notCachedCategories: List<String>
            get() {
                Timber.d("=====> getNotCachedCategories")
                remoteConfig?.getString("android_not_cached_categories")?.let {
                    Timber.d("=====> getNotCachedCategories it=${it}")
                    val parsed = try {
                        GsonProvider.get()
                            .fromJson<Array<String>>(
                                it,
                                object : TypeToken<Array<String>>() {}.type
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    val ids = parsed?.toList()
                    ids?.let { return it }
                    return emptyList()
                }
                return emptyList()
            }

        val oneSignalAppId: String
            get() {
                Timber.d("=====> getOneSignalAppId")
                return "YOUR_ONESIGNAL_APP_ID"
            }

        /** The app's version code, from its package, as PaymentViewModel reads it. */
        fun getAppVersionCode(): Long = App.instance?.let {
            // PackageInfoCompat reads the long version code across Android API levels; returns 0
            // when App.instance is not set.
            androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(it.packageManager.getPackageInfo(it.packageName, 0))
        } ?: 0L
    }

    /**
     * Must run before any Remote Config getter can return a real value. Repeat calls reuse the
     * existing instance but start a new fetchAndActivate each time.
     */
    fun initFirebaseRemoteConfig() {
        Timber.d("=====> initFirebaseRemoteConfig")
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance()
            // With a 900-second minimum interval, Remote Config may serve cached values for up to
            // 15 minutes between fetches; the XML defaults supply values before any fetch
            // succeeds.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(900)
                .build()
            remoteConfig!!.setConfigSettingsAsync(configSettings)
            remoteConfig!!.setDefaultsAsync(R.xml.remote_config_defaults)
        }
        Timber.d("=====> Remote Config activate")
        // The completion listener drives the rest of startup: success leads to the bootstrap
        // fetch, and failure publishes false without calling initAfterRemoteConfig.
        remoteConfig?.fetchAndActivate()?.addOnCompleteListener { task ->
            Timber.d("=====> Remote Config activated task.isSuccessful=${task.isSuccessful}")
            if (task.isSuccessful) {
                // Fetch the bootstrap config, then let the app finish its initialization
                CoroutineScope(Dispatchers.Default).launch {
                    // fetchBootstrapConfig emits only completed results, success or error, so App
                    // initialization and the true flag follow even when the bootstrap request
                    // fails.
                    fetchBootstrapConfig().collect {
                        if (it.isComplete) {
                            App.instance?.initAfterRemoteConfig()
                            try {
                                Timber.e("===> Remote Config activated")
                                remoteConfigActivated.value = true
                            } catch (ex: Exception) {
                                Timber.e("===> Remote Config activation error")
                                ex.printStackTrace()
                                remoteConfigActivated.value = false
                            }
                        }
                    }
                }
            } else {
                Timber.e("===> Remote Config not reachable")
                // Observers of remoteConfigActivated see false here, and App.initAfterRemoteConfig
                // is not called on this path.
                remoteConfigActivated.value = false
            }
        }
        remoteConfig?.fetch()
    }

    // Clears the cached banners and fetches them again
    fun refreshBanners() {
        // Clearing first makes the following non-forced fetch skip the cached branch and call the
        // API.
        clearCache()
        GlobalScope.launch {
            // A new instance works because the banner state lives in the companion; the collector
            // ignores results, and the lasting effect is the updated bannersState.
            ConfigRepository().fetchBanners().collect { }
        }
    }

    /**
     * Returns a cold flow, so nothing happens until it is collected. A cache hit emits one
     * completed result; otherwise a loading result is emitted first, then the completed success or
     * error.
     */
    fun fetchBanners(forceRefetch: Boolean = false): Flow<DataResult<List<Banner>>> {
        Timber.d("=====> fetchBanners forceRefetch=$forceRefetch")
        return flow {
            when {
                // Cached banners are returned unless a refetch is forced
                !forceRefetch && bannersState.value != null -> return@flow emit(
                    DataResult(data = bannersState.value, isLoading = false, isComplete = true)
                )

                else -> {
                    emit(DataResult(isLoading = true))
                    Timber.d("=====> fetchBanners API CALL")
                    val response = safeApiCall(Dispatchers.IO) {
                        ApiHolder.get().fetchBanners()
                    }
                    when (response) {
                        is ResultWrapper.Success -> {
                            // The safe cast turns an unexpected payload type into null before the
                            // map extension runs.
                            val fetchedBanners = (response.data as? PaginatedResult<ApiBanner>).map()
                            // Sorted ascending by rank before caching, so bannersFlow observers
                            // and getBannerForCategory see the ranked order.
                            fetchedBanners.sortBy { it.rank }
                            bannersState.value = fetchedBanners
                            return@flow emit(DataResult(data = fetchedBanners, isLoading = false, isComplete = true))
                        }

                        is ResultWrapper.Error -> {
                            // A failed fetch caches an empty list, not null, so later non-forced
                            // calls return that empty list without retrying until clearCache runs
                            // or a refetch is forced.
                            bannersState.value = emptyList()
                            val result = DataResult<List<Banner>>(error = response, isLoading = false, isComplete = true)
                            var errorDetails = ""
                            // Errors are classified in order: network errors first, then unknown
                            // errors, and everything else is treated as a backend response whose
                            // body may explain the failure. Each branch sets a user-facing message
                            // on the error before building the exception.
                            val exception: Exception = if (result.error?.isNetworkError == true) {
                                Timber.d("====> isNetworkError")
                                result.error?.message = App.instance?.getString(R.string.network_error) ?: ""
                                NetworkErrorException(
                                    "dataType:" + List::class.java.typeName + " -- errorMessage:" + result.error?.message
                                )
                            } else if (result.error?.isUnknownError == true) {
                                Timber.d("====> isUnknownError")
                                result.error?.message = App.instance?.getString(R.string.unknown_error) ?: ""
                                UnknownErrorException(
                                    "dataType:" + List::class.java.typeName + " -- errorMessage:" + result.error?.message
                                )
                            } else {
                                Timber.d("====> ${result.error?.code} ${result.error?.statusMessage}")
                                // Only a 401 status marks the error unauthorized; other codes
                                // leave the flag as it arrived.
                                if (result.error?.code == 401) {
                                    result.error?.isUnauthorized = true
                                }
                                // Backend error body carries a message and per-field errors
                                val validationError = result.error?.errorBody?.let {
                                    // When the body parses, its message replaces the default and
                                    // its field errors are copied; when it does not, the generic
                                    // unknown error string is used.
                                    parseErrorBody(GsonProvider.get(), it, ApiGeneralError::class.java) as ApiValidationError?
                                }
                                if (validationError != null) {
                                    validationError.message?.let { result.error?.message = it }
                                    result.error?.errors = validationError.errors
                                } else {
                                    result.error?.message = App.instance?.getString(R.string.unknown_error) ?: ""
                                }
                                // Field errors are flattened for the report, so a map of email to
                                // invalid becomes "[email, invalid]", and several entries are
                                // joined with ", ".
                                result.error?.errors?.let { errors ->
                                    errorDetails = errors.map { "[${it.key}, ${it.value}]" }.joinToString()
                                }
                                BackendErrorException(
                                    "dataType:" + List::class.java.typeName + " -- errorMessage:" +
                                            result.error?.message + ", " + errorDetails
                                )
                            }
                            // The exception is only recorded to Crashlytics and never thrown;
                            // collectors learn of the failure from the emitted DataResult.
                            Firebase.crashlytics.recordException(exception)
                            Timber.d("====> result=$result")
                            return@flow emit(result)
                        }
                    }
                }
            }
        }
    }

    /**
     * Suspends until the bootstrap flow finishes and discards its emissions; the stored
     * bootstrapConfig is the only lasting effect.
     */
    suspend fun collectBootstrapConfig() {
        if (!isBootstrapFetchEnabled) return
        fetchBootstrapConfig().collect { }
    }

    /**
     * Emits exactly one completed DataResult per collection and no loading state, which is why
     * initFirebaseRemoteConfig can act on the first complete emission.
     */
    fun fetchBootstrapConfig(): Flow<DataResult<BootstrapConfig>> {
        Timber.d("=====> fetchBootstrapConfig")
        return flow {
            Timber.d("=====> fetchBootstrapConfig API CALL")
            // The request is scoped by the cached work address: its main alternate and canteen id
            // are sent, and both are null when no address is cached.
            val address =
                WorkAddressRepository.cachedAddress
            val alternates = address?.let { address.alternates.getMainAlternate() }
            val canteenOrganizationId = address?.canteenId
            val response = safeApiCall(Dispatchers.IO) {
                ApiHolder.get().fetchBootstrapConfig(alternates, canteenOrganizationId)
            }

            when (response) {
                is ResultWrapper.Success -> {
                    val config = (response.data as ApiBootstrapConfig).map()
                    // Storing the config before emitting means collectors already see the new
                    // values through the companion getters when they receive the result.
                    setBootstrapConfig(config)
                    NoBackupPreferences.edit { }
                    return@flow emit(DataResult(data = config, isLoading = false, isComplete = true))
                }

                is ResultWrapper.Error -> {
                    // On error the previously stored bootstrapConfig is left untouched, so getters
                    // keep answering from the last successful fetch.
                    val result = DataResult<BootstrapConfig>(error = response, isLoading = false, isComplete = true)
                    var errorDetails = ""
                    // Errors are classified and given messages the same way as in fetchBanners,
                    // with BootstrapConfig's type name in the exception message.
                    val exception: Exception = if (result.error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        result.error?.message = App.instance?.getString(R.string.network_error) ?: ""
                        NetworkErrorException(
                            "dataType:" + BootstrapConfig::class.java.typeName + " -- errorMessage:" +
                                    result.error?.message
                        )
                    } else if (result.error?.isUnknownError == true) {
                        Timber.d("====> isUnknownError")
                        result.error?.message = App.instance?.getString(R.string.unknown_error) ?: ""
                        UnknownErrorException(
                            "dataType:" + BootstrapConfig::class.java.typeName + " -- errorMessage:" +
                                    result.error?.message
                        )
                    } else {
                        Timber.d("====> ${result.error?.code} ${result.error?.statusMessage}")
                        if (result.error?.code == 401) {
                            result.error?.isUnauthorized = true
                        }
                        // Backend error body carries a message and per-field errors
                        val validationError = result.error?.errorBody?.let {
                            parseErrorBody(GsonProvider.get(), it, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        if (validationError != null) {
                            validationError.message?.let { result.error?.message = it }
                            result.error?.errors = validationError.errors
                        } else {
                            result.error?.message = App.instance?.getString(R.string.unknown_error) ?: ""
                        }
                        result.error?.errors?.let { errors ->
                            errorDetails = errors.map { "[${it.key}, ${it.value}]" }.joinToString()
                        }
                        BackendErrorException(
                            "dataType:" + BootstrapConfig::class.java.typeName + " -- errorMessage:" +
                                    result.error?.message + ", " + errorDetails
                        )
                    }
                    // As with banners, the exception is only reported and the error travels to
                    // collectors inside the emitted DataResult.
                    Firebase.crashlytics.recordException(exception)
                    Timber.d("====> result=$result")
                    return@flow emit(result)
                }
            }
        }
    }
}
