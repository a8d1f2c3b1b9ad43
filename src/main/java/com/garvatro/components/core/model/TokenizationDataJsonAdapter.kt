/*
 * Converts TokenizationData to and from a JSON object whose only recognised key is token, using
 * Moshi's String adapter for the value. fromJson skips unknown names, lets a later token key
 * replace an earlier one, and throws if token is JSON null or never appears. toJson always writes
 * the token key and rejects a null root value.
 */
package com.garvatro.components.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TokenizationDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TokenizationData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "token",
        )

    override fun fromJson(reader: JsonReader): TokenizationData {
        var token: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is token, the only name in options; -1 covers every other name.
            when (reader.selectName(options)) {
                0 -> {
                    token =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "token",
                            "token",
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
        // If token never appeared, the error is raised only after the object has been fully read.
        return TokenizationData(
            token = token ?: throw Util.missingProperty("token", "token", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TokenizationData?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 matches the length of "GeneratedJsonAdapter(TokenizationData)".
        return buildString(38) { append("GeneratedJsonAdapter(TokenizationData)") }
    }
}
