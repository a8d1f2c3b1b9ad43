/*
 * Keeps the delivery slots and the chosen slot for an address or canteen in companion-object state
 * that every SlotRepository instance shares. The instance fetch methods wrap a
 * DeliverySlotsRepository flow in SlotsFlow or B2BSlotsFlow. Their mappers convert each successful
 * API result, store it in cachedResponse and push it to responseState before passing it
 * downstream. The chosen slot is held in three copies: the selectedSlot field, a
 * NoBackupPreferences JSON entry and selectedSlotState; saveLastSelectedSlot and clearSelectedSlot
 * update all three together. Validity checks compare the selection against the cache, so they only
 * give a useful answer after a fetch has been collected.
 */
package com.renravia.labellevie.data.repositories

import app.cart.CartManager
import app.delivery.data.DataResult
import app.network.NoBackupPreferences
import app.postalcode.DeliverySlotsRepository
import com.renravia.labellevie.data.apis.renravia.entities.ApiGetDeliverySlotsResponse
import com.renravia.labellevie.data.entities.CanteenClosedInfo
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.entities.DeliveryWarning
import com.renravia.labellevie.data.entities.GetDeliverySlotsResponse
import com.renravia.labellevie.domain.entities.Address
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.renravia.labellevie.AppState
import timber.log.Timber

class SlotRepository {
	private val dataSource = DeliverySlotsRepository()

