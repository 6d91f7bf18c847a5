/*
 * Keeps only the id of an article resource; no attributes are mapped.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `article` resource.
 */
@Type("article")
class SArticle {
    @Id
    var id: String? = null
}
