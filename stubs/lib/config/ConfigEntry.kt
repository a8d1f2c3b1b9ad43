// Stand-in for the payment-components SDK (com.garvatro, not published): a font design token.
package config

import android.os.Parcel
import android.os.Parcelable

class ConfigEntry(val fontSize: Float) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(fontSize)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfigEntry> {
            override fun createFromParcel(parcel: Parcel) = ConfigEntry(parcel.readFloat())

            override fun newArray(size: Int): Array<ConfigEntry?> = arrayOfNulls(size)
        }
    }
}
