/*
 * Turns an active range change into a Playing state, copying the range, the playhead and whether
 * playback began at range start.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.ActiveRangeChangeEvent

object TimelineSnapshotMapper : (ActiveRangeChangeEvent) -> PlayerState.Playing {
    override fun invoke(it: ActiveRangeChangeEvent): PlayerState.Playing =
        PlayerState.Playing(range = it.range, startAtPlayhead = it.playhead, startedAtRangeStart = it.atRangeStart)
}
