/*
 * Maps the `switchProfile` resource type; only its JSON:API id is kept.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `switchProfile` resource.
 */
@Type("switchProfile")
class SSwitchProfile {
    @Id
    var id: String? = null
}
