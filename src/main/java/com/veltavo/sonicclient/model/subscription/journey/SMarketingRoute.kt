/*
 * Maps the subscription-journey `marketingRoute` resource type; only its id is kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `marketingRoute` resource.
 */
@Type("marketingRoute")
class SMarketingRoute {
    @Id
    var id: String? = null
}
