/*
 * Maps the subscription-journey `price` resource type; only its id is kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `price` resource.
 */
@Type("price")
class SPrice {
    @Id
    var id: String? = null
}
