/*
 * Wraps ThreeDsHandler.buildThreeDSChallengeHandler as a one-argument Boolean-to-Unit function
 * bound to the given receiver, so it can be passed wherever a Function1 is expected.
 */
package app.checkout.session

import threeds.ThreeDsHandler
import kotlin.jvm.internal.FunctionReferenceImpl

class ThreeDsChallengeReference(receiver: ThreeDsHandler) :
    FunctionReferenceImpl(1, receiver, ThreeDsHandler::class.java,
        "buildThreeDSChallengeHandler", "buildThreeDSChallengeHandler\$core_release(Z)V",
        0
    ),
    Function1<Boolean, Unit> {
    override fun invoke(doNotActivate: Boolean) {
        (receiver as ThreeDsHandler).buildThreeDSChallengeHandler(doNotActivate)
    }
}
