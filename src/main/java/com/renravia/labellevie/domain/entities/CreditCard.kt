/*
 * Holds a stored payment card, read through Gson with snake_case field names and Serializable so
 * it can be passed as a whole. Offers validity and provider checks, and defines identity by a
 * subset of its fields.
 */
package com.renravia.labellevie.domain.entities

import payment.PaymentProviders
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CreditCard(
  var id: Int,
  @SerializedName("stripe_token")
  var stripeToken: String,
  var brand: String,
  @SerializedName("exp_month")
  var expMonth: Int,
  @SerializedName("exp_year")
  var expYear: Int,
  @SerializedName("last_four")
  var lastFour: Int,
  val user: String,
  @SerializedName("is_default")
  var isDefault: Boolean,

  var paymentMethodId: String,

  @SerializedName("payment_provider")
  var paymentProvider: String? = null,
  @SerializedName("solnonor_platform")
  var solnonorPlatform: String? = null,
): Serializable {
  /**
   * Declared outside the constructor, so it is not part of the generated toString, copy or
   * componentN functions.
   */
  var solnonorSubType: String? = null

  /**
   * Fills zeros, empty strings and false, which isValid rejects.
   */
  constructor() : this(0, "", "", 0, 0, 0, "", false, "")

  val isTrCard: Boolean
    get() {
      // Any non-blank provider other than stripe or solnonor counts; a null provider does not.
      return !paymentProvider.isNullOrBlank() && paymentProvider != PaymentProviders.PaymentProviderConstants.stripe && paymentProvider != PaymentProviders.PaymentProviderConstants.solnonor
    }

  val isValid: Boolean
    get() {
      // paymentMethodId, user and the provider fields are not checked here.
      return id > 0 && stripeToken.isNotEmpty() && brand.isNotEmpty() && expMonth > 0 && expYear > 0 && lastFour > 0
    }

  /**
   * Brand, user, isDefault and the provider fields are ignored, so a card whose default flag has
   * changed still compares equal.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is CreditCard) {
      other.id == id && other.stripeToken == stripeToken && other.expMonth == expMonth && other.expYear == expYear && other.lastFour == lastFour
    } else false
  }

  /**
   * Hashes the same five fields that equals compares, so equal cards give equal hashes.
   */
  override fun hashCode(): Int {
    return java.util.Objects.hash(id, stripeToken, expMonth, expYear, lastFour)
  }

}
