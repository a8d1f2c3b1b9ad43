/*
 * Builds the navigation action that opens the address edit destination, packing an optional
 * address and two mode flags into its arguments. Callers go through create, which hides the
 * private NavDirections implementation and fills any unset parameters with null and false.
 */
package com.renravia.labellevie.ui.pages.addressB2B

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Address
import java.io.Serializable

abstract class AddressB2BActions {

    companion object {
        fun create(
            address: Address? = null,
            isEditMode: Boolean = false,
            isB2CEditMode: Boolean = false,
        ): NavDirections {
            return AddressEditAction(
                address = address,
                isEditMode = isEditMode,
                isB2CEditMode = isB2CEditMode,
            )
        }
    }

    private data class AddressEditAction(
        private val address: Address?,
        private val isEditMode: Boolean,
        private val isB2CEditMode: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.actionAddressEdit

        /**
         * A new Bundle is built on every read. The address is stored as a Parcelable or a
         * Serializable, depending on which interface Address implements. If it implements neither,
         * the key is left out, but both flags are always written.
         */
        override val arguments: Bundle get() =
            Bundle().also {
                if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                    it.putParcelable("address", address as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                    it.putSerializable("address", address as Serializable?)
                }
                it.putBoolean("isEditMode", isEditMode)
                it.putBoolean("isB2CEditMode", isB2CEditMode)
            }
    }
}
