package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `subscription` resource.
 */
@Type("subscription")
class SSubscription {
    @Id
    var id: String? = null
}
