/*
 * Converts PaymentDataJson to and from a JSON object with a single required paymentMethodData key.
 * The nested value is handed to the PaymentMethodData adapter that Moshi supplies when this
 * adapter is built. fromJson reads every name, keeps the last paymentMethodData it sees, skips
 * unknown names, and fails if that key is null or absent. toJson writes exactly that one key and
 * rejects a null root value.
 */
package com.garvatro.components.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PaymentDataJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PaymentDataJson>() {
    /**
     * selectName maps paymentMethodData to index 0 and any other name to -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("paymentMethodData")

    private val paymentMethodDataAdapter: JsonAdapter<PaymentMethodData> =
        moshi.adapter(
            PaymentMethodData::class.java,
            emptySet(),
            "paymentMethodData",
        )

    override fun fromJson(reader: JsonReader): PaymentDataJson {
        var paymentMethodData: PaymentMethodData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate paymentMethodData key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    paymentMethodData =
                        paymentMethodDataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "paymentMethodData",
                            "paymentMethodData",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key check runs only after endObject, so the whole object has already been
        // consumed when it throws.
        return PaymentDataJson(
            paymentMethodData = paymentMethodData
                ?: throw Util.missingProperty("paymentMethodData", "paymentMethodData", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PaymentDataJson?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paymentMethodData")
        paymentMethodDataAdapter.toJson(writer, value_.paymentMethodData)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 37 is exactly the length of the appended text.
        return buildString(37) { append("GeneratedJsonAdapter(PaymentDataJson)") }
    }
}
