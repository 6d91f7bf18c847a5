/*
 * Holds a deserialized `page` resource: plain attributes plus route, component and item
 * relationships that the JSON:API converter fills from the document.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `page` resource.
 */
@Type("page")
class SPage {
    @Id
    var id: String? = null

    var name: String? = null

    var alias: String? = null

    var title: String? = null

    /**
     * Free-form string pairs; stays null unless the response carries this attribute.
     */
    var pageMetadata: Map<String, String>? = null

    @Relationship("routes")
    var routes: List<SRoute>? = null

    @Relationship("component")
    var component: SComponent? = null

    @Relationship("items")
    var items: List<SPageItem>? = null
}
