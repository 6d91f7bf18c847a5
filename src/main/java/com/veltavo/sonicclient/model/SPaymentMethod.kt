/*
 * Holds a `paymentMethod` resource with its provider, payment type and status, all kept as raw
 * strings.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `paymentMethod` resource.
 */
@Type("paymentMethod")
class SPaymentMethod {
    @Id
    var id: String? = null

    var provider: String? = null

    var paymentType: String? = null

    var status: String? = null
}
