/*
 * Maps the subscription-journey `marketingCollectionGroup` resource type; only its JSON:API id is
 * kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `marketingCollectionGroup` resource.
 */
@Type("marketingCollectionGroup")
class SMarketingCollectionGroup {
    @Id
    var id: String? = null
}
