/*
 * Reads TokenDetailsResponse from a JSON object and writes it back, key by key, using Moshi's
 * streaming reader and writer. During reading, each key is matched against a fixed table and its
 * value is handed to a per-type delegate adapter. A bitmask records which optional fields
 * appeared, and it then chooses between a direct constructor call and a cached reflective call to
 * Kotlin's default-arguments constructor. Writing emits every field in declaration order. The
 * delegate adapters and the cached constructor are the only state, and every call shares them.
 */
package com.garvatro.components.card.operations.tokenisation.network.model

import com.garvatro.components.interfaces.model.BillingAddressNetworkEntity
import com.garvatro.components.interfaces.model.PhoneNetworkEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class TokenDetailsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenDetailsResponse>() {

    /**
     * Each index here is a branch of the when in fromJson and must follow the constructor's
     * parameter order. selectName returns the index of a matching key, or -1 for a key not in this
     * list. Adding a field means appending its key here, adding a branch, assigning it the next
     * mask bit and extending the constructor lookup.
     */
    private val options: Options = Options.of(
        "expiry_month",
        "expiry_year",
        "last4",
        "bin",
        "type",
        "token",
        "expires_on",
        "scheme",
        "scheme_local",
        "card_type",
        "card_category",
        "issuer",
        "issuer_country",
        "product_id",
        "product_type",
        "billing_address",
        "phone",
        "name",
    )

    /**
     * Shared by expiry month and expiry year. The last argument only names the property if the
     * lookup fails.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "expiryMonth"
    )
    /**
     * Serves all five required string fields, not only last4. If it returns null, the caller turns
     * that into unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "last4"
    )
    /**
     * Uses the same String type as stringAdapter but is kept separate so that optional fields may
     * take a JSON null as their value.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "scheme"
    )
    /**
     * A nested object adapter. Its result may be null, and that null is passed through unchecked.
     */
    private val billingAddressAdapter: JsonAdapter<BillingAddressNetworkEntity?> = moshi.adapter(
        BillingAddressNetworkEntity::class.java,
        emptySet(),
        "billingAddress"
    )
    private val phoneNetworkEntityAdapter: JsonAdapter<PhoneNetworkEntity?> = moshi.adapter(
        PhoneNetworkEntity::class.java,
        emptySet(),
        "phone"
    )

    @Volatile
    private var constructorRef: Constructor<TokenDetailsResponse>? = null

    override fun fromJson(reader: JsonReader): TokenDetailsResponse {
        // Every local starts as null so that an absent key can be told apart from a present one.
        // Required values are checked only after the loop.
        var expiryMonth: Int? = null
        var expiryYear: Int? = null
        var last4: String? = null
        var bin: String? = null
        var type: String? = null
        var token: String? = null
        var expiresOn: String? = null
        var scheme: String? = null
        var schemeLocal: String? = null
        var cardType: String? = null
        var cardCategory: String? = null
        var issuer: String? = null
        var issuerCountry: String? = null
        var productId: String? = null
        var productType: String? = null
        var billingAddress: BillingAddressNetworkEntity? = null
        var phone: PhoneNetworkEntity? = null
        var name: String? = null
        // Each cleared bit marks a parameter with a default that was read
        var mask0 = -1
        // mask0 starts with every bit set (-1), which means "use the default" for each parameter.
        // Bit n matches parameter n, and only bits 7 to 17 are ever cleared.
        reader.beginObject()
        while (reader.hasNext()) {
            // Duplicate keys overwrite one another, so the last occurrence wins. For optional
            // fields the bit stays cleared.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under a required key fails here with unexpectedNull, while a key
                    // that never appears fails after the loop with missingProperty.
                    expiryMonth = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "expiryMonth",
                        "expiry_month",
                        reader
                    )
                }
                1 -> {
                    expiryYear = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "expiryYear",
                        "expiry_year",
                        reader
                    )
                }
                2 -> {
                    last4 = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "last4",
                        "last4",
                        reader
                    )
                }
                3 -> {
                    bin = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "bin",
                        "bin",
                        reader
                    )
                }
                4 -> {
                    type = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                }
                5 -> {
                    token = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "token",
                        "token",
                        reader
                    )
                }
                6 -> {
                    expiresOn = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "expiresOn",
                        "expires_on",
                        reader
                    )
                }
                7 -> {
                    // An explicit JSON null still counts as read. The bit is cleared and null is
                    // passed as the value instead of asking for the default.
                    scheme = nullableStringAdapter.fromJson(reader)
                    // 0x80 is bit 7, matching scheme's position 7 in the parameter list. Each
                    // later branch uses the next bit, up to 0x20000 (bit 17) for name.
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    schemeLocal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    cardType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    cardCategory = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    issuer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    issuerCountry = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    productId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    productType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    billingAddress = billingAddressAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    phone = phoneNetworkEntityAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value has to be consumed as well, or the next hasNext and selectName
                    // would land on it instead of on a name.
                    reader.skipValue()
                }
            }
        }
        // Fails if the reader is not at the end of the current object.
        reader.endObject()
        // 0xfffc007f is -1 with bits 7 to 17 cleared, so it matches only when all eleven optional
        // keys were seen. For example, a body with only scheme and name among the optionals clears
        // 0x80 and 0x20000, giving 0xfffdff7f, so the reflective branch runs.
        return if (mask0 == 0xfffc007f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TokenDetailsResponse(
                expiryMonth = expiryMonth ?: throw missingProperty(
                    "expiryMonth",
                    "expiry_month",
                    reader
                ),
                expiryYear = expiryYear ?: throw missingProperty(
                    "expiryYear",
                    "expiry_year",
                    reader
                ),
                last4 = last4 ?: throw missingProperty("last4", "last4", reader),
                bin = bin ?: throw missingProperty("bin", "bin", reader),
                type = type ?: throw missingProperty("type", "type", reader),
                token = token ?: throw missingProperty("token", "token", reader),
                expiresOn = expiresOn ?: throw missingProperty(
                    "expiresOn",
                    "expires_on",
                    reader
                ),
                scheme = scheme,
                schemeLocal = schemeLocal,
                cardType = cardType,
                cardCategory = cardCategory,
                issuer = issuer,
                issuerCountry = issuerCountry,
                productId = productId,
                productType = productType,
                billingAddress = billingAddress,
                phone = phone,
                name = name
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: TokenDetailsResponse::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                BillingAddressNetworkEntity::class.java,
                PhoneNetworkEntity::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Runs only when the cache was empty, because also is attached to the lookup and
                // not to the cached value.
                this.constructorRef = it
            }
            // The arguments follow the lookup's parameter list: the 18 field values, then mask0,
            // whose set bits make Kotlin substitute each declared default, then null for the
            // marker slot. Required values are still checked here, so a missing required key
            // throws before anything is constructed.
            localConstructor.newInstance(
                expiryMonth ?: throw missingProperty(
                    "expiryMonth",
                    "expiry_month",
                    reader
                ),
                expiryYear ?: throw missingProperty(
                    "expiryYear",
                    "expiry_year",
                    reader
                ),
                last4 ?: throw missingProperty(
                    "last4",
                    "last4",
                    reader
                ),
                bin ?: throw missingProperty(
                    "bin",
                    "bin",
                    reader
                ),
                type ?: throw missingProperty(
                    "type",
                    "type",
                    reader
                ),
                token ?: throw missingProperty(
                    "token",
                    "token",
                    reader
                ),
                expiresOn ?: throw missingProperty(
                    "expiresOn",
                    "expires_on",
                    reader
                ),
                scheme,
                schemeLocal,
                cardType,
                cardCategory,
                issuer,
                issuerCountry,
                productId,
                productType,
                billingAddress,
                phone,
                name,
                mask0,
                null
            )
        }
    }

    /**
     * Writes the fields as an object whose key names and order match the options table. Whether a
     * null optional field shows up as a null entry or is left out depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: TokenDetailsResponse?) {
        // Only a non-null value can be written. A null has no object form here, so it is rejected
        // at once.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nothing is buffered, so an exception from a delegate adapter partway through leaves the
        // writer holding a partly written object.
        writer.beginObject()
        writer.name("expiry_month")
        intAdapter.toJson(writer, value.expiryMonth)
        writer.name("expiry_year")
        intAdapter.toJson(writer, value.expiryYear)
        writer.name("last4")
        stringAdapter.toJson(writer, value.last4)
        writer.name("bin")
        stringAdapter.toJson(writer, value.bin)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("expires_on")
        stringAdapter.toJson(writer, value.expiresOn)
        writer.name("scheme")
        nullableStringAdapter.toJson(writer, value.scheme)
        writer.name("scheme_local")
        nullableStringAdapter.toJson(writer, value.schemeLocal)
        writer.name("card_type")
        nullableStringAdapter.toJson(writer, value.cardType)
        writer.name("card_category")
        nullableStringAdapter.toJson(writer, value.cardCategory)
        writer.name("issuer")
        nullableStringAdapter.toJson(writer, value.issuer)
        writer.name("issuer_country")
        nullableStringAdapter.toJson(writer, value.issuerCountry)
        writer.name("product_id")
        nullableStringAdapter.toJson(writer, value.productId)
        writer.name("product_type")
        nullableStringAdapter.toJson(writer, value.productType)
        writer.name("billing_address")
        // Billing address and phone are written as nested objects by their own adapters, which
        // receive the possibly null value.
        billingAddressAdapter.toJson(writer, value.billingAddress)
        writer.name("phone")
        phoneNetworkEntityAdapter.toJson(writer, value.phone)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        // Closes the object opened at the start. Each name call before it must be followed by
        // exactly one value.
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 42 equals the length of the label appended below.
        return buildString(42) {
            append("GeneratedJsonAdapter(TokenDetailsResponse)")
        }
    }
}
