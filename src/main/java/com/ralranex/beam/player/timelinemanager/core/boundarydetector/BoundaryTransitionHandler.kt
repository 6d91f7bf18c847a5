/*
 * Declares the three suspend callbacks for boundary enter, exit and transition. The from parameter
 * is nullable for a transition that has no previous leaf.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector

import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker

interface BoundaryTransitionHandler {
    /**
     * Contract to enable delegation of events to specific [BoundaryTransitionHandler]
     */
    suspend fun onBoundaryTransition(from: LeafMarker?, to: LeafMarker, isUserSeek: Boolean)

    suspend fun onBoundaryEntered(leafMarker: LeafMarker)

    suspend fun onBoundaryExited(leafMarker: LeafMarker)
}
