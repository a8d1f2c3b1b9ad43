package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.domain.entities.Member

/**
 * The user as the last cart reply carried it.
 */
object UserRepository {
    var user: Member? = null
}
