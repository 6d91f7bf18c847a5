/*
 * Maps the subscription-journey `marketingCollection` resource type; only its id is kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `marketingCollection` resource.
 */
@Type("marketingCollection")
class SMarketingCollection {
    @Id
    var id: String? = null
}
