package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type
import com.veltavo.sonicclient.rx.SonicException

/**
 * The Sonic `videoPlaybackV3` resource.
 */
@Type("videoPlaybackV3")
class SVideoPlaybackV3 {
    @Id
    var id: String? = null

    var streaming: List<SStreamInfo>? = null

    var userInfo: SPlaybackUserInfo? = null

    /** The SSAI (server-side ad insertion) description of the stream, as the server sends it. */
    var ssaiInfo: Any? = null

    /** How often, in milliseconds, playback progress is reported. */
    var reportProgressInterval: Long = 0

    /** The error of a failed request, set by the client rather than read from the response. */
    @Transient
    var exception: SonicException? = null

    var markers: SMarkers? = null

    var viewingHistory: SViewingHistory? = null

    /** Positions in the video, in milliseconds. */
    class SMarkers {
        var videoAboutToEnd: Long? = null

        var introStart: Long? = null

        var introEnd: Long? = null

        var recapStart: Long? = null

        var recapEnd: Long? = null

        var ads: List<Long>? = null
    }
}