	/**
	 * The state is shared by every instance, including the temporary one built in
	 * fetchSlotsAndSelectFirstValid, so a mapper running on any instance writes the same cache and
	 * flows.
	 */
	companion object {
		// caches
		private var cachedResponse: GetDeliverySlotsResponse? = null
		private var selectedSlot: DeliverySlot? = null // in-memory copy of the last selected slot
		// flows
		private var responseState = MutableStateFlow<GetDeliverySlotsResponse?>(null)
		private val selectedSlotState = MutableStateFlow<DeliverySlot?>(null)

		// The stored preference is read only while the in-memory field is null; after that, calls
		// return the field directly. A restored slot is also pushed to selectedSlotState so
		// observers see it.
		fun getLastSelectedSlot(): DeliverySlot? {
			Timber.d("====> getLastSelectedSlot()")
			if (selectedSlot == null) {
				NoBackupPreferences.getString(
					"user_last_selected_slot", null
				).also {
					// Only a non-empty string is parsed, so after clearSelectedSlot has stored
					// null there is nothing to restore and the result stays null.
					if (it.isNotEmpty()) {
						selectedSlot = DeliverySlot.fromJson(it)
						selectedSlotState.value = selectedSlot
					}
				}
			}
			Timber.d("====> getLastSelectedSlot() _lastSelectedSlot=${selectedSlot?.toJson()}")
			return selectedSlot
		}

		fun getSelectedSlot(): DeliverySlot? = getLastSelectedSlot()


		// The preference is cleared along with the field, so a later getLastSelectedSlot cannot
		// bring the old slot back.
		fun clearSelectedSlot() {
			Timber.d("====> clearSelectedSlot")
			selectedSlot = null
			NoBackupPreferences.edit {
				it.putString("user_last_selected_slot", null)
			}
			selectedSlotState.value = null
		}

		// Returns true only when the cached response was dropped. The cache is kept if the first
		// cached slot matches either the address id as a string or the canteenId. For example, a
		// first slot with addressId "12" is kept for an address with id 12. With no cached slots,
		// firstOrNull gives null, so the cache is dropped unless address.canteenId is also null.
		fun clearSlotsIfNotForAddress(address: Address): Boolean {
			var wasCleared = false

			Timber.d("====> clearDeliverySlotsIfNotForAddress address=$address")

			if (getCachedSlots()
					?.firstOrNull()?.addressId != address.id.toString() && getCachedSlots()
					?.firstOrNull()?.canteenId != address.canteenId
			) {
				cachedResponse = null
				responseState.value = cachedResponse
				clearSelectedSlot()
				wasCleared = true
			}

			// The selection is checked on its own only when the cache was kept, because dropping
			// the cache already cleared the selection; the same either-id-matches rule applies.
			val lastSelectedSlot = getLastSelectedSlot()
			Timber.d("====> clearSelectedSlotIfNotForAddress lastSelectedSlot=${lastSelectedSlot}")
			if (!wasCleared && lastSelectedSlot != null) {
				if (lastSelectedSlot.addressId != address.id.toString() && lastSelectedSlot.canteenId != address.canteenId) {
					clearSelectedSlot()
				}
			}

			return wasCleared
		}


		// Returns at once and does the work in a new IO scope. The first slot of every successful
		// emission is saved, which replaces any existing selection.
		fun fetchSlotsAndSelectFirstValid(address: Address) {
			Timber.d("====> fetchDeliverySlotsAndSelectFirstValid address=$address")
			val manager = SlotRepository()
			// The elvis operator binds only to the else branch: a B2C address yields its hash,
			// which may be null, and any other address yields its canteenId or "".
			val canteenId = if (address.isB2CAddress()) address.hash else address.canteenId ?: ""
			CoroutineScope(Dispatchers.IO).launch {
				Timber.d("====> fetchDeliverySlotsAndSelectFirstValid canteenId=$canteenId")
				// a B2C address without hash falls back to the slots of the address itself
				if (canteenId == null) {
					manager.fetchDeliverySlots(address.id.toString())
						.collect { result ->
							Timber.d("====> fetchDeliverySlotsAndSelectFirstValid result=$result")
							if (result.isSuccessWithData) {
								result.dataValue?.slotsList?.firstOrNull()?.let {
									saveLastSelectedSlot(it)
								}
							}
						}
				} else {
					// The B2C flag is passed as isHash, so a B2C hash is sent as a hash.
					// B2BSlotsMapper may already have auto-selected the first slot; this then
					// saves that same slot again.
					manager.fetchB2BDeliverySlots(canteenId, address.isB2CAddress()).collect { result ->
						Timber.d("====> fetchDeliverySlotsAndSelectFirstValid result=$result")
						if (result.isSuccessWithData) {
							result.dataValue?.slotsList?.firstOrNull()?.let {
								saveLastSelectedSlot(it)
							}
						}
					}
				}
			}
		}

		fun getLastSelectedSlotOrFirstValid(): DeliverySlot? {
			Timber.d("====> getLastSelectedSlotOrFirstValid()")
			val lastSelectedSlot = getLastSelectedSlot()
			Timber.d("====> getLastSelectedSlotOrFirstValid() lastSelectedSlot=${lastSelectedSlot}")
			// scenarios:
			return if (lastSelectedSlot == null) {
				// 1. user hasn't selected any yet, return null
				null
			} else if (isSlotValid(lastSelectedSlot)) {
				// 2. user has selected one and it is valid, return it
				lastSelectedSlot
			} else {
				// 3. user has selected one and it is not valid anymore, clear selection and return first valid one
				Timber.d("====> getLastSelectedSlotOrFirstValid() lastSelectedSlot is not valid anymore")
				// isSlotValid is false whenever nothing is cached, so calling this before any
				// fetch has been collected drops a stored selection and returns null.
				clearSelectedSlot()
				// The replacement is simply the first cached slot; when the cache is empty the
				// selection stays cleared.
				val firstValidSlot = getCachedSlots()?.firstOrNull()
				Timber.d("====> getLastSelectedSlotOrFirstValid() firstValidSlot=$firstValidSlot")
				firstValidSlot?.let { saveLastSelectedSlot(it) }
				return firstValidSlot
			}
		}

		private fun isSlotValid(slot: DeliverySlot?): Boolean {
			// a slot is valid while a cached slot has the same key
			return slot != null && getCachedSlots()?.find { it.key == slot.key } != null
		}

		private fun getCachedSlots(): List<DeliverySlot>? {
			return getCachedResponseOrNull()?.slotsList
		}

		fun getCachedResponseOrNull(): GetDeliverySlotsResponse? {
			return cachedResponse
		}

		// The returned flow is mutable, so callers can also write to it.
		fun getSlotsResponseFlow(): MutableStateFlow<GetDeliverySlotsResponse?> {
			return responseState
		}

		fun getSelectedSlotFlow(): MutableStateFlow<DeliverySlot?> {
			return selectedSlotState
		}

		// The JSON is written to preferences first, then the in-memory copy and the flow are
		// updated, keeping all three copies the same.
		fun saveLastSelectedSlot(deliverySlot: DeliverySlot) {
			Timber.d("====> saveLastSelectedSlot: $deliverySlot")
			val slotJson = deliverySlot.toJson()
			NoBackupPreferences.edit {
				it.putString("user_last_selected_slot", slotJson)
			}
			selectedSlot = deliverySlot
			selectedSlotState.value = deliverySlot
		}
	}

