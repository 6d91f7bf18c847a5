package com.veltavo.player.common.models

import java.io.Serializable

@Deprecated(
    message = "Use PlaybackPosition instead.",
    replaceWith = ReplaceWith(
        expression = "PlaybackPosition",
        imports = [
            "com.veltavo.player.common.models"
        ]
    )
)
/**
 * Implements java.io.Serializable so instances can be passed where Java serialization is needed.
 */
sealed class StartPosition : Serializable {
    /** Position in the asset in milliseconds for playback to start. */
    @Deprecated(
        message = "Use ContentPlaybackPosition instead.",
        replaceWith = ReplaceWith(
            expression = "PlaybackPosition.ContentPlaybackPosition",
            imports = [
                "com.veltavo.player.common.models"
            ]
        )
    )
    /**
     * The internal constructor means code outside this module cannot create Position values.
     */
    class Position internal constructor(val startPositionMs: Long) : StartPosition() {
        /**
         * Equal override of Position
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Position) return false
            // Equality depends only on the millisecond value, so two Positions at the same offset
            // are equal.
            return startPositionMs == other.startPositionMs
        }

        /**
         * Hash code of Position
         */
        override fun hashCode(): Int {
            return startPositionMs.hashCode()
        }

        /**
         * String representation of Position
         */
        override fun toString(): String {
            return "Position(startPositionMs=$startPositionMs)"
        }
    }

    /** Position in milliseconds for playback to start, relative to the main content.
     *  It cannot be set from outside and stays 0.
     */
    @Deprecated(
        message = "Use MainContentRelativePlaybackPosition instead.",
        replaceWith = ReplaceWith(
            expression = "PlaybackPosition.MainContentRelativePlaybackPosition",
            imports = [
                "com.veltavo.player.common.models"
            ]
        )
    )
    /**
     * A protected constructor on a final nested class allows no instances outside the class
     * itself.
     */
    class MainContentRelativePosition protected constructor() :
        StartPosition() {

        /**
         * The private setter is never called here, so the value remains 0.
         */
        var startPositionMs: Long = 0L
            private set

        /**
         * Equal override of MainContentRelativePosition
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MainContentRelativePosition) return false
            return startPositionMs == other.startPositionMs
        }

        override fun hashCode(): Int {
            return startPositionMs.hashCode()
        }

        /**
         * String representation of MainContentRelativePosition
         */
        override fun toString(): String {
            return "MainContentRelativePosition(startPositionMs=$startPositionMs)"
        }
    }

    /**
     * Get startPositionInMs. Returns 0L if the start position is null.
     */
    @Deprecated(
        message = "This is deprecated and will be removed in future.",
        replaceWith = ReplaceWith("getStartPositionInMsOrNull()")
    )
    /**
     * The nullable variant below returns a value for every subtype, so the 0L fallback is never
     * used.
     */
    val startPositionInMs: Long
        get() = startPositionInMsOrNull ?: 0L

    /**
     * Get the start position in milliseconds of either Position or MainContentRelativePosition.
     */
    val startPositionInMsOrNull: Long?
        get() = when (this) {
            is Position -> startPositionMs
            is MainContentRelativePosition -> startPositionMs
        }
}

/**
 * The sealed hierarchy makes this when exhaustive, so a new subtype fails to compile until it is
 * mapped here. Each subtype keeps its millisecond offset.
 */
fun StartPosition.toPlaybackPosition(): PlaybackPosition = when (this) {
    is StartPosition.Position -> PlaybackPosition.ContentPlaybackPosition(startPositionMs)
    is StartPosition.MainContentRelativePosition -> PlaybackPosition.MainContentRelativePlaybackPosition(startPositionMs)
}
