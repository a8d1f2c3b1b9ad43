/*
 * FORMAT_INCLUDE_NAME is 1, the format Address.toString(format) checks.
 */
package com.renravia.labellevie.domain.entities

object AddressConstants {

    const val FORMAT_INCLUDE_NAME = 0b0001

}
