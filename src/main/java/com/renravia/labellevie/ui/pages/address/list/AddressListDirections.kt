/*
 * Builds the navigation directions used from the address list: a plain list action with no
 * arguments, and an edit action that carries an optional address and two mode flags, both false by
 * default. The edit action builds a new Bundle from its fields on every read of arguments. It
 * compares by value, so two actions with the same address and flags are equal.
 */
package com.renravia.labellevie.ui.pages.address.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Address
import java.io.Serializable

abstract class AddressListDirections {
    companion object {
        fun listAction(): NavDirections = ActionOnlyNavDirections(R.id.addressListAction)

        fun editAction(address: Address? = null, isEditMode: Boolean = false, isB2CEditMode: Boolean = false): NavDirections = AddressListEditAction(address, isEditMode, isB2CEditMode)
    }

    private class AddressListEditAction(val address: Address?, val isEditMode: Boolean, val isB2CEditMode: Boolean): NavDirections {
        override val actionId: Int
            get() = R.id.addressEditAction
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Picks the bundle method by checking at runtime which interface the Address class
                // implements. If it implements neither, no address key is written. A null address
                // is stored as a null value under the key.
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
            if (other !is AddressListEditAction) return false

            if (address != other.address) return false
            if (isEditMode != other.isEditMode) return false
            return isB2CEditMode == other.isB2CEditMode
        }

        override fun hashCode(): Int {
            // Combines the fields with the multiplier 31. For a null address, isEditMode true and
            // isB2CEditMode false: 0, then 31*0+1231=1231, then 31*1231+1237=39398.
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
