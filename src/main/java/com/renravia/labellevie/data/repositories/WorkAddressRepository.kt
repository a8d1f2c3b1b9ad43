/*
 * Keeps the user's work address and exposes address-search results. Canteen joins and address
 * searches go to CanteenRepository, whose state flow is mapped from API to domain addresses and
 * shared while subscribed. A chosen address is saved as JSON in no-backup preferences under one
 * key and cached in memory, and reads use the cache before storage. Each read of the current
 * address recomputes it: a logged-in member's default shipping address if it is B2B or B2C,
 * otherwise the locally saved work address.
 */
package com.renravia.labellevie.data.repositories

import app.postalcode.CanteenRepository
import com.renravia.labellevie.data.models.response.ApiAddress
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Address
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.stateIn
import app.network.NoBackupPreferences
import timber.log.Timber

class WorkAddressRepository(coroutineScope: CoroutineScope) {

    private val dataSource = CanteenRepository()

    /**
     * The source is collected only while someone subscribes, and subscribers see null until the
     * first mapped list arrives.
     */
    val addressState = MappedAddressFlow(dataSource.stateFlow)
        .stateIn(scope = coroutineScope, started = SharingStarted.WhileSubscribed(), initialValue = null)

    suspend fun fetchAddress(canteenId: String) = dataSource.joinCanteen(canteenId)

    fun saveUserWorkAddressLocally(address: Address) {
        Timber.d("====> saveUserWorkAddressLocally: $address")
        val addressJson = address.toJson()

        // deleteLocalWorkAddress clears this same key, and getUserWorkAddressLocally reads it
        // back.
        NoBackupPreferences.edit {
            it.putString("user_work_address", addressJson)
        }

        cachedAddress = address
    }

    suspend fun loadAddresses(searchText: String) {
        // collect() with no arguments runs the search flow to completion and drops each value, so
        // this call returns only when the search flow ends.
        dataSource.searchB2BAddresses(searchText).collect()
    }

    // Maps the API addresses emitted by the source into domain addresses
    private class MappedAddressFlow(private val source: Flow<List<ApiAddress>?>) :
        Flow<List<Address>?> {

        override suspend fun collect(collector: FlowCollector<List<Address>?>) {
            source.collect(MappingCollector(collector))
        }

        private class MappingCollector(
            private val collector: FlowCollector<List<Address>?>
        ) : FlowCollector<List<ApiAddress>?> {

            /**
             * A null list stays null and an empty list stays empty, so a missing result is kept
             * apart from an empty one; otherwise each API address is mapped in order.
             */
            override suspend fun emit(value: List<ApiAddress>?) {
                collector.emit(
                    when {
                        value == null -> null
                        value.isEmpty() -> emptyList()
                        else -> value.map { it.map() }
                    }
                )
            }
        }
    }

    companion object {
        private val b2bOrB2cAddressFlow = MutableStateFlow<Address?>(null)
        val b2bOrB2cAddresses = b2bOrB2cAddressFlow.asStateFlow()

        val canteenId: String?
            get() = getB2bOrB2cAddress()?.canteenId
        var cachedAddress: Address? = null
            private set

        fun deleteLocalWorkAddress() {
            Timber.d("====> deleteLocalWorkAddress()")
            NoBackupPreferences.edit {
                // An empty string leaves the cache null on the next local read, so
                // hasUserWorkAddress then returns false.
                it.putString("user_work_address", "")
            }
            cachedAddress = null
        }

        fun getCanteenUuid(): String? {
            val address = getB2bOrB2cAddress()
            if (address != null) {
                // An empty uuid is returned as null, so callers need to check only for null.
                return if (address.canteenUuid.isNullOrEmpty()) null else address.canteenUuid
            } else {
                Timber.d("====> getCanteenUuid() address is null")
                return null
            }
        }

        fun hasUserWorkAddress(): Boolean {
            return getUserWorkAddressLocally() != null
        }

        fun getUserWorkAddressLocally(): Address? {
            // Preferences are read only while the cache is null, as on first use or after
            // clearAll.
            if (getCachedAddressValue() == null) {
                // retrieve address from preferences
                val workAddressString =
                    NoBackupPreferences.getString("user_work_address", null)
                if (workAddressString.isNotEmpty()) {
                    cachedAddress = Address.fromJson(workAddressString)
                }
            }
            Timber.d("====> getUserWorkAddressLocally() userWorkAddress=${getCachedAddressValue()}")
            Timber.d("====> getUserWorkAddressLocally() userWorkAddress=${getCachedAddressValue()?.toDebugString()}")
            return getCachedAddressValue()
        }

        fun getCachedAddressValue() = cachedAddress

        @JvmName("cachedAddressOrNull")
        fun getCachedAddress(): Address? = cachedAddress

        @get:JvmName("b2bOrB2cAddressValue")
        val b2bOrB2cAddress: Address? get() = getB2bOrB2cAddress()

        fun getCurrentAddress(): Address? = getB2bOrB2cAddress()
        fun currentAddress(): Address? = getB2bOrB2cAddress()

        /**
         * The work address a visitor chose on this device, kept until the member's own replaces it.
         */
        fun getSelectedAddress(): Address? = getUserWorkAddressLocally()
        fun tempAddress(): Address? = getUserWorkAddressLocally()
        fun hasNoAddress(): Boolean = !hasUserWorkAddress()
        fun clearAddress() = deleteLocalWorkAddress()

        /**
         * Preferences are not touched, so the next local read loads the saved address from storage
         * again.
         */
        fun clearAll() {
            cachedAddress = null
            b2bOrB2cAddressFlow.value = null
        }

        fun getB2bOrB2cAddress(): Address? {
            Timber.d("====> getB2BOrB2CAddress()")
            // Because the address is recomputed on each read, the flow follows login changes
            // without any other trigger.
            updateB2bOrB2cAddressFlow()
            return b2bOrB2cAddressFlow.value
        }

        fun updateB2bOrB2cAddressFlow() {
            Timber.d("====> updateB2BOrB2CAddressFlow()")
            val newAddress: Address? =
                if (MemberRepository.isLoggedIn()) {
                    val currentMember = MemberRepository.getMember()
                    // A logged-in member never falls back to the locally saved address, and a
                    // default address that is neither B2B nor B2C gives null.
                    currentMember?.defaultShippingAddress?.takeIf { it.isB2BAddress() || it.isB2CAddress() }
                } else {
                    getUserWorkAddressLocally()
                }

            // Comparing both id and string form means an edited address with the same id is still
            // emitted, while an identical one is not written.
            if (b2bOrB2cAddressFlow.value?.id != newAddress?.id
                || b2bOrB2cAddressFlow.value?.toString() != newAddress?.toString()
            ) {
                Timber.d("====> Updating _b2bOrB2CAddressFlow to: ${newAddress?.toDebugString()}")
                b2bOrB2cAddressFlow.value = newAddress
            } else {
                Timber.d("====> _b2bOrB2CAddressFlow is already up to date: ${newAddress?.toDebugString()}")
            }
        }
    }
}
