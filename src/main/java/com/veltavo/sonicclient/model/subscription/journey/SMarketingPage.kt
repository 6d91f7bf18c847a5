/*
 * Maps the subscription-journey `marketingPage` resource type; only its id is kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `marketingPage` resource.
 */
@Type("marketingPage")
class SMarketingPage {
    @Id
    var id: String? = null
}
