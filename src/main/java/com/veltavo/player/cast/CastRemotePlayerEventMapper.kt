/*
 * Converts remote cast player events into the shared PlaybackEvent hierarchy. toPlaybackStateEvent
 * is the entry point: it switches on the concrete event type and either builds a common player
 * event directly or calls a helper extension. Each helper copies the event's fields into a
 * CastRemotePlayerEvent2, a PlaybackProgressEvent or a TimelineUpdatedEvent. No state is kept
 * between calls.
 */
package com.veltavo.player.cast

import com.veltavo.player.common.events.CastRemotePlayerEvent2
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.TimelineData

internal fun toCastPlaybackCompleted() = CastRemotePlayerEvent2.CastRemoteConnectEvent

/**
 * Device name and metadata pass through unchanged, and a null contentMetadata stays null.
 */
internal fun CastRemotePlayerEvent.CastRemotePlaybackSessionStart.toCastPlaybackSessionStart() =
    CastRemotePlayerEvent2.CastRemoteDeviceSelectedEvent(
        deviceName,
        contentMetadata
    )

internal fun CastRemotePlayerEvent.CastRemoteSessionStarted.toCastSessionStarted() =
    CastRemotePlayerEvent2.CastRemoteDeviceNameEvent(
        deviceName
    )

internal fun CastRemotePlayerEvent.CastRemoteSessionTerminated.toCastSessionTerminated() =
    CastRemotePlayerEvent2.CastRemoteLastPositionEvent(lastCastPositionMs)

/**
 * PlayheadData takes these arguments by position, so the order stream playhead, content playhead,
 * pdtData must match its parameters or the values get mixed up.
 */
internal fun CastRemotePlayerEvent.CastRemotePlaybackProgress.toPlaybackProgressEvent() =
    PlaybackProgressEvent(
        PlayheadData(
            streamPlayheadMs,
            contentPlayheadMs,
            pdtData
        )
    )

/**
 * Because this when is used as an expression over a sealed class, it must cover every subclass,
 * and the compiler rejects it once a new event type lacks a branch.
 */
fun CastRemotePlayerEvent.toPlaybackStateEvent(): PlaybackEvent =
    when (this) {
        is CastRemotePlayerEvent.CastRemotePlaybackProgress -> toPlaybackProgressEvent()
        is CastRemotePlayerEvent.CastRemoteBufferingEnd -> PlayerEvent.PlaybackStartedEvent()
        is CastRemotePlayerEvent.CastRemoteBufferingStart -> PlayerEvent.BufferingStartedEvent()
        is CastRemotePlayerEvent.CastRemotePlaybackSessionStart -> toCastPlaybackSessionStart()
        is CastRemotePlayerEvent.CastRemoteSessionTerminated -> toCastSessionTerminated()
        is CastRemotePlayerEvent.CastRemoteSessionStarted -> toCastSessionStarted()
        is CastRemotePlayerEvent.CastRemotePlaybackCompleted -> toCastPlaybackCompleted()
        is CastRemotePlayerEvent.CastRemotePlayerError -> CastRemotePlayerEvent2.CastRemoteSkipEvent
        is CastRemotePlayerEvent.CastRemotePlayerIdle -> CastRemotePlayerEvent2.CastRemotePauseEvent
        is CastRemotePlayerEvent.CastRemotePaused -> PlayerEvent.PlaybackResumedEvent()
        is CastRemotePlayerEvent.CastRemotePlaying -> PlayerEvent.PlaybackEndedEvent()
        is CastRemotePlayerEvent.CastRemotePlaybackDuration -> this.toTimeLineUpdate()
    }

/**
 * Passes 0L and the duration to Timeline, returns TimelineData.empty from getData and creates no
 * children. For a duration of 90000, both the Timeline's third argument and the event's second
 * argument are 90000.
 */
fun CastRemotePlayerEvent.CastRemotePlaybackDuration.toTimeLineUpdate(): TimelineUpdatedEvent =
    TimelineUpdatedEvent(
        Timeline(
            "",
            0L,
            duration,
            getData = {
                TimelineData.empty
            },
            createChildren = {}
        ),
        duration
    )
