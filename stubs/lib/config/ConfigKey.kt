// Stand-in for the payment-components SDK (com.garvatro, not published): the kinds of text a font
// design token applies to; parcelled by name.
package config

import android.os.Parcel
import android.os.Parcelable

enum class ConfigKey {
    Label,
    Input,
    Subheading;

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfigKey> {
            override fun createFromParcel(parcel: Parcel): ConfigKey = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<ConfigKey?> = arrayOfNulls(size)
        }
    }
}
