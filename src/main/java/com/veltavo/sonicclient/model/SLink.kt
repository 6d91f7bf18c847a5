package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `link` resource.
 */
@Type("link")
class SLink {
    @Id
    var id: String? = null

    var title: String? = null

    @Relationship("linkedContentRoutes")
    var linkedContentRoutes: List<SRoute>? = null
}
