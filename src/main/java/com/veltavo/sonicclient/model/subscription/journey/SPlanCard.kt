/*
 * Maps the subscription-journey `planCard` resource type; only its id is kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `planCard` resource.
 */
@Type("planCard")
class SPlanCard {
    @Id
    var id: String? = null
}
