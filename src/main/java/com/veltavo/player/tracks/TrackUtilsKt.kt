package com.veltavo.player.tracks

import com.veltavo.player.cast.data.CastTrack

/**
 * True when both sides lack the multiview tag, since null equals null.
 */
internal fun Track.hasSameMultiviewTag(additionalProperties: Map<String, String>): Boolean {
    return this.additionalProperties["urn:wbd:supplemental-property:multiview:track-tag"] ==
        additionalProperties["urn:wbd:supplemental-property:multiview:track-tag"]
}

internal fun Track.castRole(): CastTrack.Role =
    when (this) {
        is Track.AudioTrack -> role.toCastRole()
        is Track.TextTrack -> role.toCastRole()
    }

internal fun Boolean.toAudioTrackType(): Track.AudioRole =
    if (this) {
        Track.AudioRole.DESCRIPTIVE_AUDIO
    } else {
        Track.AudioRole.ORIGINAL
    }

internal fun Boolean.toCaptionTrackType(): Track.TextRole =
    if (this) {
        Track.TextRole.CLOSED_CAPTION
    } else {
        Track.TextRole.SUBTITLE
    }

/**
 * Returns the role enum, so callers compare it against AudioRole or TextRole values directly.
 */
internal fun Track.trackType(): Enum<*> =
    when (this) {
        is Track.AudioTrack -> this.role
        is Track.TextTrack -> this.role
    }

internal fun Track.AudioRole.isDescriptiveAudio(): Boolean =
    this == Track.AudioRole.DESCRIPTIVE_AUDIO

internal fun Track.TextRole.isClosedCaptions(): Boolean =
    this == Track.TextRole.CLOSED_CAPTION

/**
 * For audio this reports descriptive audio, treating it as the audio counterpart of captions.
 */
internal fun Track.isClosedCaptions(): Boolean =
    when (this) {
        is Track.AudioTrack -> role.isDescriptiveAudio()
        is Track.TextTrack -> role.isClosedCaptions()
    }

/**
 * A null track counts as forced.
 */
internal fun Track?.isForcedTrack(): Boolean =
    this == null || trackType() == Track.TextRole.FORCED

/**
 * Compares only the part before the first separator, case-insensitively: "en-US" matches "en_GB"
 * and "EN". With no separator the whole tag is compared.
 */
internal fun Track.matchLanguageTagWitPrefix(
    language: String,
    vararg prefixSeparators: String,
): Boolean {
    val trackSplit = this.language.split(*prefixSeparators, limit = 2)
    val languageSplit = language.split(*prefixSeparators, limit = 2)
    return trackSplit[0].equals(languageSplit[0], ignoreCase = true)
}

internal fun Track.matchLanguageTag(
    language: String,
    matchSimpleLanguageTag: Boolean,
): Boolean {
    // Exact case-insensitive match is tried first; the prefix match is only a fallback when
    // matchSimpleLanguageTag is true.
    var match = this.language.equals(language, ignoreCase = true)

    if (!matchSimpleLanguageTag) return match

    if (!match) {
        match = this.matchLanguageTagWitPrefix(language, "-", "_")
    }

    return match
}

/**
 * Tracks without a label never match; a Regex query must match the whole label, a String query
 * must equal it ignoring case.
 */
internal fun Track.matchesQuery(query: Any): Boolean =
    this.label?.let { label ->
        when (query) {
            is Regex -> query.matches(label)
            is String -> label.equals(query, ignoreCase = true)
            else -> false
        }
    } ?: false

/**
 * Roles with no audio equivalent fall back to ORIGINAL.
 */
internal fun CastTrack.Role.toRoleType(): Track.AudioRole = when (this) {
    CastTrack.Role.DESCRIPTIVE_AUDIO -> Track.AudioRole.DESCRIPTIVE_AUDIO
    CastTrack.Role.PROGRAM -> Track.AudioRole.PROGRAM
    CastTrack.Role.ORIGINAL -> Track.AudioRole.ORIGINAL
    CastTrack.Role.AMBIENT_SOUND -> Track.AudioRole.AMBIENT_SOUND
    else -> Track.AudioRole.ORIGINAL
}

internal fun Track.AudioRole.toCastRole(): CastTrack.Role = when (this) {
    Track.AudioRole.DESCRIPTIVE_AUDIO -> CastTrack.Role.DESCRIPTIVE_AUDIO
    Track.AudioRole.ORIGINAL -> CastTrack.Role.ORIGINAL
    Track.AudioRole.PROGRAM -> CastTrack.Role.PROGRAM
    Track.AudioRole.AMBIENT_SOUND -> CastTrack.Role.AMBIENT_SOUND
}

internal fun Track.TextRole.toCastRole(): CastTrack.Role = when (this) {
    Track.TextRole.FORCED -> CastTrack.Role.FORCED
    Track.TextRole.SUBTITLE -> CastTrack.Role.SUBTITLE
    Track.TextRole.CLOSED_CAPTION -> CastTrack.Role.CLOSED_CAPTION
    Track.TextRole.SUBTITLE_BURNED -> CastTrack.Role.SUBTITLE_BURNED
    Track.TextRole.SDH -> CastTrack.Role.SDH
}

internal fun CastTrack.Role.toTextRole(): Track.TextRole = when (this) {
    CastTrack.Role.FORCED -> Track.TextRole.FORCED
    CastTrack.Role.CLOSED_CAPTION -> Track.TextRole.CLOSED_CAPTION
    CastTrack.Role.SUBTITLE -> Track.TextRole.SUBTITLE
    CastTrack.Role.SUBTITLE_BURNED -> Track.TextRole.SUBTITLE_BURNED
    CastTrack.Role.SDH -> Track.TextRole.SDH
    // Any other role falls back to a subtitle
    else -> Track.TextRole.SUBTITLE
}

/**
 * Same language (exactly, or by the part before a separator when loose) and the same multiview
 * tag.
 */
internal fun Track.matchesTrack(other: Track, matchSimpleLanguageTag: Boolean): Boolean =
    matchLanguageTag(other.language, matchSimpleLanguageTag) && hasSameMultiviewTag(other.additionalProperties)

/**
 * The supplemental (DASH SupplementalProperty) key/values a stream period lists for this track,
 * e.g. the multiview track tag; they become the track's additionalProperties.
 */
internal fun com.veltavo.player.common.models.StreamInfo.Period.Track.toSupplementalProperties(): Map<String, String> =
    additionalProperties

/** The wire name of the audio role (the cast role's value). */
internal fun Track.AudioRole.value(): String = toCastRole().value

/** The wire name of the text role (the cast role's value). */
internal fun Track.TextRole.value(): String = toCastRole().value
