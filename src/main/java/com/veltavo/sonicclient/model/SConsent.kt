/*
 * Keeps only the id of a consent resource; no attributes are mapped.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `consent` resource.
 */
@Type("consent")
class SConsent {
    @Id
    var id: String? = null
}
