package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.Links
import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `collectionItem` resource.
 */
@Type("collectionItem")
class SCollectionItem {
    @Id
    var id: String? = null

    /** The alias of the rail the item is listed in (e.g. "continue-watching"). */
    var alias: String? = null

    /** What can be done to the item, by URL (e.g. "delete" takes it off its rail). */
    @com.github.jasminb.jsonapi.annotations.Links
    var links: Links? = null

    @Relationship("video")
    var video: SVideo? = null

    @Relationship("show")
    var show: SShow? = null

    @Relationship("channel")
    var channel: SChannel? = null

    @Relationship("taxonomyNode")
    var taxonomyNode: STaxonomy? = null

    @Relationship("collection")
    var collection: SCollection? = null

    @Relationship("link")
    var link: SLink? = null

    @Relationship("image")
    var image: SImage? = null
}