	// maps the API responses of an address and caches the result
	class SlotsFlow(
		private val flow: Flow<DataResult<ApiGetDeliverySlotsResponse>>,
		private val addressId: String
	) : Flow<DataResult<GetDeliverySlotsResponse>> {
		/**
		 * Each collect starts a new collection of the source flow through a fresh mapper.
		 */
		override suspend fun collect(collector: FlowCollector<DataResult<GetDeliverySlotsResponse>>) {
			flow.collect(SlotsMapper(collector, addressId))
		}

		class SlotsMapper(
			private val collector: FlowCollector<DataResult<GetDeliverySlotsResponse>>,
			private val addressId: String
		) : FlowCollector<DataResult<ApiGetDeliverySlotsResponse>> {
			/**
			 * Warning product ids are mapped to the products of matching cart items, and ids not
			 * in the cart are dropped. For example, ids [5, 9] with only "9" in the cart give a
			 * list of one product.
			 */
			override suspend fun emit(value: DataResult<ApiGetDeliverySlotsResponse>) {
				val result = value
				val newResult = if (result.isSuccessWithData) {
					val deliveryWarning = if (result.dataValue?.deliveryWarning != null) {
						DeliveryWarning(
							result.dataValue?.deliveryWarning!!,
							result.dataValue?.deliveryWarning?.productIds?.map { productId ->
								val id = productId.toString()
								val cartManager = CartManager.instance
								if (cartManager.containsProduct(id)) cartManager.cartItemsMap[id]?.product else null
							}?.filterNotNull()
						)
					} else {
						null
					}
					val slots =
						result.dataValue?.slotsList?.map {
							DeliverySlot(it).apply { this.addressId = this@SlotsMapper.addressId }
						}

					val closedInfo = result.dataValue?.closedInfo?.let {
						CanteenClosedInfo(it)
					}

					result.copy(
						data = GetDeliverySlotsResponse(deliveryWarning, slots, closedInfo)
					).also {
						// The cache and the flow are overwritten on every success, even when
						// slotsList is null.
						cachedResponse = it.dataValue
						responseState.value = it.dataValue
					}
				} else {
					// A non-success result only has its type changed, and the cache is left as it
					// was, so the last successful response stays cached.
					result.copy<GetDeliverySlotsResponse>()
				}
				collector.emit(newResult)
			}
		}
	}

	// maps the API responses of a canteen and caches the result
	class B2BSlotsFlow(
		private val flow: Flow<DataResult<ApiGetDeliverySlotsResponse>>,
		private val canteenId: String
	) : Flow<DataResult<GetDeliverySlotsResponse>> {
		override suspend fun collect(collector: FlowCollector<DataResult<GetDeliverySlotsResponse>>) {
			flow.collect(B2BSlotsMapper(collector, canteenId))
		}

		class B2BSlotsMapper(
			private val collector: FlowCollector<DataResult<GetDeliverySlotsResponse>>,
			private val canteenId: String
		) : FlowCollector<DataResult<ApiGetDeliverySlotsResponse>> {
			override suspend fun emit(value: DataResult<ApiGetDeliverySlotsResponse>) {
				val result = value
				val newResult = if (result.isSuccessWithData) {
					val deliveryWarning = if (result.dataValue?.deliveryWarning != null) {
						DeliveryWarning(
							result.dataValue?.deliveryWarning!!,
							result.dataValue?.deliveryWarning?.productIds?.map { productId ->
								val id = productId.toString()
								val cartManager = CartManager.instance
								if (cartManager.containsProduct(id)) cartManager.cartItemsMap[id]?.product else null
							}?.filterNotNull()
						)
					} else {
						null
					}
					// These slots get canteenId instead of addressId, which is the field
					// clearSlotsIfNotForAddress compares for canteen-based slots.
					val slots = result.dataValue
						?.slotsList
						?.map { DeliverySlot(it).apply { this.canteenId = this@B2BSlotsMapper.canteenId } }

					val closedInfo = result.dataValue?.closedInfo?.let {
						CanteenClosedInfo(it)
					}

					// automatically select the first slot when none is selected yet
					if (closedInfo == null && !slots.isNullOrEmpty() && getLastSelectedSlot() == null) {
						saveLastSelectedSlot(slots.first())
					}
					result.copy(
						data = GetDeliverySlotsResponse(deliveryWarning, slots, closedInfo)
					).also {
						cachedResponse = it.dataValue
						responseState.value = it.dataValue
					}
				} else {
					result.copy<GetDeliverySlotsResponse>()
				}
				collector.emit(newResult)
			}
		}
	}

	//region Slot fetching and retrieval
	suspend fun fetchB2BDeliverySlots(
		canteenId: String, isHash: Boolean
	): Flow<DataResult<GetDeliverySlotsResponse>> {
		Timber.d("====> getB2BDeliverySlots() canteenId=$canteenId isHash=$isHash")
		// The data source call happens here; mapping and caching happen only when the returned
		// flow is collected.
		val flow = dataSource.getB2BDeliverySlots2(canteenId, isHash)
		return B2BSlotsFlow(flow, canteenId)
	}

	suspend fun fetchDeliverySlots(
		addressId: String
	): Flow<DataResult<GetDeliverySlotsResponse>> {
		Timber.d("====> getDeliverySlots() addressId=$addressId")
		val flow = dataSource.getDeliverySlots(addressId)
		return SlotsFlow(flow, addressId)
	}

	/**
	 * Also sets AppState.isReady, which saveLastSelectedSlot on its own does not do.
	 */
	fun selectSlot(deliverySlot: DeliverySlot) {
		Timber.d("====> setSelectedSlot: $deliverySlot")
		saveLastSelectedSlot(deliverySlot)
		AppState.isReady = true
	}
	//endregion

}
