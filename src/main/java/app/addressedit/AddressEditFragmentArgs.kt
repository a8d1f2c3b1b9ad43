/*
 * Rebuilds AddressEditFragment arguments from a navigation Bundle, reading the address, isEditMode
 * and isB2CEditMode keys one at a time and using null or false for any key that is missing.
 */
package app.addressedit

import android.os.Bundle
import android.os.Parcelable
import com.renravia.labellevie.domain.entities.Address
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * Le classe contenant les arguments a transferer à l'AddressEditFragment
 * @param address Address
 * @param isEditMode Boolean
 * @param isB2CEditMode Boolean
 */
data class AddressEditFragmentArgs(
     val address: Address?,
     val isEditMode: Boolean = false,
     val isB2CEditMode: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressEditFragmentArgs {
            // Points the bundle at this class's loader so that a stored Address object can be
            // restored when it is read.
            bundle.classLoader = AddressEditFragmentArgs::class.java.classLoader
            val __address : Address?
            if (bundle.containsKey("address")) {
                // Throws before reading when Address is neither Parcelable nor Serializable.
                if (!Parcelable::class.java.isAssignableFrom(Address::class.java) && !Serializable::class.java.isAssignableFrom(Address::class.java)) {
                    throw UnsupportedOperationException("${Address::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                // The nullable cast lets an explicit null stored under the key give a null
                // address.
                __address = bundle.get("address") as Address?
            } else {
                __address = null
            }

            val __isEditMode : Boolean

            // A missing key gives false; for example, a bundle holding only isEditMode=true yields
            // address null, isEditMode true and isB2CEditMode false.
            if (bundle.containsKey("isEditMode")) {
                __isEditMode = bundle.getBoolean("isEditMode")
            } else {
                __isEditMode = false
            }

            val __isB2CEditMode : Boolean

            if (bundle.containsKey("isB2CEditMode")) {
                __isB2CEditMode = bundle.getBoolean("isB2CEditMode")
            } else {
                __isB2CEditMode = false
            }

            return AddressEditFragmentArgs(__address, __isEditMode, __isB2CEditMode)
        }
    }
}
