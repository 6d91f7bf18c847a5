/*
 * Holds a `show` resource with its descriptive attributes, season numbers, and image and route
 * relationships.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `show` resource.
 */
@Type("show")
class SShow {
    @Id
    var id: String? = null

    var name: String? = null

    var description: String? = null

    var alternateId: String? = null

    /**
     * Season numbers are kept as sent; order and duplicates are not changed.
     */
    var seasonNumbers: List<Int>? = null

    @Relationship("images")
    var images: List<SImage>? = null

    @Relationship("routes")
    var routes: List<SRoute>? = null
}
