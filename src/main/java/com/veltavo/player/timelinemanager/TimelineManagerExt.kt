package com.veltavo.player.timelinemanager

import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.TimelineManager
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** Call form of [TimelineManager.seekEvents]: the seeks the timeline manager asks the player for. */
internal fun TimelineManager.getSeekEvents(): SharedFlow<SeekOutcome.ProgrammaticSeek> = seekEvents

/** Call form of [TimelineManager.timeline]: the current timeline, null until one is built. */
internal fun TimelineManager.getTimeline(): StateFlow<TimelineGroup?> = timeline

/**
 * The seek the timeline manager mediates: from the current playhead to the requested target.
 */
internal fun UMASeekRequest(
    currentPlayheadPosition: com.ralranex.beam.player.timelinemanager.common.core.StreamTime,
    targetPosition: com.ralranex.beam.player.timelinemanager.common.core.StreamTime
) = com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekRequest(
    seekStartPositionMs = currentPlayheadPosition,
    seekDestinationPositionMs = targetPosition
)

/**
 * Opens a channel that receives every item the source emits from now on; cancelling the channel
 * disposes the subscription (the channel form the timeline coordinators consume).
 */
internal fun <T : Any> io.reactivex.ObservableSource<T>.openSubscription(): kotlinx.coroutines.channels.ReceiveChannel<T> {
    val channel = kotlinx.coroutines.channels.Channel<T>(kotlinx.coroutines.channels.Channel.UNLIMITED)
    val disposable = io.reactivex.Observable.wrap(this).subscribe(
        { channel.trySend(it) },
        { channel.close(it) },
        { channel.close() }
    )
    channel.invokeOnClose { disposable.dispose() }
    return channel
}

/** Call form of [PlayerEvents.playbackStateEventsObservable]. */
internal fun com.veltavo.player.common.events.PlayerEvents.getPlaybackStateEventsObservable() =
    playbackStateEventsObservable
