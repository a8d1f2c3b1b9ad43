/*
 * Converts the card processing part of a payment session request to and from JSON with Moshi,
 * mapping the single JSON key preferred_scheme to the preferredScheme property. Reading matches
 * each key against a prebuilt options table and hands the value to a String adapter obtained from
 * Moshi, skipping keys it does not know. Writing emits the same key through that adapter. A null
 * value is rejected in both directions.
 */
package com.garvatro.components.core.network.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PayPaymentSessionRequest_Card_ProcessingJsonAdapter(moshi: Moshi) :
  JsonAdapter<PayPaymentSessionRequest.Card.Processing>() {
  /**
   * A key's position in this list is the index selectName returns, so case 0 below means
   * preferred_scheme.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "preferred_scheme"
  )

  /**
   * Resolved once at construction and reused for every read and write.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "preferredScheme")

  override fun toString(): String {
    val sb = StringBuilder(62)
    sb.append("GeneratedJsonAdapter(").append("PayPaymentSessionRequest.Card.Processing").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): PayPaymentSessionRequest.Card.Processing {
    var preferredScheme: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here at once, so a null value and an absent key raise different
        // errors.
        0 -> preferredScheme = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preferredScheme",
            "preferred_scheme", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If preferred_scheme never appeared, this fails with a missing-property error; a repeated key
    // keeps the last value read.
    return PayPaymentSessionRequest.Card.Processing(
        preferredScheme = preferredScheme ?: throw Util.missingProperty("preferredScheme",
            "preferred_scheme", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PayPaymentSessionRequest.Card.Processing?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preferred_scheme")
    stringAdapter.toJson(writer, value.preferredScheme)
    writer.endObject()
  }
}
