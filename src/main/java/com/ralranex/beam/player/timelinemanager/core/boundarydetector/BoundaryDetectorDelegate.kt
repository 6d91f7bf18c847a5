/*
 * Forwards each of the three boundary callbacks unchanged to the publisher it holds. The publisher
 * is a mutable property, so later calls reach a replacement, while calls already running keep the
 * old target.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector

import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker

/**
 * Acts as a bridge between BoundaryTransitionPublisher and BoundaryTransitionHandler.
 */
class BoundaryDetectorDelegate(
    var boundaryTransitionPublisher: BoundaryTransitionPublisher
) : BoundaryTransitionHandler {

    override suspend fun onBoundaryEntered(leafMarker: LeafMarker) {
        boundaryTransitionPublisher.onBoundaryEntered(leafMarker)
    }

    override suspend fun onBoundaryExited(leafMarker: LeafMarker) {
        boundaryTransitionPublisher.onBoundaryExited(leafMarker)
    }

    override suspend fun onBoundaryTransition(from: LeafMarker?, to: LeafMarker, isUserSeek: Boolean) {
        boundaryTransitionPublisher.onBoundaryTransition(from, to, isUserSeek)
    }
}
