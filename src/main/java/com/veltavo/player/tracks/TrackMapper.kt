/*
 * Converts media3 Format objects into the player's audio and text Track models. The role is chosen
 * from the format's flags, and a display label is built from the format's label or the language's
 * own display name. Descriptive audio and closed captions get a type suffix from string resources.
 * Formats that are neither audio nor text raise UnsupportedTrackTypeException.
 */
package com.veltavo.player.tracks

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import com.veltavo.player.StringIds
import com.veltavo.player.exoplayer.findExtendedFormatMetadata
import java.util.Locale

class TrackMapper(val context: Context) {

    /**
     * The language code, or an empty string when it is absent, becomes the track's language.
     * Metadata properties default to an empty map.
     */
    fun toTrack(format: Format, isAccessibilitFeatureEnabled: Boolean): Track {
        val id = format.language.orEmpty()
        val additionalProperties = format.findExtendedFormatMetadata()?.additionalProperties ?: emptyMap()
        val manifestLanguage = format.findExtendedFormatMetadata()?.manifestLanguage

        val track =
            when (getTrackType(format)) {
                C.TRACK_TYPE_AUDIO -> {
                    val role = format.getAudioTrackType()

                    Track.AudioTrack(
                        language = id,
                        label = buildTrackLabel(format, isAccessibilitFeatureEnabled, role.isDescriptiveAudio()),
                        role = role,
                        additionalProperties = additionalProperties,
                        channelCount = format.channelCount,
                        manifestLanguage = manifestLanguage
                    )
                }
                C.TRACK_TYPE_TEXT -> {
                    val role = format.getCaptionTrackType()

                    Track.TextTrack(
                        language = id,
                        label = buildTrackLabel(format, isAccessibilitFeatureEnabled, role.isClosedCaptions()),
                        role = role,
                        additionalProperties = additionalProperties,
                        manifestLanguage = manifestLanguage
                    )
                }
                else -> throw UnsupportedTrackTypeException("Only audio and caption track types are supported")
            }

        return track
    }

    fun getTrackTypeLabel(
        format: Format,
        isAccessibilityFeatureEnabled: Boolean
    ): String? {
        if (!isAccessibilityFeatureEnabled) return null
        return when (getTrackType(format)) {
            C.TRACK_TYPE_AUDIO -> context.getString(StringIds.first)
            C.TRACK_TYPE_TEXT -> context.getString(StringIds.second)
            else -> null
        }
    }

    /**
     * The accessibility flag only decides whether label or language name takes precedence in
     * resolveLabel, while includeLabel alone decides the suffix. Example: label "Main",
     * accessibility on and a descriptive audio role gives "Main", a space, then the audio type
     * string.
     */
    fun buildTrackLabel(format: Format, isAccessibilitFeatureEnabled: Boolean, includeLabel: Boolean): String {
        return format.label.resolveLabel(language = format.language, isAccessibilitFeatureEnabled).let { qualifiedLabel ->
            val suffix = getTrackTypeLabel(format, includeLabel)?.let { " $it" }
            "$qualifiedLabel${suffix.orEmpty()}"
        }
    }

    /**
     * Returns null for a null, empty or unrecognised tag, because the display name is then blank
     * or equal to the tag itself, as with "xx". Otherwise the name is given in the language
     * itself, lowercased and then capitalised: "en-US" gives "English (united states)".
     */
    fun getLanguageDisplayName(language: String?): String? {
        val osDisplayLanguage = Locale.forLanguageTag(language.orEmpty())
        val l = osDisplayLanguage.displayName

        return when {
            l.isNullOrBlank() || osDisplayLanguage.displayName == language -> null // language can't be determined, so the caller falls back to the label
            else -> osDisplayLanguage.getDisplayName(osDisplayLanguage).lowercase().capitalize()
        }
    }

    /**
     * With prefix true, an existing label wins over the language name. With it false, the language
     * name wins and the label is only the fallback. Both branches end in an empty string.
     */
    fun String?.resolveLabel(
        language: String?,
        prefix: Boolean
    ) = if (prefix) {
        if (this != null) {
            this
        } else {
            getLanguageDisplayName(language = language) ?: ""
        }
    } else {
        getLanguageDisplayName(language = language) ?: this ?: ""
    }

    fun getTrackType(format: Format) = MimeTypes.getTrackType(format.sampleMimeType)
    fun toRendererType(type: Track.TrackType): Int = when (type) {
        Track.TrackType.AUDIO -> C.TRACK_TYPE_AUDIO
        Track.TrackType.CAPTION -> C.TRACK_TYPE_TEXT
    }
}
