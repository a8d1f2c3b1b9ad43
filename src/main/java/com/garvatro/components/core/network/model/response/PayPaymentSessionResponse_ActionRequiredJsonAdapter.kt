/*
 * Converts PayPaymentSessionResponse.ActionRequired to and from JSON objects, handing each field
 * to the adapter Moshi supplies for its type. Reading walks the object key by key, keeps the last
 * value seen for each known key and skips unknown keys. It then checks that all four fields were
 * found. Writing emits the four fields in a fixed order and refuses a null value.
 */
package com.garvatro.components.core.network.model.response

import com.garvatro.components.core.network.model.enums.PaymentStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import tokenization.PaymentType

internal class PayPaymentSessionResponse_ActionRequiredJsonAdapter(moshi: Moshi) :
    JsonAdapter<PayPaymentSessionResponse.ActionRequired>() {
    /**
     * Key order fixes the indices selectName returns: id is 0, type 1, action 2, status 3, so
     * changing it means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "action", "status")

    /**
     * The last argument names the field for error messages, and the empty set means the adapter is
     * looked up with no qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val typeAdapter: JsonAdapter<PaymentType> = moshi.adapter(
        PaymentType::class.java,
        emptySet(),
        "type"
    )

    private val actionAdapter: JsonAdapter<PaymentAction> = moshi.adapter(
        PaymentAction::class.java,
        emptySet(),
        "action"
    )

    private val statusAdapter: JsonAdapter<PaymentStatus> = moshi.adapter(
        PaymentStatus::class.java,
        emptySet(),
        "status"
    )

    override fun fromJson(reader: JsonReader): PayPaymentSessionResponse.ActionRequired {
        var id: String? = null
        var type: PaymentType? = null
        var action: PaymentAction? = null
        var status: PaymentStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key such as action yields 2, and a key not in options yields -1. If a key appears
            // twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails at once, while a key that never appears is only
                    // caught after the object ends.
                    if (id == null) {
                        throw Util.unexpectedNull(
                            "id", "id",
                            reader
                        )
                    }
                }

                1 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type", "type",
                            reader
                        )
                    }
                }

                2 -> {
                    action = actionAdapter.fromJson(reader)
                    if (action == null) {
                        throw Util.unexpectedNull(
                            "action", "action",
                            reader
                        )
                    }
                }

                3 -> {
                    status = statusAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull(
                            "status", "status",
                            reader
                        )
                    }
                }

                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four properties are non-null in ActionRequired, so any missing key ends reading with
        // an exception instead of a partial object.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (action == null) {
            throw Util.missingProperty("action", "action", reader)
        }
        if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        }
        return PayPaymentSessionResponse.ActionRequired(id, type, action, status)
    }

    override fun toJson(writer: JsonWriter, value: PayPaymentSessionResponse.ActionRequired?) {
        // A null top-level value cannot be written here, so callers that need null must use the
        // nullSafe wrapper.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("action")
        actionAdapter.toJson(writer, value.action)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PayPaymentSessionResponse.ActionRequired)"
    }
}
