package app.util2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.math.BigDecimal
import java.time.format.DateTimeParseException

/** The first commit's rules in app/util2 that the repositories and screens rest on. */
class SharedHelpersTest {
    private fun <T> call(block: suspend () -> T) = runBlocking { safeApiCall(Dispatchers.IO, block) }

    private fun errorResponse(code: Int) = Response.error<String>(code, """{"message":"refusé"}""".toResponseBody())

    @Test
    fun safeApiCallTurnsHttpErrorsIntoErrorsWithTheirCodeAndBody() {
        val returned = call { errorResponse(404) } as Result2.Error
        assertEquals(404, returned.code)
        assertEquals("""{"message":"refusé"}""", returned.errorBody!!.reader().readText())
        assertFalse(returned.isNetworkError || returned.isUnknownError || returned.isInvalidToken)

        val thrown = call { throw HttpException(errorResponse(401)) } as Result2.Error
        assertEquals(401, thrown.code)
        assertTrue(thrown.isInvalidToken)
        assertEquals("""{"message":"refusé"}""", thrown.errorBody!!.reader().readText())
        assertFalse((call { throw HttpException(errorResponse(403)) } as Result2.Error).isInvalidToken)
    }

    @Test
    fun safeApiCallTellsNetworkFailuresFromOtherFailures() {
        val network = call { throw IOException("connexion refusée") } as Result2.Error
        assertTrue(network.isNetworkError)
        assertFalse(network.isUnknownError)
        val other = call { throw IllegalStateException("json") } as Result2.Error
        assertTrue(other.isUnknownError)
        assertFalse(other.isNetworkError)
    }

    @Test
    fun safeApiCallWrapsSuccessesAsTheyCame() {
        assertEquals(Result2.Success("panier"), call { "panier" })
        val ok = Response.success("panier")
        assertSame(ok, (call { ok } as Result2.Success).data)
    }

    @Test
    fun pricesShowDecimalsUnlessTheAmountIsWholeEuros() {
        assertEquals("6€", 6.0.formatPrice())
        assertEquals("6,00€", 6.0.formatPrice(forceDecimals = true))
        assertEquals("5,90€", 5.9.formatPrice())
        assertEquals("+5,90€", 5.9.formatPriceWithSign())
        assertEquals("12,50€", BigDecimal("12.50").formatBigDecimalPrice())
        assertEquals("3€", BigDecimal("3.00").formatBigDecimalPrice())
    }

    @Test
    fun durationsNameHoursAndMinutesInFrench() {
        assertEquals("2 heures et 05 minutes", formatDuration(125))
        assertEquals("1 heure", formatDuration(60))
        assertEquals("1 heure et 01 minute", formatDuration(61))
        assertEquals("45 minutes", formatDuration(45))
    }

    @Test
    fun serverTimesAreShownInParisTimeWithUtcForZonelessValues() {
        val summer = toParisTime("2023-07-14T10:30:00Z")
        assertEquals("2023-07-14T12:30+02:00[Europe/Paris]", summer.toString())
        assertEquals(summer.toInstant(), toParisTime("2023-07-14T12:30:00+02:00").toInstant())
        assertEquals("2023-01-14T11:30+01:00[Europe/Paris]", toParisTime("2023-01-14T10:30:00").toString())
        try {
            toParisTime("14/01/2023")
            throw AssertionError("parsed")
        } catch (expected: DateTimeParseException) {
        }
    }
}
