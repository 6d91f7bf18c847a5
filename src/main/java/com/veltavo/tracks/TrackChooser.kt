/*
 * Keeps a remembered track for each type, a list of preferred language codes and an optional
 * accessibility preference, and uses them to pick one track from a candidate list. selectBestTrack
 * first reuses a saved track when a candidate has the same language and accessibility flag.
 * Otherwise it takes the first preferred language present among the candidates, falling back to
 * the first candidate's language. Within that language it prefers a track matching the
 * accessibility preference when one is set. State changes only through the setters, so they must
 * run before selection.
 */
package com.veltavo.tracks

internal class TrackChooser : TrackSelector {
    private var audioTrack: Track? = null
    private var captionTrack: Track? = null
    private var preferredLanguages: List<String> = emptyList()
    /**
     * Null means no accessibility preference, so the language match alone decides.
     */
    private var accessibilityPreferred: Boolean? = null

    override fun setManifestLanguages(languages: List<String>) {
        preferredLanguages = languages
    }

    override fun saveTrackSelection(type: Track.TrackType, track: Track?) {
        when (type) {
            Track.TrackType.AUDIO -> audioTrack = track
            Track.TrackType.CAPTION -> captionTrack = track
        }
    }

    // A saved track of the same type wins; otherwise the first preferred language
    // found in the manifest (or the manifest's first language) is used.
    override fun selectBestTrack(manifestLanguages: List<Track>, type: Track.TrackType): Track {
        when (type) {
            Track.TrackType.AUDIO -> {
                audioTrack?.let { saved -> findMatchingByAccessibility(manifestLanguages, saved) }?.let { return it }
            }
            Track.TrackType.CAPTION -> {
                captionTrack?.let { saved -> findMatchingByAccessibility(manifestLanguages, saved) }?.let { return it }
            }
        }

        // Example: preferred ["fr","en"] with candidates in en and de picks "en". The candidate
        // list must be non-empty, because first() throws on an empty list.
        val languageCode =
            preferredLanguages.firstOrNull { preferred ->
                manifestLanguages.any { it.languageCode == preferred }
            }
                ?: manifestLanguages.first().languageCode

        val matchingAccessibility = accessibilityPreferred
        if (matchingAccessibility != null) {
            // && binds tighter than ||, so each branch needs the language and the flag of an audio
            // or caption track to match.
            val exactMatch = manifestLanguages.firstOrNull { track ->
                track.languageCode == languageCode &&
                    (track as? Track.AudioTrack)?.hasAccessibilityFeatures == matchingAccessibility ||
                    track.languageCode == languageCode &&
                    (track as? Track.CaptionTrack)?.hasAccessibilityFeatures == matchingAccessibility
            }
            if (exactMatch != null) return exactMatch
        }

        // Cannot fail for a non-empty list, since languageCode always comes from one of the
        // candidates.
        return manifestLanguages.first { it.languageCode == languageCode }
    }

    /**
     * Both fields must match, so a saved accessible English track does not match a plain English
     * one.
     */
    private fun findMatchingByAccessibility(manifestLanguages: List<Track>, saved: Track): Track? {
        return manifestLanguages.firstOrNull { track ->
            track.languageCode == saved.languageCode &&
                track.hasAccessibilityFeatures == saved.hasAccessibilityFeatures
        }
    }

    override fun setEnabledState(enabled: Boolean?) {
        this.accessibilityPreferred = enabled
    }

    internal fun getPreferredLanguages(): List<String> = preferredLanguages

    internal fun getAccessibilityPreferred(): Boolean? = accessibilityPreferred
}
