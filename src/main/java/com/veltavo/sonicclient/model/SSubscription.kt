/*
 * Holds a `subscription` resource: its status and pause details, its lifecycle dates, and
 * relationships to its payment method, price plan and product.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import java.util.Date
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `subscription` resource.
 */
@Type("subscription")
class SSubscription {
    @Id
    var id: String? = null

    var status: String? = null

    var pauseReason: String? = null

    var pauseCode: String? = null

    /**
     * Dates are deserialized into java.util.Date; each one stays null when the response omits it.
     */
    var startDate: Date? = null

    var endDate: Date? = null

    var nextRenewalDate: Date? = null

    var cancelationDate: Date? = null

    @Relationship("paymentMethod")
    var paymentMethod: SPaymentMethod? = null

    @Relationship("pricePlan")
    var pricePlan: SPricePlan? = null

    @Relationship("product")
    var product: SProduct? = null
}
