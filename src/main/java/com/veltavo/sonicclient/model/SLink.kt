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

    var alias: String? = null

    /** "Internal Link" (an in-app page, targetParams' path) or "External Link" (href). */
    var kind: String? = null

    var href: String? = null

    var targetParams: Map<String, Any>? = null

    /** What the link points to (a collection, show, video...), whatever its type. */
    @Relationship("linkedContent")
    var linkedContent: SLinkedContent? = null
}
