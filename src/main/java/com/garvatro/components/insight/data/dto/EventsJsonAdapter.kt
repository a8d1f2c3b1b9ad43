/*
 * Converts an Events object to and from a JSON object with a single "data" field. The list itself
 * is read and written by the Moshi adapter for List<EventData>, which is fetched once when this
 * adapter is built.
 */
package com.garvatro.components.insight.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class EventsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Events>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<List<EventData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EventData::class.java), emptySet(),
      "data")

  public override fun fromJson(reader: JsonReader): Events {
    var data: List<EventData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, so 0 means "data" and -1 means any other
      // key. A JSON null for "data" throws here rather than being stored.
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the "data" key never appeared, data is still null and this throws. If the key repeats,
    // the last value read wins.
    return Events(
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Events?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Events").append(')') }
}
