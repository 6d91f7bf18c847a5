/*
 * Keeps only the id of a bootstrapInfo resource; no attributes are mapped.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `bootstrapInfo` resource.
 */
@Type("bootstrapInfo")
class SBootstrapInfo {
    @Id
    var id: String? = null
}
