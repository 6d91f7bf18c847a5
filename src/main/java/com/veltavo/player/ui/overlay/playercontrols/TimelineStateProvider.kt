package com.veltavo.player.ui.overlay.playercontrols

import androidx.lifecycle.LiveData
import com.veltavo.player.common.models.timeline.AdBreak
import kotlin.Pair

/**
 * Represents the provider for the timeline state.
 */
interface TimelineStateProvider {
    val positionMs: LiveData<Long>
    val timeLabel: LiveData<String>
    val progressPercent: LiveData<Int>
    val label: LiveData<String>
    val timelineState: LiveData<PlayerControlsVisibilityState>
    /**
     * Each ad break is paired with a Long value.
     */
    val adBreaks: LiveData<List<Pair<AdBreak, Long>>>
    val adBreakCount: LiveData<Int>
    val durationMs: LiveData<Long>
    val bufferedPositionMs: LiveData<Long>
}
