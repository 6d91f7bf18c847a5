/*
 * Payment method description whose fields are all optional strings defaulting to null.
 */
package com.veltavo.luna.domain.models

data class PaymentMethod(
    val provider: String? = null,
    val paymentType: String? = null,
    val status: String? = null
)
