/*
 * Holds a `taxonomyNode` resource, the type a page item's taxonomy relationship points to, with
 * name, description, kind, images and routes.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `taxonomyNode` resource.
 */
@Type("taxonomyNode")
class STaxonomy {
    @Id
    var id: String? = null

    var name: String? = null

    var description: String? = null

    var alternateId: String? = null

    /**
     * Nullable Boolean, so an absent flag stays distinct from false.
     */
    var isFavorite: Boolean? = null

    var kind: String? = null

    @Relationship("images")
    var images: List<SImage>? = null

    @Relationship("routes")
    var routes: List<SRoute>? = null
}
