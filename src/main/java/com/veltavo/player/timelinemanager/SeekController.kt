/*
 * Mediates seeks between the player and the timeline manager. A seek request is handed to the
 * timeline manager on the background scope, and its decision becomes either a target stream
 * position or no seek. Seek events that the timeline manager emits on its own skip that mediation.
 * Every actual player seek is then launched on the UI scope through the player wrapper. Collection
 * of those emitted events starts as soon as the controller is constructed.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.log.PsdkLogger
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekDecision
import com.veltavo.player.timelinemanager.UMASeekRequest
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.TimelineManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class SeekController(
    private val timelineManager: TimelineManager,
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val uiCoroutineScope: CoroutineScope,
    private val backgroundCoroutineScope: CoroutineScope
) {
    init {
        // Runs for as long as the background scope lives; each emitted event is applied directly
        // and tagged with the APP initiator, without asking the timeline manager again.
        backgroundCoroutineScope.launch {
            timelineManager.getSeekEvents()
                .collect { event ->
                    PsdkLogger.debug("Programmatic Seek to Stream position: $event")
                    seekToStreamPosition(event.destinationMs, SeekInitiator.APP)
                }
        }
    }

    /** Mediates a player seek through the timeline manager (see [onSeekRequest]). */
    fun seek(seekRequest: SeekRequest) = onSeekRequest(seekRequest)

    fun onSeekRequest(seekRequest: SeekRequest) {
        PsdkLogger.debug("Received mediateSeek request: $seekRequest")
        // The call returns at once; mediation suspends off the caller's thread, and any seek
        // happens later.
        backgroundCoroutineScope.launch {
            val seekMediationResponse = timelineManager.seek(
                UMASeekRequest(
                    currentPlayheadPosition = StreamTime(seekRequest.currentPlayheadMs),
                    targetPosition = StreamTime(seekRequest.requestedPlayheadMs)
                )
            )
            PsdkLogger.debug("Received TimelineManager SeekMediationResponse: $seekMediationResponse")
            // Ignore yields null and no seek; the other three decisions all use their destination.
            // For example, a request for 30000 ms redirected to an ad break at 25000 ms seeks to
            // 25000 ms with the original initiator.
            val targetStreamTime = when (seekMediationResponse) {
                is SeekDecision.Allowed -> seekMediationResponse.destinationMs
                is SeekDecision.RedirectToContent -> seekMediationResponse.destinationMs
                is SeekDecision.Ignore -> null
                is SeekDecision.RedirectToAdBreak -> seekMediationResponse.destinationMs
            }
            PsdkLogger.debug("Seek to Stream position: $targetStreamTime")
            targetStreamTime?.let { seekToStreamPosition(it.timeMs, seekRequest.seekInitiator) }
        }
    }

    fun seekToStreamPosition(position: StreamTime, seekInitiator: SeekInitiator) =
        seekToStreamPosition(position.timeMs, seekInitiator)

    fun seekToStreamPosition(positionMs: Long, seekInitiator: SeekInitiator) {
        // Whichever scope calls this, the player seek itself always runs on the UI scope.
        uiCoroutineScope.launch {
            exoPlayerWrapper.seekToPlaybackPosition(
                playbackPosition = PlaybackPosition.StreamPlaybackPosition(positionMs),
                seekInitiator = seekInitiator
            )
        }
    }
}
