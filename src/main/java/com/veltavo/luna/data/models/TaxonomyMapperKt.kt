package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.STaxonomy

// Extension function to convert a list of STaxonomy to list of TaxonomyNode
fun List<STaxonomy>?.asTaxonomies(): List<TaxonomyNode> {
    // A null list gives an empty list, so callers never receive null.
    return this?.map { TaxonomyNode.mapper.map(it) } ?: emptyList()
}
