package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `collection` resource.
 */
@Type("collection")
class SCollection : SLinkedContent {
    @Id
    var id: String? = null

    var title: String? = null

    var name: String? = null

    var slug: String? = null

    /** The filters the collection offers (e.g. a show's seasons). */
    var filters: List<SFilters>? = null

    @Relationship("component")
    var component: SComponent? = null

    @Relationship("items")
    var items: List<SCollectionItem>? = null
}
