/*
 * Models an audio or caption track, with the type fixed by the subclass. Because the subclasses
 * are data classes, two tracks are equal when their class, language code, title and accessibility
 * flag match; type is not part of that comparison.
 */
package com.veltavo.tracks

sealed class Track(
    val type: TrackType,
) {
    abstract val hasAccessibilityFeatures: Boolean
    abstract val languageCode: String
    abstract val title: String

    data class AudioTrack(
        override val languageCode: String,
        override val title: String,
        override val hasAccessibilityFeatures: Boolean,
    ) : Track(TrackType.AUDIO)

    data class CaptionTrack(
        override val languageCode: String,
        override val title: String,
        override val hasAccessibilityFeatures: Boolean,
    ) : Track(TrackType.CAPTION)

    enum class TrackType {
        AUDIO,
        CAPTION,
    }
}
