/*
 * Maps the subscription-journey `marketingCallToAction` resource type; only its id is kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `marketingCallToAction` resource.
 */
@Type("marketingCallToAction")
class SMarketingCallToAction {
    @Id
    var id: String? = null
}
