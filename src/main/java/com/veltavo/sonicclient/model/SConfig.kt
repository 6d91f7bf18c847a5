/*
 * Maps a CMS config: its identity, its publishing fields and the config body, which callers must
 * parse themselves.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.veltavo.sonicclient.JsonStringDeserializer

/**
 * The Sonic `config` resource.
 */
@Type("config")
class SConfig {
    @Id
    var id: String? = null

    var alias: String? = null

    /** The config object as its JSON text. */
    @JsonDeserialize(using = JsonStringDeserializer::class)
    var config: String? = null

    var name: String? = null

    var published: String? = null

    /**
     * revision is null when the document does not send one.
     */
    var revision: Int? = null

    var state: String? = null
}
