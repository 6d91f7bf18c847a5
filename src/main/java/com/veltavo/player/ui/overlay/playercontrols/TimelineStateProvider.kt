/*
 * Declares the LiveData streams a timeline binder reads: position, duration, buffered position,
 * labels, progress, visibility state and ad breaks. The default getters only re-expose those
 * streams under the layout's names, so an implementer supplies the nine abstract properties and
 * each alias returns the same LiveData object.
 */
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
    val adBreaks: LiveData<List<Pair<AdBreak, Long>>>
    val adBreakCount: LiveData<Int>
    val durationMs: LiveData<Long>
    val bufferedPositionMs: LiveData<Long>

    /** The layout's names for the states above. */
    val timebarState: LiveData<PlayerControlsVisibilityState> get() = timelineState
    val positionText: LiveData<String> get() = label
    val durationText: LiveData<String> get() = timeLabel
    val playedColorRes: LiveData<Int> get() = adBreakCount
    val unplayedColorRes: LiveData<Int> get() = progressPercent
    val keyTimeIncrementMs: LiveData<Long> get() = durationMs
    val adBreaksWithContentTimeStart: LiveData<List<Pair<AdBreak, Long>>> get() = adBreaks
}
