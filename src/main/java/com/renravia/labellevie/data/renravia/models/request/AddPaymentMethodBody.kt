package com.renravia.labellevie.data.renravia.models.request

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body whose only content is the identifier of the payment method being added.
 */
class AddPaymentMethodBody(
        @c_2("payment_method_id")
        val paymentMethodId: String
)
