package app.flow

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job

class Slot(val job: Job?, val value: Any?)

fun createSlot(): AtomicReference<Slot?> {
    return wrap(AtomicReference<Slot?>(null))
}

private fun wrap(ref: AtomicReference<Slot?>) = ref

/**
 * Installs a new slot for the current scope, cancels and awaits the job of the
 * previous slot, then runs [block] with the new value and clears the slot afterwards.
 */
suspend fun AtomicReference<Slot?>.runLatest(
    createValue: (CoroutineScope) -> Any?,
    block: suspend (Any?) -> Any?
): Any? {
    return coroutineScope {
        val slot = Slot(coroutineContext.job, createValue(this))
        // The new slot is installed before the old job is cancelled, so a later caller always
        // finds and cancels the newest run. cancelAndJoin waits for the previous block to finish
        // before this block starts.
        getAndSet(slot)?.job?.cancelAndJoin()
        try {
            block(slot.value)
        } finally {
            // The slot is cleared only if it is still this run's slot. A newer caller's slot stays
            // in place.
            compareAndSet(slot, null)
        }
    }
}

fun AtomicReference<Slot?>.peekValue(): Any? {
    return get()?.value
}
