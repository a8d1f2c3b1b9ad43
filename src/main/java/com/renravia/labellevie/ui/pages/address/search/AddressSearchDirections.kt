/*
 * Supplies the single navigation direction used from address search: an edit action that carries
 * an optional address and two mode flags, both false by default. arguments builds a new Bundle on
 * every read. equals and hashCode use those three values, so actions that match on all three are
 * equal.
 */
package com.renravia.labellevie.ui.pages.address.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Address
import java.io.Serializable

abstract class AddressSearchDirections {
    companion object {
        fun editAction(address: Address? = null, isEditMode: Boolean = false, isB2CEditMode: Boolean = false): NavDirections = AddressSearchEditAction(address, isEditMode, isB2CEditMode)
    }

    private class AddressSearchEditAction(val address: Address?, val isEditMode: Boolean, val isB2CEditMode: Boolean): NavDirections {
        override val actionId: Int
            get() = R.id.addressEditAction
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The bundle method is chosen by which interface the Address class implements at
                // runtime. If it implements neither, the address is left out and only the two
                // flags are written.
                if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                    result.putParcelable("address", address as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                    result.putSerializable("address", address as Serializable?)
                }

                result.putBoolean("isEditMode", isEditMode)
                result.putBoolean("isB2CEditMode", isB2CEditMode)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddressSearchEditAction) return false

            // Addresses are compared with their equals, so two distinct but equal addresses give
            // equal actions. A null address only matches another null.
            if (address != other.address) return false
            if (isEditMode != other.isEditMode) return false
            return isB2CEditMode == other.isB2CEditMode
        }

        override fun hashCode(): Int {
            var result = address?.hashCode() ?: 0
            result = 31 * result + isEditMode.hashCode()
            result = 31 * result + isB2CEditMode.hashCode()
            return result
        }

        override fun toString(): String {
            return "AddressEditAction(address=${address}, isEditMode=${isEditMode}, isB2CEditMode=${isB2CEditMode})"
        }
    }
}
