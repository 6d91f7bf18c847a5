/*
 * Mirrors BoundaryTransitionHandler callback for callback. BoundaryDetector implements it, and
 * BoundaryDetectorDelegate forwards handler calls to it.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector

import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker

interface BoundaryTransitionPublisher {
    /**
     * Contract to enable delegation of events to specific [BoundaryTransitionHandler]
     */
    suspend fun onBoundaryTransition(from: LeafMarker?, to: LeafMarker, isUserSeek: Boolean)

    suspend fun onBoundaryEntered(leafMarker: LeafMarker)

    suspend fun onBoundaryExited(leafMarker: LeafMarker)
}
