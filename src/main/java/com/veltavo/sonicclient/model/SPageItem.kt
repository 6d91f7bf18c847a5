/*
 * Holds one `pageItem` of a page, which may point to a collection, a taxonomy node or a link
 * through its relationships.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `pageItem` resource.
 */
@Type("pageItem")
class SPageItem {
    @Id
    var id: String? = null

    var title: String? = null

    /**
     * Each relationship defaults to null, so only the referenced kinds end up set.
     */
    @Relationship("collection")
    var collection: SCollection? = null

    @Relationship("taxonomyNode")
    var taxonomyNode: STaxonomy? = null

    @Relationship("link")
    var link: SLink? = null
}
