/*
 * Wraps a collector so that, for each emitted result whose isComplete is true, it receives the
 * fixed data value instead of the emitted one; incomplete results are dropped.
 */
package com.renravia.labellevie.data.repositories

import app.delivery.data.DataResultCart
import kotlinx.coroutines.flow.FlowCollector

class ConditionalCollector(
    private val collector: FlowCollector<DataResultCart>,
    private val data: DataResultCart
) : FlowCollector<DataResultCart> {
    suspend fun emitIfReady(result: DataResultCart) {
        if (result.isComplete) {
            collector.emit(data)
        }
    }

    override suspend fun emit(value: DataResultCart) {
        emitIfReady(value)
    }
}
