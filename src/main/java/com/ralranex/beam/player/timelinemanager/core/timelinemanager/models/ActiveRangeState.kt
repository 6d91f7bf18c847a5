package com.ralranex.beam.player.timelinemanager.core.timelinemanager.models

import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker
import kotlinx.coroutines.CompletableDeferred

/**
 * The leaf range the playhead is in, whether it was entered at its start, and a gate completed
 * with true when the boundary is entered and false when it is left.
 */
data class ActiveRangeState(
    val activeRange: LeafMarker,
    val isUserSeek: Boolean,
    val boundaryCompletion: CompletableDeferred<Boolean>,
) {
    /** The names the timeline manager and the player read the same state under. */
    val activeRangeAlias: LeafMarker get() = activeRange

    val playedFromRangeStart: Boolean get() = isUserSeek

    val requestComplete: CompletableDeferred<Boolean> get() = boundaryCompletion

    fun isPlayedFromRangeStart(): Boolean = isUserSeek
}
