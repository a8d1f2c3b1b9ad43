/*
 * Maps the telephony manager's current mobile data state constant to the matching DataState
 * object, reading it fresh on each call.
 */
package app.device

import android.telephony.TelephonyManager

internal class DataStateProvider(
    private val tel: TelephonyHolder
) : () -> DataState {
    override fun invoke(): DataState {
        // Any value other than the seven listed constants throws a plain Exception, so the call
        // fails instead of returning a default state.
        return when (tel.telephonyManager.dataState) {
            TelephonyManager.DATA_UNKNOWN -> DataStateUnknown
            TelephonyManager.DATA_DISCONNECTED -> DataStateDisconnected
            TelephonyManager.DATA_CONNECTING -> DataStateConnecting
            TelephonyManager.DATA_CONNECTED -> DataStateConnected
            TelephonyManager.DATA_SUSPENDED -> DataStateSuspended
            TelephonyManager.DATA_DISCONNECTING -> DataStateDisconnecting
            TelephonyManager.DATA_HANDOVER_IN_PROGRESS -> DataStateHandoverInProgress
            else -> throw Exception()
        }
    }
}
