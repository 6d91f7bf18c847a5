package com.veltavo.luna.data.models

/**
 * The kind of a text track, as the user's player preferences store it.
 */
enum class CaptionType(val type: String) {
    SUBTITLES("subtitles"),
    CLOSED_CAPTIONS("closedcaptions")
}
