/*
 * Holds process-wide mutable UI and session state in a single object: counters, search, catalogue
 * selection, connection flags and deep-link fields. reset clears paging, intro, search, cache and
 * readiness flags but leaves login, token, catalogue and index fields untouched. Two checks keep
 * memory across calls: hasConnectionStateChanged compares against the last observed login state,
 * and isFirstAppLaunch caches its first answer for the rest of the process.
 */
package com.renravia.labellevie

import android.os.Build
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Catalogue
import com.renravia.labellevie.domain.entities.CatalogueFull
import app.network.NoBackupPreferences
import timber.log.Timber

object AppState {
    var itemCount = 0
    var pageIndex = 0
    var hasSeenIntro = false
    var searchQuery = ""
    var itemCache: MutableMap<Any, String> = mutableMapOf()
    var storedToken: String = ""
    var isReady = false
    var lastConnected = false
    var currentCatalogue: Catalogue = CatalogueFull()
    var selectedCatalogue: Catalogue? = null
    var isOffline = false
    var isRestricted = false
    var isLoggedIn = false
    var sortOption: Pair<String, String>? = null
    var selectedIndex = -1
    var pageLimit = -1
    var expressIndex = -1
    var fullIndex = -1
    /**
     * True below API 33; evaluated once when the object is first loaded.
     */
    var isLegacyAndroid: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
    /**
     * Read once on first access; if App has no instance yet it falls back to 1f and keeps that
     * value.
     */
    private val fontScale : Float by lazy { readFontScale() }

    private fun readFontScale(): Float {
        return App.getInstance()?.resources?.configuration?.fontScale ?: 1f
    }

    /**
     * Timestamp of the app's first install.
     * */
    var firstLaunchTime: Long? = null
    /**
     * Memo for isFirstAppLaunch; null means not yet computed.
     */
    private var firstLaunchCache: Boolean? = null
    var pendingDeepLink: String? = null

    var currentSearch: String? = null

    fun reset() {
        itemCount = 0
        pageIndex = 0
        hasSeenIntro = false
        searchQuery = ""
        itemCache.clear()
        isReady = false
        isOffline = false
        isRestricted = false
    }

    /**
     * Returns true when the login state differs from the previous call and records the new state;
     * lastConnected starts false, so the first call while logged in returns true and an immediate
     * second call returns false.
     */
    fun hasConnectionStateChanged(): Boolean {
        val isConnected = MemberRepository.isConnected()
        val connectedHasChanged = isConnected != lastConnected
        lastConnected = isConnected
        Timber.d("=====> hasUserConnectionStateChangedSinceLastCheck = $connectedHasChanged")
        return connectedHasChanged
    }

    fun isFirstAppLaunch(): Boolean {
        this.firstLaunchCache?.let { return it }

        NoBackupPreferences.getPreferences()?.let { sharedPreferences ->
            if (sharedPreferences.contains("ea-appinstalled")) {
                // The marker key in no-backup preferences means an earlier launch, so the answer
                // is false regardless of install time.
                this.firstLaunchCache = false
                return this.firstLaunchCache!!
            }
        }

        // premier lancement si l'installation date de moins de 2 jours
        val twoDaysAgo = (System.currentTimeMillis() - 172800000).toLong()
        this.firstLaunchCache = this.firstLaunchTime?.let { it >= twoDaysAgo } ?: true
        Timber.d("====> _isFirstAppLaunch = $firstLaunchCache")
        return this.firstLaunchCache!!
    }
}
