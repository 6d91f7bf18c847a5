/*
 * Bundles one playback's identifiers with flows of ad ranges, playback state and playhead
 * position, which trackers observe for the whole session.
 */
package com.veltavo.adtech.sdk.core.domain

import com.ralranex.adtech.common.Position as TimeConverter
import com.veltavo.adtech.sdk.core.domain.AdModel as ActiveRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal class PlaybackSession(
    val playbackId: String,
    val contentId: String,
    val live: Boolean,
    val activeRange: Flow<ActiveRange>,
    val playbackState: StateFlow<PlaybackState>,
    val playheadState: StateFlow<TimeConverter>,
) {
    /**
     * Reads the StateFlow's value at call time, giving a snapshot rather than a subscription.
     */
    val currentPlayhead: TimeConverter
        get() = playheadState.value

    val isLive: Boolean
        get() = live
}
