/*
 * Holds a `product` resource with its alias, name and rich-text body, and its price plans through
 * a relationship.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `product` resource.
 */
@Type("product")
class SProduct {
    @Id
    var id: String? = null

    var alias: String? = null

    var name: String? = null

    var body: List<SBodyRichText>? = null

    @Relationship("pricePlans")
    var pricePlans: List<SPricePlan>? = null
}
