package referral

import android.util.Base64

/**
 * Reads the user id of a referral link (…/r/<id>): the id's decimal digits in Base64, padding
 * stripped, as Member builds the link.
 */
object UserIdDecoder {
    class DecodedUserId(val userId: String)

    /**
     * Null when the text is not Base64.
     */
    fun decode(encoded: String): DecodedUserId? = try {
        DecodedUserId(String(Base64.decode(encoded, Base64.DEFAULT), Charsets.UTF_8))
    } catch (e: IllegalArgumentException) {
        null
    }
}
