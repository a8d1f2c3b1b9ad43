package app.device

import android.net.Uri
import org.json.JSONObject

class ApiRequest(
  val baseUrl: String,
  val clientId: String,
  val userAgent: String?,
  val deviceId: String?,
  val advertisingId: String?,
  val referrer: String?,
  val events: List<EventEntry>,
  val extras: Map<String, Any>,
  val path: String,
  val version: String?,
  val debug: Boolean,
  val queryParams: List<Pair<String, String>>,
  val token: String,
) : RequestSource {

  /**
   * Built once per instance, so every call to headers() returns the same map.
   */
  val headerMap: Map<String, String> = mapOf(HeaderName.text.describe() to HeaderValue.text.describe())

  /**
   * Absent or empty identifiers are sent as a status of -1 with no value key; present ones are
   * sent as status 0 with the value.
   */
  override fun toMap(): Map<String, Any> {
    val map = hashMapOf<String, Any>()
    // A null referrer is sent as an empty string rather than left out.
    val extraField = mapOf(FieldKey.referrer to (referrer ?: ""), FieldKey.sdkVersion to Version.text.describe())

    val outputEvent = mapOf(ValueKey.text.describe() to extraField, StatusKey.text.describe() to 0)

    map.putAll(mapOf(
      FieldKey.clientId to clientId
    ))
    map.putAll(mapOf(
      FieldKey.version to (version ?: "")
    ))
    map.putAll(mapOf(
      FieldKey.events to outputEvent
    ))
    val userAgentPayload = if (userAgent.isNullOrEmpty()) {
      mapOf(StatusKey.text.describe() to -1)
    } else {
      mapOf(StatusKey.text.describe() to 0, ValueKey.text.describe() to userAgent)
    }
    val deviceIdPayload = if (deviceId.isNullOrEmpty()) {
      mapOf(StatusKey.text.describe() to -1)
    } else {
      mapOf(StatusKey.text.describe() to 0, ValueKey.text.describe() to deviceId)
    }
    val advertisingIdPayload = if (advertisingId.isNullOrEmpty()) {
      mapOf(StatusKey.text.describe() to -1)
    } else {
      mapOf(StatusKey.text.describe() to 0, ValueKey.text.describe() to advertisingId)
    }
    map.putAll(mapOf(
      FieldKey.userAgent to userAgentPayload
    ))
    map.putAll(mapOf(
      FieldKey.deviceId to deviceIdPayload
    ))
    map.putAll(mapOf(
      FieldKey.advertisingId to advertisingIdPayload
    ))
    // The debug flag is only added when set; otherwise the key is absent.
    if (debug) {
      map.putAll(mapOf(
        FieldKey.debug to 1
      ))
    }
    // Token and extras are left out entirely when empty.
    if (token.isNotEmpty()) {
      map.putAll(mapOf(
        FieldKey.token to token
      ))
    }
    if (extras.isNotEmpty()) {
      map.putAll(mapOf(
        FieldKey.extras to extras
      ))
    }

    // Each event is stored at the top level under its own name. A name equal to an existing field
    // key replaces that field, and duplicate names keep the last event.
    events.forEach { event ->
      map.putAll(mapOf(
        event.name to JSONObject(mapOf(
          StatusKey.text.describe() to event.priority.value,
          ValueKey.text.describe() to event.payload,
        ))
      ))
    }
    return map
  }

  override fun headers(): Map<String, String> = headerMap

  override fun kind(): RequestKind = DefaultRequestKind

  /**
   * Every extra pair goes under the same parameter name as "key/value", in list order. For
   * example, ("a", "1") becomes "a/1", percent-encoded by the builder.
   */
  override fun buildUrl(): String {
    val parsed = Uri.parse(baseUrl)
    var builder = parsed.buildUpon()
    builder = builder.appendQueryParameter(Scheme.text.describe(), "${Version.text.describe()}/$path")
    builder = builder.appendQueryParameter(Source.text.describe(), clientId)
    queryParams.forEach { (key, value) ->
      builder = builder.appendQueryParameter(ExtraParam.text.describe(), "$key/$value")
    }
    return builder.build().toString()
  }
}
