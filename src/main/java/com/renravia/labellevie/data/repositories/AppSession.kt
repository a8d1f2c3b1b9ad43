package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.domain.entities.Address

/**
 * What this run of the app has chosen before the member signs in or up.
 */
object AppSession {
    /** The work or home address deliveries go to. */
    val currentAddress: Address? get() = WorkAddressRepository.currentAddress()
}
