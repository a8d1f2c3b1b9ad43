/*
 * Parcelable phone value with hand-written equality, hashing and string form over both fields, so
 * it behaves like a data class.
 */
package tokenization

import android.os.Parcel
import android.os.Parcelable

class Phone(private val countryCode: String, private val number: String) : Parcelable {

    /**
     * Writes countryCode then number; createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryCode)
        dest.writeString(number)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Phone) return false

        if (countryCode != other.countryCode) return false
        if (number != other.number) return false

        return true
    }

    /**
     * Combines both field hashes with multiplier 31, so objects equal under equals share a hash.
     */
    override fun hashCode(): Int {
        var result = countryCode.hashCode()
        result = 31 * result + number.hashCode()
        return result
    }

    override fun toString(): String = "Phone(countryCode=$countryCode, number=$number)"

    companion object CREATOR : Parcelable.Creator<Phone> {
        /**
         * The !! assertions throw NullPointerException if either string read back is null.
         */
        override fun createFromParcel(parcel: Parcel): Phone {
            return Phone(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Phone?> = arrayOfNulls(size)
    }
}
