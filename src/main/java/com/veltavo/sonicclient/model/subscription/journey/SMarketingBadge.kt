/*
 * Maps the subscription-journey `marketingBadge` resource type; only its id is kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `marketingBadge` resource.
 */
@Type("marketingBadge")
class SMarketingBadge {
    @Id
    var id: String? = null
}
