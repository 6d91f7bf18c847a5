package com.veltavo.tve.extensions

import com.veltavo.luna.data.models.CaptionType
import com.veltavo.player.tracks.Track

/**
 * Maps the SUBTITLE TextRole to SUBTITLES caption type, anything else is mapped to CLOSED_CAPTIONS
 */
fun Track.TextTrack.toCaptionType() =
    if (role == Track.TextRole.SUBTITLE) {
        CaptionType.SUBTITLES
    } else {
        CaptionType.CLOSED_CAPTIONS
    }
