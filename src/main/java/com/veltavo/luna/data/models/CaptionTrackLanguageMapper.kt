package com.veltavo.luna.data.models

import com.veltavo.tracks.Track.CaptionTrack
import java.util.Locale

/**
 * The language a caption track is shown in: its language without the region ("en-US" -> "en").
 */
object CaptionTrackLanguageMapper {
    fun map(captionTrack: CaptionTrack): CaptionLanguage =
        CaptionLanguage(Locale.forLanguageTag(captionTrack.languageCode).language)

    data class CaptionLanguage(val languageCode: String)
}
