package com.veltavo.player.tracks

import com.veltavo.player.cast.data.CastTrack

/**
 * An audio or text track the viewer can select, locally or on a cast receiver. The language tag
 * doubles as the track id.
 */
sealed class Track {
    abstract val language: String
    abstract val label: String?
    abstract val additionalProperties: Map<String, String>
    abstract val manifestLanguage: String?

    data class AudioTrack(
        override val language: String,
        override val label: String?,
        val role: AudioRole,
        override val additionalProperties: Map<String, String> = emptyMap(),
        val channelCount: Int? = null,
        override val manifestLanguage: String? = null,
        /** Id of the forced subtitle track that goes with this audio track, when the stream names one. */
        val forcedTrackId: String? = null
    ) : Track()

    data class TextTrack(
        override val language: String,
        override val label: String?,
        val role: TextRole,
        override val additionalProperties: Map<String, String> = emptyMap(),
        override val manifestLanguage: String? = null
    ) : Track()

    enum class TrackType {
        AUDIO,
        CAPTION
    }

    enum class AudioRole {
        ORIGINAL,
        DESCRIPTIVE_AUDIO,
        PROGRAM,
        AMBIENT_SOUND
    }

    enum class TextRole {
        SUBTITLE,
        CLOSED_CAPTION,
        FORCED,
        SDH,
        SUBTITLE_BURNED
    }

    companion object {
        /**
         * A cast receiver track as a track of the given type; the "no track" placeholder gives null.
         */
        fun fromCastTrack(castTrack: CastTrack, type: TrackType): Track? {
            if (castTrack == CastTrack.NONE) return null
            return when (type) {
                TrackType.AUDIO -> AudioTrack(
                    language = castTrack.languageCode,
                    label = castTrack.languageName,
                    role = castTrack.role.toRoleType(),
                    additionalProperties = castTrack.additionalProperties
                )
                TrackType.CAPTION -> TextTrack(
                    language = castTrack.languageCode,
                    label = castTrack.languageName,
                    role = castTrack.role.toTextRole(),
                    additionalProperties = castTrack.additionalProperties
                )
            }
        }
    }
}
