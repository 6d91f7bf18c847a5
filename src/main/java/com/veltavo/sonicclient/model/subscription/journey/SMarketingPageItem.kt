/*
 * Maps the subscription-journey `marketingPageItem` resource type; only its id is kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `marketingPageItem` resource.
 */
@Type("marketingPageItem")
class SMarketingPageItem {
    @Id
    var id: String? = null
}
