/*
 * Maps a channel with its text fields, its playback flag and the image and route resources it
 * links to.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `channel` resource.
 */
@Type("channel")
class SChannel {
    @Id
    var id: String? = null

    var name: String? = null

    var description: String? = null

    var alternateId: String? = null

    var playbackAllowed: Boolean? = null

    /**
     * Filled from the document's relationships, not from its attributes.
     */
    @Relationship("images")
    var images: List<SImage>? = null

    @Relationship("routes")
    var routes: List<SRoute>? = null
}
