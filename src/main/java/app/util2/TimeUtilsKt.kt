/*
 * Formats French durations and parses ISO-8601 date-times into Paris time. toParisTime relies on
 * parseDateTime, which falls back to UTC when the string has no offset. The result is then shifted
 * to the same instant in Europe/Paris.
 */
package app.util2

import android.os.Build
import androidx.annotation.RequiresApi
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

@RequiresApi(Build.VERSION_CODES.O)
val parisZone = ZoneId.of("Europe/Paris")

/**
 * 125 minutes gives "2 heures et 05 minutes", 60 gives "1 heure", 1 gives "01 minute".
 */
fun formatDuration(totalMinutes: Int): String {
    val hours = totalMinutes / 60
    val minutes = totalMinutes % 60

    val hourWord = if (hours > 1) "heures" else "heure"
    val minuteWord = if (minutes > 1) "minutes" else "minute"

    return when {
        hours > 0 && minutes > 0 -> String.format("%d $hourWord et %02d $minuteWord", hours, minutes)
        hours > 0 -> String.format("%d $hourWord", hours)
        else -> String.format("%02d $minuteWord", minutes)
    }
}

fun parseDateTime(value: String): ZonedDateTime {
    return try {
        ZonedDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME)
    } catch (e: Exception) {
        // Pas de fuseau dans la chaîne : on la lit en UTC
        ZonedDateTime.of(LocalDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME), ZoneId.of("UTC"))
    }
}

fun toParisTime(value: String): ZonedDateTime {
    return parseDateTime(value).withZoneSameInstant(parisZone)
}
