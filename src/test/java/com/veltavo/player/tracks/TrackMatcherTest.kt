/*
 * Checks TrackMatcher's caption choice for a LanguageTrackSelection. With no earlier track, the
 * choice follows the preferred languages and the accessibility flag. Once applyTrack has recorded
 * a caption track, a later selection keeps that track's language and role, even when a different
 * language is preferred.
 */
package com.veltavo.player.tracks

import com.veltavo.player.tracks.TrackMatchingStrategy.TrackSelection2.LanguageTrackSelection
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Track selection: which caption track the player picks for a new track list.
 */
class TrackMatcherTest {
    private val enSubtitles = Track.TextTrack("en", "English", Track.TextRole.SUBTITLE)
    private val enCaptions = Track.TextTrack("en", "English CC", Track.TextRole.CLOSED_CAPTION)
    private val frSubtitles = Track.TextTrack("fr", "Français", Track.TextRole.SUBTITLE)
    private val frCaptions = Track.TextTrack("fr", "Français CC", Track.TextRole.CLOSED_CAPTION)

    @Test
    fun picksPreferredLanguageWithAccessibilityPreference() {
        val selected = TrackMatcher().select(
            LanguageTrackSelection(
                type = Track.TrackType.CAPTION,
                availableTracks = listOf(enSubtitles, frSubtitles, frCaptions),
                preferredLanguages = listOf("fr"),
                preferAccessibilityTrack = true,
            )
        )

        // French is preferred and accessibility tracks are wanted, so of the two French tracks the
        // CLOSED_CAPTION one must win.
        assertEquals(frCaptions, selected)
    }

    @Test
    fun keepsLanguageAndKindOfTheTrackAppliedBefore() {
        val matcher = TrackMatcher()
        matcher.applyTrack(Track.TrackType.CAPTION, enCaptions)

        val selected = matcher.select(
            LanguageTrackSelection(
                type = Track.TrackType.CAPTION,
                availableTracks = listOf(frSubtitles, enSubtitles, enCaptions),
                preferredLanguages = listOf("fr"),
                preferAccessibilityTrack = false,
            )
        )

        // The earlier English closed-caption track outweighs the French preference. enSubtitles
        // has the same language but another role, so it is not chosen.
        assertEquals(enCaptions, selected)
    }
}
