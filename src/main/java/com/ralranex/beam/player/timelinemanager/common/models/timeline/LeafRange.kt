package com.ralranex.beam.player.timelinemanager.common.models.timeline

/**
 * A [TimelineRange] that corresponds to data, such as an ad segment.
 * A [LeafRange] can optionally be marked loaded when it is ready to
 * be displayed on the UI, e.g. ad segment metadata has been loaded.
 * If not it contains only the information needed to initiate the loading,
 * e.g the segment index.
 *
 * See [SegmentLeaf], [AnnotatedLeaf].
 */
sealed class LeafRange : TimelineRange(), LeafMarker {
    /**
     * Accepts any LeafMarker and also compares isLoaded, so the same range in a loaded state and
     * an unloaded state is not equal.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is LeafMarker -> false
            !super.equals(other) -> false
            else -> isLoaded == other.isLoaded
        }

    /**
     * Includes isLoaded so the hash matches equals.
     */
    override fun hashCode(): Int = super.hashCode() * 31 + isLoaded.hashCode()
}
