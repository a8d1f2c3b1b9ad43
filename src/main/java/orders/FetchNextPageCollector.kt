package orders

import app.delivery.data.DataResult

import kotlinx.coroutines.flow.FlowCollector

// Emitted results are ignored
internal val FetchNextPageCollector: FlowCollector<DataResult<*>> = FlowCollector { }
