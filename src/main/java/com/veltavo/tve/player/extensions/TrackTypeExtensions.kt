/*
 * Chooses a text track role from the user's caption setting: only the subtitles value gives
 * SUBTITLE, and any other value gives CLOSED_CAPTION.
 */
package com.veltavo.tve.player.extensions

import com.veltavo.luna.data.models.CaptionType
import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.player.tracks.Track

fun PlayerUserAttributes.toTrackType(): Track.TextRole =
    if (this.captionType == CaptionType.SUBTITLES.type) {
        Track.TextRole.SUBTITLE
    } else {
        Track.TextRole.CLOSED_CAPTION
    }
