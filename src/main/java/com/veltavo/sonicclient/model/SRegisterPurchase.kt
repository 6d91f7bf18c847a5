/*
 * Maps the `registerPurchase` resource type; only its JSON:API id is kept.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `registerPurchase` resource.
 */
@Type("registerPurchase")
class SRegisterPurchase {
    @Id
    var id: String? = null
}
