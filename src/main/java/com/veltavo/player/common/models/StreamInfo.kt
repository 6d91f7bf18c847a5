/*
 * Describes one playable stream as a serializable value: its URL, mode and representation, plus
 * optional DRM data, timed periods with their tracks, markers and session settings. Each period
 * carries default and selectable audio and text tracks. Every track keeps the raw type string it
 * was given and derives a typed enum from it, falling back to a default for unknown strings. A
 * nested enum marks a stream as primary or fallback.
 */
package com.veltavo.player.common.models

import kotlinx.serialization.Serializable

/**
 * Only the first three fields are required; every other field defaults to null, except type, which
 * defaults to PRIMARY.
 */
@Serializable
data class StreamInfo constructor(
    val url: String,
    val streamMode: StreamMode,
    val mediaRepresentationType: MediaRepresentationType,
    val drm: DrmInfo? = null,
    val cdn: String? = null,
    val provider: StreamProvider? = null,
    val periods: List<Period>? = null,
    val videoAboutToEndMs: Long? = null,
    val timelinePayload: String? = null,
    val playbackSessionConfig: PlaybackSessionConfig? = null,
    val videoMarkers: List<TimedVideoMarker>? = null,
    val type: Type = Type.PRIMARY,
    val entitledUntilDateUtcMs: Long? = null,
    val playlistId: String? = null
) {
    /**
     * As a data class, equals and hashCode compare keysetId by reference, because ByteArray uses
     * identity equality.
     */
    @Serializable
    data class DrmInfo constructor(
        val token: String? = null,
        val provider: DrmProvider? = null,
        val licenseServerUrl: String,
        val certificateUrl: String? = null,
        val isMultiSession: Boolean,
        val schema: DrmSchema,
        val keysetId: ByteArray? = null,
        val expirationReason: ExpirationReason? = null,
        val expirationDateUtcMs: Long? = null
    )

    /**
     * When absent, audioTracks becomes an empty list, but textTracks stays null, so callers must
     * handle both an empty list and null.
     */
    @Serializable
    data class Period constructor(
        val type: String,
        val defaultAudioTrack: Track.DefaultAudio?,
        val defaultTextTrack: Track.DefaultText?,
        val start: Long,
        val duration: Long,
        val audioTracks: List<Track.Audio> = emptyList(),
        val textTracks: List<Track.Text>? = null,
        val packagingProfile: String? = null,
        val encodingPlatform: String? = null,
        val id: String? = null
    ) {
        /**
         * All four track classes implement this sealed interface, so a when over Track can cover
         * every kind without an else branch.
         */
        sealed interface Track {
            val additionalProperties: Map<String, String>

            @Serializable
            data class Audio constructor(
                val rawType: String,
                val language: String,
                val displayName: String,
                val type: AudioType = AudioType.fromString(rawType),
                val forcedTextLanguage: String? = null,
                override val additionalProperties: Map<String, String> = emptyMap()
            ) : Track

            @Serializable
            data class Text constructor(
                val rawType: String,
                val language: String,
                val displayName: String,
                val format: String,
                val type: TextType = TextType.fromString(rawType),
                override val additionalProperties: Map<String, String> = emptyMap()
            ) : Track

            @Serializable
            data class DefaultAudio constructor(
                val rawType: String,
                val language: String,
                val type: AudioType = AudioType.fromString(rawType),
                override val additionalProperties: Map<String, String> = emptyMap()
            ) : Track

            @Serializable
            data class DefaultText constructor(
                val rawType: String,
                val language: String,
                val type: TextType = TextType.fromString(rawType),
                override val additionalProperties: Map<String, String> = emptyMap()
            ) : Track

            enum class AudioType(val value: String) {
                PROGRAM("program"),
                DESCRIPTIVE("descriptive"),
                ORIGINAL("original");

                companion object {
                    /**
                     * Matching is exact and case-sensitive, so "Descriptive" or an unknown string
                     * such as "commentary" yields PROGRAM.
                     */
                    fun fromString(type: String): AudioType = AudioType.values()
                        .find { it.value == type } ?: PROGRAM
                }
            }

            enum class TextType(val value: String) {
                FORCED("forced"),
                SUBTITLES_BURNED("subtitles-burned"),
                SUBTITLES("subtitles"),
                SDH("sdh"),
                CLOSED_CAPTIONS("closedcaptions");

                companion object {
                    /**
                     * Any string not listed, such as "closed-captions", maps to SUBTITLES.
                     */
                    fun fromString(type: String): TextType = TextType.values()
                        .find { it.value == type } ?: SUBTITLES
                }
            }
        }
    }

    enum class Type {
        PRIMARY,
        FALLBACK;

        /**
         * Only string conversion uses these labels; kotlinx serialization still encodes the enum
         * by its name, PRIMARY or FALLBACK.
         */
        override fun toString(): String =
            when (this) {
                PRIMARY -> "primary_stream"
                FALLBACK -> "secondary_stream"
            }
    }
}
