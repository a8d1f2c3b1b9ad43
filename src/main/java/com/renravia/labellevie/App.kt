/*
 * Bootstraps the application process: onCreate stores the singleton, starts Firebase, registers
 * foreground/background tracking, the connectivity receiver and push setup, then hands off to
 * consent management. Because skipInit is fixed to true, the remaining SDK setup in init runs only
 * once the consent listener reports ready on a first, non-re-init initialization. A separate
 * public entry point, initAfterRemoteConfig, applies remotely fetched keys to Stripe, tracking and
 * Places. Returning from background refreshes banners after four hours and refetches the member,
 * address and delivery slots after ten minutes, through two chained flow collectors.
 */
package com.renravia.labellevie

import app.consent.base.ConsentProvider
import app.consent.DidomiConsentManager as DidomiConsentProvider
import app.tracking.ForegroundTracker
import app.tracking.InstallReferrerFetcher
import lifecycle.InstallTracker
import app.network.AppPreferences
import app.network.NoBackupPreferences
import app.delivery.data.DataResult
import app.delivery.data.FavoriteListStore
import app.postalcode.ProductListStore as ProductListRepository
import app.features.AutoFetchPendingOrdersFeature
import app.features.RateAppPrompter
import app.rating.RateAppStore
import events.EventDispatcher
import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.renravia.labellevie.common.InternetConnectivityReceiver
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PaymentRepository
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.data.repositories.SlotRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.libs.push.PushNotificationManager
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import app.cart.CartManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import timber.log.Timber
import tracking2.AnalyticsTracker
import eventanalytics.EventSender

class App : Application() {

    /**
     * Created in initFirebaseAnalytics, so it stays null until the consent listener has triggered
     * init.
     */
    var analytics: FirebaseAnalytics? = null
        private set
    /**
     * Set on each background transition and never cleared, so onForeground measures time since the
     * most recent backgrounding; it is null until the process has gone to background once.
     */
    var timestampStartBackground: Long? = null
    var consentManager: ConsentProvider? = null
        private set
    /**
     * Uses the IO dispatcher and is shared with the favorites store built on the next line.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    val repository = FavoriteListStore(ProductListRepository(), ProductRepository(), scope)
    /**
     * Assigned only at the end of init, so reading it before the consent listener has fired throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rateAppDialogFeature: RateAppPrompter

    /**
     * Initialiser les SDK seulement après l'initialisation du CMP
     */
    val skipInit = true

