/*
 * Maps the subscription-journey `marketingPageSection` resource type; only its id is kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `marketingPageSection` resource.
 */
@Type("marketingPageSection")
class SMarketingPageSection {
    @Id
    var id: String? = null
}
