// Stand-in for the payment-components SDK (com.garvatro, not published): a corner radius design
// token, in dp, for each corner.
package shape

import android.os.Parcel
import android.os.Parcelable

class BorderRadius(
    val topStart: Int,
    val topEnd: Int,
    val bottomEnd: Int,
    val bottomStart: Int,
) : Parcelable {
    constructor(radius: Int) : this(radius, radius, radius, radius)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(topStart)
        dest.writeInt(topEnd)
        dest.writeInt(bottomEnd)
        dest.writeInt(bottomStart)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BorderRadius> {
            override fun createFromParcel(parcel: Parcel) =
                BorderRadius(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<BorderRadius?> = arrayOfNulls(size)
        }
    }
}
