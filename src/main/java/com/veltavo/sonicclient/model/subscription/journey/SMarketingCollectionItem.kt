/*
 * Maps the subscription-journey `marketingCollectionItem` resource type; only its id is kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `marketingCollectionItem` resource.
 */
@Type("marketingCollectionItem")
class SMarketingCollectionItem {
    @Id
    var id: String? = null
}