    override fun onCreate() {
        Timber.d("=====> APP onCreate")
        super.onCreate()
        // Set before any other setup so the companion accessors return this object during the
        // steps below.
        instance = this
        FirebaseApp.initializeApp(this)
        ForegroundTracker.register(this)

        // Observe les changements Foreground/Background du process
        ForegroundTracker.addListener(object : ForegroundTracker.Listener {
            override fun onBackground() {
                timestampStartBackground = System.currentTimeMillis()
                MemberRepository.onAppBackground()
                Timber.d("=====> onBecameBackground timestampStartBackground=$timestampStartBackground")

            }

            override fun onForeground() {
                val timestampResume = System.currentTimeMillis()
                Timber.d("=====> onBecameForeground timestampStartBackground=$timestampStartBackground now=$timestampResume")

                // Rafraichir les bannieres que si le temps de background depasse 4h
                timestampStartBackground?.let {
                    // 4h
                    if (it + (60 * 60 * 1000 * 4).toLong() < timestampResume)
                        // 60 * 60 * 1000 * 4 is 14,400,000 ms: a 5 h absence exceeds it and
                        // refreshes banners, a 3 h one does not; on a first foreground nothing
                        // runs because the timestamp is still null.
                        ConfigRepository().refreshBanners()

                    // Forcer la mise à jour des créneaux au retour (10 min)
                    if (it + (60 * 10000).toLong() < timestampResume)
                        // 60 * 10000 is 600,000 ms, ten minutes, so a 30-minute absence refetches
                        // the member and slots but not banners; the refetch runs on the main
                        // dispatcher and feeds each result to DeliverySlotsCollector.
                        CoroutineScope(Dispatchers.Main).launch {
                            MemberRepository().fetchMember()
                                .collect(DeliverySlotsCollector)
                        }
                }
            }
        })

        initNoop()
        // Must be initialized before init, whose isFirstAppLaunch check reads these preferences.
        NoBackupPreferences.init(this)
        // Connectivity changes reach InternetConnectivityManager, which the splash screens wait on.
        ContextCompat.registerReceiver(
            this, InternetConnectivityReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        setupOneSignal()
        // skipInit is always true here, so consent setup runs and init is deferred to
        // CmpListener.onReady.
        if (skipInit) initConsentManagement() else init()
    }

    /**
     * Consume any latest slots update
     */
    private object DeliverySlotsCollector : FlowCollector<DataResult<*>> {
        override suspend fun emit(value: DataResult<*>) {
            collectSlots(value)
        }

        /**
         * Ignores results without data or with an error; otherwise clears the address cache,
         * refreshes the member's selected address, then reads the cached work address to pick the
         * slot key.
         */
        private suspend fun collectSlots(result: DataResult<*>) {
            if (result.dataValue == null) return
            if (result.error != null) return


            // Mettre a jour l'adresse sélectionnée
            AddressRepository.clearCache()
            AddressRepository.updateMemberSelectedAddress()

            val address = WorkAddressRepository.getCachedAddress()
            Timber.d("=====> fetchDeliverySlots address=$address")
            val isB2C = address?.isB2CAddress() ?: false

            // B2C addresses are keyed by hash, others by canteenId; with no cached address or no
            // key, slots are not fetched.
            val hashId = if (isB2C) address?.hash else address?.canteenId
            hashId ?: return

            SlotRepository().fetchB2BDeliverySlots(hashId, isB2C)
                .collect(SlotCollector)
        }
    }

    /**
     * Terminal collector for the slot flow started by DeliverySlotsCollector; nothing is stored
     * here.
     */
    private object SlotCollector : FlowCollector<DataResult<*>> {
        override suspend fun emit(value: DataResult<*>) {
            consume(value)
        }

        private fun consume(result: DataResult<*>) {
            if (!result.isComplete) return
        }
    }

    /**
     * Runs the consent-dependent SDK setup; it is reached from CmpListener.onReady on the first
     * consent initialization, or directly from onCreate only if skipInit were false.
     */
    private fun init() {
        Timber.d("=====> init")
        initFirebaseAnalytics() // A déclencher en premier

        FirebaseCrashlytics.getInstance()

        AppPreferences.init(this)
        InstallReferrerFetcher().fetch(this)
        // The event sender is set up only when tracking is enabled at the moment init runs.
        if (AnalyticsTracker.isTrackingEnabled()) {
            EventSender.init(this, "events.grocery.example", false)
        }

        // The install time must be stored before isFirstAppLaunch, which caches its first answer,
        // so this call fixes the value for the rest of the process.
        AppState.firstLaunchTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime
        AppState.isFirstAppLaunch()

        InstallTracker.init(this)
        ConfigRepository().initFirebaseRemoteConfig()
        ConfigRepository().refreshBanners()
        AuthRepository.restoreSessionToken()
        PaymentRepository.init()
        AutoFetchPendingOrdersFeature()
        rateAppDialogFeature =
            RateAppPrompter(RateAppStore(), EventDispatcher)
    }

    /**
     * Only obtains the analytics instance; the collection flag is changed here only when skipInit
     * is false.
     */
    private fun initFirebaseAnalytics() {
        Timber.d("=====> initFirebaseAnalytics")
        // Init Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this)
        if (!skipInit) analytics?.setAnalyticsCollectionEnabled(true)
    }

    /**
     * Initializes Places with the remote maps key; a null key does nothing, while an empty one
     * logs a missing_api_key event and a Crashlytics message instead.
     */
    private fun initGoogleMaps() {
        Timber.d("=====> initGoogleMaps")
        ConfigRepository.mapsKey?.let { mapKey ->
            if (mapKey.isNotEmpty()) {
                Places.initialize(applicationContext, mapKey)
            } else {
                val bundle = Bundle()
                bundle.putString("api_key", "map")
                AnalyticsTracker.logFirebaseEvent("missing_api_key", bundle)
                FirebaseCrashlytics.getInstance().log("mapKey is empty")
            }
        }
    }

    private fun initNoop() {}
    private fun setupOneSignal() {
        Timber.d("=====> setupOneSignal")
        PushNotificationManager.init(this)
    }

    /**
     * Applies remotely configured keys: logs which ones are present, then sets up Stripe,
     * AppsFlyer when enabled, tracking flags and Places, in that order.
     */
    fun initAfterRemoteConfig() {
        Timber.d("=====> initAfterRemoteConfigFetched")
        ConfigRepository.apply {
            Timber.d("=====> getApiKeyFull set=${apiKeyFull != null}")
            Timber.d("=====> getPrivateApiKeyFull set=${privateApiKeyFull != null}")
            Timber.d("=====> getApiKeyExpress set=${apiKeyExpress != null}")
            Timber.d("=====> getPrivateApiKeyExpress set=${privateApiKeyExpress != null}")
            Timber.d("=====> getMapsKey set=${mapsKey != null}")
            Timber.d("=====> getAppsFlyerApiKey set=${appsFlyerApiKey != null}")
            Timber.d("=====> getStripeApiKey set=${stripeApiKey != null}")
            Timber.d("=====> getCrispWebsiteId ${crispWebsiteId}")
            Timber.d("=====> getSplashScreenText ${splashScreenText}")
            Timber.d("=====> dynamicCategories ${getDynamicCategories()}")
            Timber.d("=====> deeplinks ${readDeepLinksConfig()}")
            Timber.d("=====> getHomeMosaicNbRowsCatalogueFull ${homeMosaicNbRowsCatalogueFull}")
            Timber.d(
                "=====> getHomeMosaicNbRowsCatalogueExpress ${homeMosaicNbRowsCatalogueExpress}"
            )
            Timber.d("=====> getSearchTopKeywords ${fetchSearchTopKeywords()}")
            initStripe(stripeApiKey)
            if (isAppsFlyerEnabled) AnalyticsTracker.initAppsFlyer(applicationContext)
            AnalyticsTracker.loadFlags(applicationContext)
            initGoogleMaps()
        }
        Timber.d("=====> end initAfterRemoteConfigFetched")
    }

    /**
     * Initialise le Consent Management Platform
     * - actualiser un Consent après une déconnexion: `reset = true`
     * - identifier l'utilisateur connecté: `userHashId`
     *
     * Utilisation:
     * `app.initConsentManagement(isReInit = true)`
     */
    fun initConsentManagement(
        reset: Boolean = false,
        userHashId: String? = null,
        isReInit: Boolean = false,
        keepStatus: Boolean = false,
        params: MutableMap<String, String> = mutableMapOf()
    ) {
        Timber.d("=====> CMP initConsentManagementPlatform reset=$reset")
        // Each call replaces consentManager with a new provider whose listener carries isReInit;
        // reset and syncUser run on this new provider before its init call.
        consentManager = DidomiConsentProvider(CmpListener(isReInit, this))
        if (reset) consentManager?.reset()
        if (!userHashId.isNullOrEmpty()) consentManager?.syncUser(userHashId, params)
        // keepStatus adds one extra entry to the two fixed parameters passed to init.
        consentManager?.init(
            this,
            mutableMapOf(
                "PARAM_DIDOMI_API_KEY" to "YOUR_DIDOMI_API_KEY",
                "PARAM_DIDOMI_NOTICE_ID" to "YOUR_DIDOMI_NOTICE_ID"
            ).also {
                // garder le consentement pendant une déconnexion
                if (keepStatus) it["PARAM_DIDOMI_KEEP_STATUS"] = "true"
            }
        )
    }

    /**
     * Bridges consent readiness to startup: onReady calls init only when this listener was created
     * with isReInit false, whatever the success value, so a re-initialization does not rerun SDK
     * setup.
     */
    private class CmpListener(
        val isReInit: Boolean,
        val app: App
    ) : ConsentProvider.ConsentListener {

        override fun onReady(success: Boolean) {
            Timber.d("=====> CMP onInitializeResult success=$success")

            // Initialiser le reste des SDK lors de la première initialisation du CMP
            if (!isReInit) app.init()
        }
    }

    /**
     * Restarts only the remote-config fetch; the rest of init is not repeated.
     */
    fun retryInit() {
        Timber.d("====> retryInit")
        ConfigRepository().initFirebaseRemoteConfig()
    }

    /**
     * Initialize the Stripe SDK.
     */
    fun initStripe(stripeApiKey: String?) {
        Timber.d("=====> initStripe")
        // A null key skips configuration and a blank one reports a missing_api_key event; in both
        // cases the client below is still built, and any exception thrown in this block is printed
        // and swallowed, so setStripe is skipped and startup continues.
        try {
            stripeApiKey?.let { pubKey ->
                if (pubKey.isNotBlank()) {
                    PaymentConfiguration.init(
                        this,
                        stripeApiKey
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putString("api_key", "stripe")
                    AnalyticsTracker.logFirebaseEvent("missing_api_key", bundle)
                    FirebaseCrashlytics.getInstance().log("StripeApiKey is empty")
                }
            }
            // Builds the cart's Stripe client from the publishable key held by
            // PaymentConfiguration, not from the parameter.
            CartManager.setStripe(
                Stripe(
                    this,
                    PaymentConfiguration.getInstance(this)
                        .publishableKey
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Renames the Java getter so it does not clash with the getInstance function below.
         */
        @get:JvmName("currentInstance")
        var instance: App? = null
            private set

        fun getInstance(): App? {
            return instance
        }

        /**
         * Same object as instance, typed as Context; both are null until onCreate has run.
         */
        val context: android.content.Context? get() = instance
    }
}
