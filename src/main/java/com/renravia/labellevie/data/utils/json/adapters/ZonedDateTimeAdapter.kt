package com.renravia.labellevie.data.utils.json.adapters

import app.util2.toParisTime
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.text.ParseException
import java.time.ZonedDateTime

/**
 * Customized deserializer for [ZonedDateTime].
 * A space between date and time in the [json] value is replaced by "T" before parsing.
 */
class ZonedDateTimeAdapter : JsonDeserializer<ZonedDateTime> {

    /**
     * Returns null for an empty string. A value like "<date> <time>" is parsed as "<date>T<time>".
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ZonedDateTime? {
        val value = json.asString

        try {
            if (value == "" || value == null) {
                return null
            }

            return toParisTime(value.replace(" ", "T"))

        } catch (e: ParseException) {
            // The ParseException message is not carried over. Other exceptions from toParisTime
            // propagate unchanged.
            throw IllegalArgumentException()
        }

    }

}
