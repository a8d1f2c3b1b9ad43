package orders

import app.delivery.data.DataResult

import kotlinx.coroutines.flow.FlowCollector

// Emitted results are ignored
internal val FetchOrdersCollector: FlowCollector<DataResult<*>> = FlowCollector { }
