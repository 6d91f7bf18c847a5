/*
 * Marks nodes where leaf lookups stop and reports their loaded state.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

sealed interface LeafMarker : TimelineNode {
    val isLoaded: Boolean
}
