package com.ralranex.player.sonic.pir.model.response

/**
 * Represents the detailed response returned for a video playback request.
 */
class DetailedPlaybackResponse : PlaybackResponse() {

    // Markers for video segments like intro and recap
    var markers: Markers? = null

    // User's viewing state, including playback status and date.
    var viewingState: ViewingState? = null
}
