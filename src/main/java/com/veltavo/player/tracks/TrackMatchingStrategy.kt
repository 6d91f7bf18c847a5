/*
 * Defines how a track is chosen and applied for a given track type. The request passed to select
 * is one of two sealed shapes. One selects by language preferences and the other by a concrete
 * track object. Both shapes carry the type and the candidate tracks.
 */
package com.veltavo.player.tracks

interface TrackMatchingStrategy {
    fun applyTrack(type: Track.TrackType, track: Track?)

    /**
     * May return null when no track results from the request.
     */
    fun select(selection: TrackSelection2): Track?

    sealed interface TrackSelection2 {
        val type: Track.TrackType
        val availableTracks: List<Track>

        data class LanguageTrackSelection(
            override val type: Track.TrackType,
            override val availableTracks: List<Track>,
            val preferredLanguages: List<String>,
            val preferAccessibilityTrack: Boolean?,
        ) : TrackSelection2 {
            // Prints as V1 rather than the class name.
            override fun toString(): String =
                "V1(type=$type, availableTracks=$availableTracks, preferredLanguages=$preferredLanguages, " +
                    "preferAccessibilityTrack=$preferAccessibilityTrack)"
        }

        data class TrackObjectSelection(
            override val type: Track.TrackType,
            override val availableTracks: List<Track>,
            val preferredTrack: Track? = null,
            val forcedTextTrack: Track.TextTrack? = null,
        ) : TrackSelection2 {
            /**
             * Prints as V2. Both optional fields default to null.
             */
            override fun toString(): String =
                "V2(type=$type, availableTracks=$availableTracks, preferredTrack=$preferredTrack, " +
                    "forcedTextTrack=$forcedTextTrack)"
        }
    }
}
