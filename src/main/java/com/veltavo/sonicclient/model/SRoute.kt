/*
 * Holds a `route` resource: a URL and the page it targets.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `route` resource.
 */
@Type("route")
class SRoute {
    @Id
    var id: String? = null

    var url: String? = null

    /**
     * Filled from the `target` relationship, even though the property is named data.
     */
    @Relationship("target")
    var data: SPage? = null
}
