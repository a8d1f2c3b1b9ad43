/*
 * Wraps a delegate c_2 and forwards a(), b() and c() to it. Its body is turned into a single
 * ByteReadChannel at construction, and d() passes that channel, the call context, the delegate's
 * a() value and the listener to the extension a.
 */
package app.http.observe

import bf.n0_2
import ee.a
import ge.b_2
import ge.k_2
import he.c_2
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function3

class ObservingResponse(
    private val delegate: c_2,
    private val callContext: CoroutineContext,
    private val listener: Function3<Long, Long, Long?, Unit>
) : c_2.c_3() {
    // The delegate's body, whatever its kind, as a channel to read from
    private val channel = when (delegate) {
        is c_2.a_2 -> ByteReadChannel(delegate.d())
        is c_2.b_2 -> ByteReadChannel.Empty
        is c_2.c_3 -> delegate.d()
        is c_2.d_2 -> n0_2.writer(callContext, true) {
                // Inside this block, channel is the writer's own output channel, not the property
                // being initialised.
                delegate.d(channel)
            }
            .channel
    }

    override fun a(): Long? = delegate.a()

    override fun b(): b_2 = delegate.b()

    override fun c(): k_2 = delegate.c()

    override fun d(): ByteReadChannel {
        return channel.a(callContext, a(), listener)
    }
}
