/*
 * Turns each delivery-slot result from a DeliveryViewModel into adapter rows, or into
 * canteen-closed info. observeDeliverySlots reposts every result into response. The slotsResult
 * mediator reacts by calling publishSlots, which rereads response.value. A result with closedInfo
 * only updates closedInfo and leaves the slot rows unchanged. A null result, or one with null
 * data, publishes nothing.
 */
package com.renravia.labellevie.ui.pages.delivery.slots

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.delivery.DeliveryViewModel
import app.delivery.data.DataResult

import com.renravia.labellevie.data.entities.CanteenClosedInfo
import com.renravia.labellevie.data.entities.GetDeliverySlotsResponse

class DeliverySlotsViewModel : ViewModel() {

    companion object {
        /**
         * The warning, if any, goes first and the slots follow in response order. For example, a
         * warning plus three slots gives four rows with the warning at position 0.
         */
        private fun buildItems(response: GetDeliverySlotsResponse?): List<DeliverySlotsAdapter.DeliveryItem> {
            return if (response == null) {
                emptyList()
            } else {
                mutableListOf<DeliverySlotsAdapter.DeliveryItem>().apply {
                    response.deliveryWarning?.let {
                        add(DeliverySlotsAdapter.DeliveryItem(it, DeliverySlotsAdapter.DeliveryItem.TYPE_WARNING))
                    }

                    response.slotsList?.forEach { slot ->
                        add(DeliverySlotsAdapter.DeliveryItem(slot, DeliverySlotsAdapter.DeliveryItem.TYPE_SLOT))
                    }
                }
            }
        }
    }

    private val response = MutableLiveData<DataResult<GetDeliverySlotsResponse>?>()

    private val slotsResult = MediatorLiveData<List<DeliverySlotsAdapter.DeliveryItem>>().apply {
        // The mediator observes response only while slotsResult itself has an active observer, so
        // no rows are built until the UI observes them.
        addSource(response) { onResponse(it) }
    }

    private val closedInfo = MutableLiveData<CanteenClosedInfo?>()
    fun getClosedInfo(): MutableLiveData<CanteenClosedInfo?> = closedInfo

    private fun onResponse(response: DataResult<GetDeliverySlotsResponse>?) {
        publishSlots()
    }

    private fun publishSlots() {
        response.value
            ?.dataValue
            ?.also { response ->
                if (response.closedInfo != null) {
                    closedInfo.postValue(response.closedInfo)
                } else {
                    // setValue is used here; it runs on the main thread because mediator callbacks
                    // are delivered there.
                    slotsResult.value = buildItems(response)
                }
            }
    }

    fun getSlotsResult(): MediatorLiveData<List<DeliverySlotsAdapter.DeliveryItem>> = slotsResult

    fun getResponse(): MutableLiveData<DataResult<GetDeliverySlotsResponse>?> = response

    /**
     * postValue delivers later on the main thread; if several results arrive before then, only the
     * last one is delivered.
     */
    private fun postResponse(response: DataResult<GetDeliverySlotsResponse>?) = this.response.postValue(response)

    fun observeDeliverySlots(deliverySlotsViewModel: DeliveryViewModel, lifecycleOwner: LifecycleOwner) {
        // The observation lasts for the given lifecycleOwner. Calling this again adds another
        // observer, so each result would be posted once per call.
        deliverySlotsViewModel.slotsLiveData.observe(lifecycleOwner) {
            postResponse(it)
        }
    }
}
