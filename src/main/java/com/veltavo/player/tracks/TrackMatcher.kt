/*
 * Picks an audio or caption track from a list of candidates and remembers the last track applied
 * for each type. select routes language requests to resolveByPreference, which first keeps the
 * remembered track's language and caption kind. Track-object requests go to resolveByType, which
 * searches for the preferred track itself and then for its language. applyTrack must be called
 * first, or language requests skip the keep-current step.
 */
package com.veltavo.player.tracks

import com.veltavo.player.tracks.Track.AudioRole
import com.veltavo.player.tracks.Track.TrackType
import com.veltavo.player.tracks.TrackMatchingStrategy.TrackSelection2
import com.veltavo.player.tracks.TrackMatchingStrategy.TrackSelection2.LanguageTrackSelection
import com.veltavo.player.tracks.TrackMatchingStrategy.TrackSelection2.TrackObjectSelection

class TrackMatcher : TrackMatchingStrategy {

    /**
     * Set by applyTrack and read only by resolveByPreference.
     */
    private var captionTrack: Track.TextTrack? = null
    private var audioTrack: Track.AudioTrack? = null

    override fun select(matchingArguments: TrackSelection2): Track? =
        when (matchingArguments) {
            is LanguageTrackSelection -> resolveByPreference(matchingArguments)
            is TrackObjectSelection -> resolveByType(matchingArguments)
        }

    override fun applyTrack(type: TrackType, track: Track?) {
        when (type) {
            // A null track or one of the other subclass casts to null, which clears the remembered
            // track.
            TrackType.AUDIO -> audioTrack = track as? Track.AudioTrack
            TrackType.CAPTION -> captionTrack = track as? Track.TextTrack
        }
    }

    private fun resolveByPreference(matchingArgs: LanguageTrackSelection): Track? {
        val currentTrack = when (matchingArgs.type) {
            TrackType.AUDIO -> audioTrack
            TrackType.CAPTION -> captionTrack
        }

        // Matches only when a track is remembered. With current English CC and candidates [English
        // subtitles, English CC], English CC is returned.
        val trackWithSameLanguage = matchingArgs.availableTracks.firstOrNull {
            currentTrack != null &&
            it.language == currentTrack.language &&
            it.isClosedCaptions() == currentTrack.isClosedCaptions()
        }
        if (trackWithSameLanguage != null) {
            return trackWithSameLanguage
        }

        // The first preferred language found among the candidates wins: preferred [fr, de] with
        // candidates in [en, de] gives de. With no hit, the first candidate's language is used, so
        // an empty candidate list throws here.
        val language = matchingArgs.preferredLanguages.firstOrNull { pl ->
            matchingArgs.availableTracks.any { it.language == pl }
        }
            ?: matchingArgs.availableTracks.first().language

        // Current track was not available. Preserve a11y preference (CC vs subtitles)
        val a11yPreference = matchingArgs.preferAccessibilityTrack
        if (a11yPreference != null) {
            val trackWithA11y = matchingArgs.availableTracks.firstOrNull {
                it.language == language && it.isClosedCaptions() == a11yPreference
            }
            if (trackWithA11y != null) return trackWithA11y
        }
        // This always finds a track, because the language was taken from a candidate.
        return matchingArgs.availableTracks.first { it.language == language }
    }

    private fun resolveByType(matchingArgs: TrackObjectSelection): Track? =
        when (matchingArgs.type) {
            TrackType.AUDIO -> resolveDescriptiveAudio(matchingArgs)
            TrackType.CAPTION -> resolveWithDefault(matchingArgs)
        }

    /**
     * Returns the first candidate when there is no preferred track, when nothing matches, or when
     * a descriptive track's language search finds nothing.
     */
    private fun resolveDescriptiveAudio(matchingArgs: TrackObjectSelection) =
        matchingArgs.preferredTrack?.let { preferredTrack ->
            val trackWithSameStream = findMatchingTrack(preferredTrack, matchingArgs.availableTracks)
            when {
                trackWithSameStream != null -> trackWithSameStream
                preferredTrack.trackType() == AudioRole.DESCRIPTIVE_AUDIO -> {
                    findByLanguage(preferredTrack, matchingArgs.availableTracks)
                }
                else -> null
            }
        } ?: matchingArgs.availableTracks[0]

    /**
     * Falls back to forcedTextTrack, which may be null.
     */
    private fun resolveWithDefault(matchingArgs: TrackObjectSelection): Track?  {
        return matchingArgs.preferredTrack?.let { preferredTrack ->
            findMatchingTrack(preferredTrack, matchingArgs.availableTracks)
                ?: findByLanguage(preferredTrack, matchingArgs.availableTracks)
        }
            ?: matchingArgs.forcedTextTrack
    }

    /**
     * Calls matchesTrack with false before true, and each pass also requires an equal trackType().
     */
    private fun findMatchingTrack(preferredTrack: Track, tracks: List<Track>): Track? =
        tracks.find { it.matchesTrack(preferredTrack, false) && it.trackType() == preferredTrack.trackType() }
            ?: tracks.find { it.matchesTrack(preferredTrack, true) && it.trackType() == preferredTrack.trackType() }

    /**
     * Uses the same two-pass order, but on the language tag alone.
     */
    private fun findByLanguage(preferredTrack: Track, tracks: List<Track>): Track? =
        tracks.find { it.matchLanguageTag(preferredTrack.language, false) }
            ?: tracks.find { it.matchLanguageTag(preferredTrack.language, true) }
}
