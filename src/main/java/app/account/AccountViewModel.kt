/*
 * Runs the account screens' flows: loading the signed-in member, login, sign-up, logout, password
 * reset, delivery slots and the replace-allowed setting. Each public action launches a coroutine
 * in viewModelScope and collects a repository flow. Most actions ignore emissions until isComplete
 * is set, then post the outcome to LiveData wrapped in OneTimeEvent or CartErrorValue for the UI
 * to observe. fetchMe is guarded by isFetching so overlapping calls are dropped. In restricted or
 * offline mode it may first save a temporary address, then runs executeFetchMe, which refreshes
 * slots, tags analytics and crash reports, uploads the local cart and resets the AppState mode
 * flags.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.cart.CartManager
import app.cart.NoOpListener
import app.delivery.data.DataResult
import app.network.NoBackupPreferences
import app.recycler.CartErrorValue
import app.recycler.OneTimeEvent
import app.util2.AppUuid
import com.appsflyer.AppsFlyerLib
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.data.repositories.SlotRepository
import com.renravia.labellevie.data.repositories.WorkAddressRepository
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.libs.push.PushNotificationManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import tracking2.AnalyticsTracker
import tracking2.NavigationTarget
import timber.log.Timber

class AccountViewModel : ViewModel() {
    private val authRepository = AuthRepository()
    private val userRepository = MemberRepository()
    private val configRepository = ConfigRepository()
    /**
     * Set by fetchMe and cleared only inside executeFetchMe when a complete member emission
     * arrives; until then every further fetchMe call returns at once.
     */
    private var isFetching = false

    /**
     * Carries false when the session token was rejected and true once the member is loaded,
     * including after the local cart upload when one runs.
     */
    val meFetchedEvent = MutableLiveData<OneTimeEvent<Boolean>>()
    private val deliverySlotsEvent = MutableLiveData<OneTimeEvent<Boolean>>()
    private val defaultAlternateState = MutableLiveData<CartErrorValue<Boolean>>()
    private val replaceAllowedState = MutableLiveData<CartErrorValue<Boolean>>()
    private val loginErrorState = MutableLiveData<CartErrorValue<String?>>()
    private val signUpErrorState = MutableLiveData<CartErrorValue<String?>>()
    private val logoutEvent = MutableLiveData<OneTimeEvent<Boolean>>()

    /**
     * Receives every emission from updateReplaceAllowed, including ones that are not yet complete.
     */
    private val meState = MutableLiveData<DataResult<*>>()

    val observeDefaultAlternateState: LiveData<CartErrorValue<Boolean>>
        get() = defaultAlternateState
    fun observeDeliverySlots(): MutableLiveData<OneTimeEvent<Boolean>>
        = deliverySlotsEvent
    fun observeSignUpErrorState(): LiveData<CartErrorValue<String?>>
        = signUpErrorState
    val observeLogoutEvent: MutableLiveData<OneTimeEvent<Boolean>>
        get() = logoutEvent
    /**
     * Builds a new LiveData on each call from MemberRepository's shared member flow.
     */
    fun observeMe(): LiveData<Member?> = MemberRepository.getMemberFlow().asLiveData()
    fun observeLoginErrorState(): LiveData<CartErrorValue<String?>>
        = loginErrorState
    val observeReplaceAllowedState: LiveData<CartErrorValue<Boolean>>
        get() = replaceAllowedState

    /**
     * Runs with isFetching already set by fetchMe and clears it on both the failure path and the
     * success path.
     */
    private suspend fun executeFetchMe() {
        Timber.d("=====> executeFetchMe")
        // Read once here, while fetchMeFlow is set up; the same flag is cleared further down after
        // a successful load.
        val isRestrictedMode = AppState.isRestricted
        MemberRepository().fetchMeFlow(isRestrictedMode).collect { me ->
            if (!me.isComplete) return@collect
            Timber.d("=====> meFetchedEvent FETCHED")
            // A missing member or any error counts as an invalid session, so the token is dropped
            // and the UI gets false; delivery slots are still refreshed first.
            if (me.dataValue == null || me.error != null) {
                Timber.d("=====> TOKEN IS NOT VALID")
                AuthRepository.clearSessionToken()

                fetchDeliverySlots()
                meFetchedEvent.value = (OneTimeEvent(false))
                isFetching = false
                return@collect

            }
            fetchDeliverySlots()
            val user = me.dataValue
            AppsFlyerLib.getInstance().setCustomerUserId(user?.userId.toString())
            FirebaseCrashlytics.getInstance()
                .setCustomKey("userId", user?.userId.toString())
            FirebaseCrashlytics.getInstance().setCustomKey("uuid", AppUuid.uuid())
            FirebaseCrashlytics.getInstance().setUserId(user?.userId.toString())

            // Keeps the member id in no-backup preferences under PREF_LOCAL_USER_ID.
            user?.run {
                NoBackupPreferences.instance.edit {
                    it.putString("PREF_LOCAL_USER_ID", userId.toString())
                }
            }
            user?.run {
                PushNotificationManager.onUserLogin(user)
            }
            PendingOrderRepository.fetchPendingOrders(true)
            // Becomes true when the cart upload below will post meFetchedEvent itself; the final
            // post at the end is then skipped so observers get a single true.
            var isOperationStarted = false
            if (AppState.isRestricted || AppState.isOffline) {
                if (CartManager.instance.isCartNotEmpty()) {
                    isOperationStarted = true
                    val localCartItems =
                        CartManager.instance.cartItemsMap.values.toList()
                    // Sends the items collected in restricted or offline mode to the server. A
                    // returned cart replaces the local cart state, and true is posted on
                    // completion even if no cart came back.
                    CartRepository().addAllCartItems(localCartItems).collect {
                        if (!it.isComplete) return@collect

                        it.dataValue?.let { cart ->
                            CartManager.instance.updateFromCart(cart)
                            CartManager.instance.syncLocalCart(
                                listener = NoOpListener(),
                                newCart = cart
                            )
                        }
                        meFetchedEvent.value = (OneTimeEvent(true))
                    }
                }
            }

            // A member loaded while offline is tracked as a REGISTER lead, and the offline flag is
            // cleared so this happens once per offline session.
            if (AppState.isOffline) {
                AppState.isOffline = false
                user?.let {
                    AnalyticsTracker.trackLead(
                        NavigationTarget.REGISTER, user, AnalyticsTracker.buildLeadReference(
                            NavigationTarget.REGISTER,
                            user
                        )
                    )
                }
            }
            // Clearing the flag makes the next fetchMe skip the temporary-address save step.
            if (AppState.isRestricted) {
                AppState.isRestricted = false
            }
            if (!isOperationStarted) {
                Timber.d("=====> meFetchedEvent.value = SingleEvent(true)")
                meFetchedEvent.value = (OneTimeEvent(true))
            }
            isFetching = false;
        }
    }

    /**
     * Posts true when the default-alternate fetch completes without error, and false otherwise.
     */
    fun fetchDefaultAlternate() {
        Timber.d("====> fetchDefaultAlternate")
        viewModelScope.launch {
            userRepository.fetchDefaultAlternate().collect {
                if (!it.isComplete) return@collect
                Timber.d("====> fetchDefaultAlternateEvent isComplete")
                if (it.error != null) {
                    defaultAlternateState.value = (CartErrorValue(false))
                } else defaultAlternateState.value = (CartErrorValue(true))
            }
        }
    }

    /**
     * Chooses the slot lookup key from the current address: the hash when isB2CAddress() is true,
     * otherwise the canteenId. The same boolean is passed to fetchB2BDeliverySlots. With no
     * address, or a null key, false is posted and no request is made.
     */
    fun fetchDeliverySlots() {
        Timber.d("=====> fetchDeliverySlots")
        val address = WorkAddressRepository.currentAddress()
        Timber.d("=====> fetchDeliverySlots address=${address}")
        val isB2BAddress = address?.isB2CAddress() == true
        val tempAddressId = if (isB2BAddress) {
            address?.hash
        } else {
            address?.canteenId
        }
        if (tempAddressId == null) {
            deliverySlotsEvent.value = OneTimeEvent(false)
            return
        }
        viewModelScope.launch {
            SlotRepository().fetchB2BDeliverySlots(
                tempAddressId,
                isB2BAddress
            ).collect {
                // True is posted on any complete emission, whether or not it carries an error.
                if (it.isComplete)
                    deliverySlotsEvent.value = (OneTimeEvent(true))
            }
        }
    }

    /**
     * Must run on the main thread: the guard check and set are not synchronized, and
     * LiveData.value is set directly.
     */
    fun fetchMe() {
        Timber.d("=====> fetchMe isFetching=$isFetching")

        if (isFetching) return
        isFetching = true;

        viewModelScope.launch {
            // A restricted or offline session with a temporary B2C address saves that address as
            // the default shipping address first. It is cleared only on success, and
            // executeFetchMe runs once either way after completion.
            if (AppState.isRestricted || AppState.isOffline) {
                // Save default shipping address and fetch me
                val defaultTempAddress = WorkAddressRepository.tempAddress()
                if (defaultTempAddress?.isB2CAddress() == true) {
                    AddressRepository().saveDefaultShippingAddress(defaultTempAddress).collect {
                        if (it.isSuccessWithData) {
                            Timber.d("====> fetchMe: saveDefaultShippingAddress success")
                            WorkAddressRepository.clearAddress()
                            executeFetchMe()
                        } else if (it.isComplete) {
                            Timber.d("====> fetchMe: saveDefaultShippingAddress failed")
                            executeFetchMe()
                        }
                    }
                } else {
                    executeFetchMe()
                }
            } else {
                executeFetchMe()
            }
        }

    }

    override fun onCleared() {
        Timber.d("===> onCleared ")
        super.onCleared()
    }

    /**
     * On error, posts the server's message, or an empty string when it has none. On success,
     * clears the category cache, reloads bootstrap config and posts null. A complete result with
     * neither error nor data posts nothing.
     */
    fun login(email: String, password: String) {
        viewModelScope.launch {
            authRepository.login(email, password).collect {
                if (!it.isComplete) return@collect
                if (it.error != null) {
                    val message = it.error?.error ?: ""
                    loginErrorState.value = (CartErrorValue(message))
                    return@collect
                } else {
                    if (it.dataValue == null) return@collect
                    CategoryRepository.clearCache()
                    configRepository.collectBootstrapConfig()
                    loginErrorState.value = (CartErrorValue(null))
                }
            }
        }
    }

    /**
     * Clears the cart, reloads config and posts the logout event on completion, whether or not the
     * logout request reported an error.
     */
    fun logout() {
        Timber.d("=====> logout")
        viewModelScope.launch {
            authRepository.logout().collect {
                if (!it.isComplete) return@collect
                CartManager.clear()
                configRepository.collectBootstrapConfig()
                logoutEvent.value = (OneTimeEvent(true))
            }
        }
    }

    /**
     * Mirrors login: an error message, or an empty string, goes to signUpErrorState, and a
     * returned member clears the category cache and posts null. Unlike login, config is not
     * reloaded here.
     */
    fun signUp(email: String, password: String, name: String?, referral: String, optin: Boolean) {
        viewModelScope.launch {
            authRepository.register(email, password, name, referral, optin).collect {
                if (!it.isComplete) return@collect

                if (it.error != null) {
                    val message =
                        it.error?.error ?: ""
                    signUpErrorState.value = (CartErrorValue(message))
                } else if (it.dataValue != null) {
                    CategoryRepository.clearCache()
                    signUpErrorState.value = (CartErrorValue(null))
                }
            }
        }
    }

    /**
     * The reset outcome is posted to replaceAllowedState, the LiveData exposed as
     * observeReplaceAllowedState: true when the request completes without error.
     */
    fun requestPasswordReset(email: String) {
        viewModelScope.launch {
            authRepository.resetPassword(email).collect {
                if (it.isComplete)
                    if (it.error != null) {
                        replaceAllowedState.value = (CartErrorValue(false))
                    } else {
                        replaceAllowedState.value = (CartErrorValue(true))
                    }
            }
        }
    }

    fun updateMeIsReplaceAllowed(isReplaceAllowed: Boolean) {
        Timber.d("=====> updateMeIsReplaceAllowed isReplaceAllowed=$isReplaceAllowed")
        viewModelScope.launch {
            MemberRepository().updateReplaceAllowed(isReplaceAllowed).collect {
                meState.value = it
            }
        }
    }

    fun observeMeState(): LiveData<DataResult<*>>
        = meState

}
