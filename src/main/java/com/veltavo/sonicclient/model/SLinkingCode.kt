/*
 * Maps the JSON:API `linkingCode` resource type onto a class holding only its id.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `linkingCode` resource.
 */
@Type("linkingCode")
class SLinkingCode {
    @Id
    var id: String? = null
}
