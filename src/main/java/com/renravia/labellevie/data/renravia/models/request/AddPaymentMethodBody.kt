/*
 * Gson request body sending one payment method id as payment_method_id.
 */
package com.renravia.labellevie.data.renravia.models.request

import com.google.gson.annotations.SerializedName

class AddPaymentMethodBody(
        @SerializedName("payment_method_id")
        val paymentMethodId: String
)
