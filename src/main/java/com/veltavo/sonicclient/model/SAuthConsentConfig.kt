/*
 * Keeps only the id of an authConsentConfig resource; no attributes are mapped.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `authConsentConfig` resource.
 */
@Type("authConsentConfig")
class SAuthConsentConfig {
    @Id
    var id: String? = null
}
