/*
 * Maps the JSON:API `languageTag` resource type onto a class holding only its id.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `languageTag` resource.
 */
@Type("languageTag")
class SLanguageTag {
    @Id
    var id: String? = null
}
