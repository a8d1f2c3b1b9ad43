package com.renravia.labellevie.domain.entities

import payment.PaymentProviders
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

data class CreditCard(
  var id: Int,
  @c_2("stripe_token")
  var stripeToken: String,
  var brand: String,
  @c_2("exp_month")
  var expMonth: Int,
  @c_2("exp_year")
  var expYear: Int,
  @c_2("last_four")
  var lastFour: Int,
  val user: String,
  @c_2("is_default")
  var isDefault: Boolean,

  var paymentMethodId: String,

  @c_2("payment_provider")
  var paymentProvider: String? = null,
  @c_2("solnonor_platform")
  var solnonorPlatform: String? = null,
): Serializable {
  /**
   * This is declared outside the primary constructor, so copy() and toString() leave it out.
   */
  var solnonorSubType: String? = null

  /**
   * Id 0 and empty fields make this card fail isValid.
   */
  constructor() : this(0, "", "", 0, 0, 0, "", false, "")

  val isTrCard: Boolean
    get() {
      // Any non-blank provider other than stripe or solnonor counts; a null provider does not.
      return !paymentProvider.isNullOrBlank() && paymentProvider != PaymentProviders.PaymentProviderConstants.stripe && paymentProvider != PaymentProviders.PaymentProviderConstants.solnonor
    }

  val isValid: Boolean
    get() {
      return id > 0 && stripeToken.isNotEmpty() && brand.isNotEmpty() && expMonth > 0 && expYear > 0 && lastFour > 0
    }

  /**
   * Brand, user, isDefault, paymentMethodId and the provider fields do not affect equality.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is CreditCard) {
      other.id == id && other.stripeToken == stripeToken && other.expMonth == expMonth && other.expYear == expYear && other.lastFour == lastFour
    } else false
  }

  override fun hashCode(): Int {
    return java.util.Objects.hash(id, stripeToken, expMonth, expYear, lastFour)
  }

}
