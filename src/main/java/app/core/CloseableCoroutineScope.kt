package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine scope over the given context; closing it cancels that context.
 */
class CloseableCoroutineScope(coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {
    /**
     * Cancels the Job in this context, and with it every coroutine launched in this scope.
     */
    override val coroutineContext = coroutineContext 
    override fun close() = coroutineContext.cancel()
}
