/*
 * Maps the subscription-journey `productAttributes` resource type; only its JSON:API id is kept.
 */
package com.veltavo.sonicclient.model.subscription.journey

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `productAttributes` resource.
 */
@Type("productAttributes")
class SProductAttributes {
    @Id
    var id: String? = null
}
