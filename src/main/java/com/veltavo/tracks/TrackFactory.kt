/*
 * Builds Track values from cast track descriptions or ExoPlayer Formats, and maps Track.TrackType
 * to ExoPlayer track-type constants. For a Format, the sample MIME type decides audio versus text.
 * Accessibility comes from role flags and the accessibility channel. The title is a manifest label
 * or a localized language name, followed by a localized accessibility suffix. Any other track type
 * throws UnsupportedTrackTypeException.
 */
package com.veltavo.tracks

import android.content.Context
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.utils.log.DiscoLogger as AppLogger
import com.veltavo.videoplayer.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.util.MimeTypes
import java.util.Locale

class TrackFactory(
    private val context: Context,
) {
    /**
     * CastTrack.NONE gives null. Every non-audio type becomes a caption track, and only caption
     * titles get the accessibility suffix here.
     */
    fun toTrack(track: CastTrack, type: Track.TrackType) = when {
        track == CastTrack.NONE -> null
        type == Track.TrackType.AUDIO -> toAudioTrack(track, track.languageName)
        else -> {
            toCaptionTrack(
                track,
                if (track.hasAccessibilityFeatures) {
                    "${track.languageName} ${context.getString(R.string.caption_accessibility_label)}"
                } else {
                    track.languageName
                },
            )
        }
    }

    private fun toAudioTrack(track: CastTrack, languageName: String): Track.AudioTrack {
        return Track.AudioTrack(track.languageCode, languageName, track.hasAccessibilityFeatures)
    }

    private fun toCaptionTrack(track: CastTrack, languageName: String): Track.CaptionTrack {
        return Track.CaptionTrack(track.languageCode, languageName, track.hasAccessibilityFeatures)
    }

    fun toTrackFromFormat(track: Format, useManifestLabels: Boolean): Track {
        // A missing language becomes an empty code, which also has no display name.
        val language = track.language ?: ""
        return when (getTrackType(track)) {
            C.TRACK_TYPE_AUDIO -> {
                // Audio counts as accessible when it is flagged as describing the video or carries
                // an accessibility channel; text counts only through the channel.
                val accessibility = hasAccessibilityRole(track) || hasAccessibilityChannel(track)
                AppLogger.debug("Audio track hasAccessibilityChannel: $accessibility")
                Track.AudioTrack(
                    languageCode = language,
                    title = buildTrackLabel(track, useManifestLabels, accessibility),
                    hasAccessibilityFeatures = accessibility,
                )
            }
            C.TRACK_TYPE_TEXT -> {
                val accessibility = hasAccessibilityChannel(track)
                AppLogger.debug("Text track hasAccessibilityChannel: $accessibility")
                Track.CaptionTrack(
                    languageCode = language,
                    title = buildTrackLabel(track, useManifestLabels, accessibility),
                    hasAccessibilityFeatures = accessibility,
                )
            }
            else -> {
                throw UnsupportedTrackTypeException("Only audio and caption track types are supported")
            }
        }
    }

    private fun buildTrackLabel(
        track: Format,
        useManifestLabels: Boolean,
        hasAccessibilityFeatures: Boolean
    ): String {
        val trackLabel = resolveLabel(track.label, track.language, useManifestLabels)
        // The suffix gets a leading space only when it exists, e.g. "English" plus " " plus the
        // audio accessibility label.
        val accessibilityLabel = getAccessibilityLabel(track, hasAccessibilityFeatures)?.let { " $it" } ?: ""
        return "$trackLabel$accessibilityLabel"
    }

    private fun getDisplayLanguage(language: String?): String? {
        // An empty tag gives a locale with a blank name, and an unrecognized code whose name
        // equals the tag also gives null. Otherwise the name is in the track's own language,
        // lowercased, then first-letter capitalized: "fr" gives "français", then "Français".
        val locale = Locale.forLanguageTag(language ?: "")
        val localeName =
            if (locale.getDisplayName().isNotBlank() && locale.getDisplayName() != language) {
                locale.getDisplayName(locale)
                    .lowercase(Locale.ROOT)
                    .capitalize()
            } else {
                null
            }
        return localeName
    }

    /**
     * With manifest labels the label wins over the language name; otherwise the order is reversed.
     * The result is empty when neither exists.
     */
    private fun resolveLabel(label: String?, language: String?, useManifestLabels: Boolean): String {
        return if (useManifestLabels) {
            label ?: getDisplayLanguage(language) ?: ""
        } else {
            getDisplayLanguage(language) ?: label ?: ""
        }
    }

    private fun getAccessibilityLabel(
        track: Format,
        hasAccessibilityFeatures: Boolean
    ): String? {
        return when {
            !hasAccessibilityFeatures -> null
            getTrackType(track) == C.TRACK_TYPE_AUDIO -> context.getString(R.string.audio_accessibility_label)
            getTrackType(track) == C.TRACK_TYPE_TEXT -> context.getString(R.string.caption_accessibility_label)
            else -> null
        }
    }

    private fun hasAccessibilityRole(track: Format): Boolean {
        // A mask test, so other role bits set alongside DESCRIBES_VIDEO do not affect the result.
        return (track.roleFlags and C.ROLE_FLAG_DESCRIBES_VIDEO) == C.ROLE_FLAG_DESCRIBES_VIDEO
    }

    private fun hasAccessibilityChannel(track: Format): Boolean {
        // NO_VALUE means the format has no known accessibility channel.
        return track.accessibilityChannel != Format.NO_VALUE
    }

    private fun getTrackType(track: Format) = MimeTypes.getTrackType(track.sampleMimeType)

    /**
     * ExoTrackController uses this to find the renderer for a type.
     */
    fun getRendererType(type: Track.TrackType) = when (type) {
        Track.TrackType.AUDIO -> C.TRACK_TYPE_AUDIO
        Track.TrackType.CAPTION -> C.TRACK_TYPE_TEXT
    }
}
