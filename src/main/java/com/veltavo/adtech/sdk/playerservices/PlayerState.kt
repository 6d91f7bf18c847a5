/*
 * Player status, either initializing or playing a range from a recorded starting playhead, flagged
 * when that was the range start.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.Range

sealed class PlayerState {
    data object Initializing : PlayerState()
    class Playing(
        val range: Range,
        val startAtPlayhead: PlayheadData,
        val startedAtRangeStart: Boolean,
    ) : PlayerState()
}
