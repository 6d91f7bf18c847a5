/*
 * Holds a `video` resource: identity and episode numbering, duration, playback permission, the
 * user's viewing history, schedule times, and relationships to images, routes and its show.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `video` resource.
 */
@Type("video")
class SVideo {
    @Id
    var id: String? = null

    var name: String? = null

    var description: String? = null

    var alternateId: String? = null

    var videoType: String? = null

    var episodeNumber: Int? = null

    var seasonNumber: Int? = null

    var videoDuration: Long? = null

    /**
     * Nullable, so an absent permission stays distinct from false.
     */
    var playbackAllowed: Boolean? = null

    /**
     * A plain attribute rather than a relationship, so it is read from the video's own attributes.
     */
    var viewingHistory: SViewingHistory? = null

    /** Start and end of a listing's slot in its channel's schedule. */
    var scheduleStart: java.util.Date? = null

    var scheduleEnd: java.util.Date? = null

    @Relationship("images")
    var images: List<SImage>? = null

    @Relationship("routes")
    var routes: List<SRoute>? = null

    @Relationship("show")
    var show: SShow? = null
}
