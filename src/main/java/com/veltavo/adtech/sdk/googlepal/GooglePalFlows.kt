/*
 * Turns player lifecycle events and overlay UI events into two shared coroutine flows for PAL
 * measurement. Each playback's metadata passes through transformWithMetadata: the code waits for
 * PAL resolution, emits a stream start, suspends until track resolution finishes, then emits a
 * stream end and, if the player exited, a player-exited event. Overlay events are moved to the
 * computation scheduler, narrowed to ad UI actions and cut off at the player lifecycle signal.
 * Both flows start eagerly in pluginScope with no replay, so a collector only sees events emitted
 * after it subscribes.
 */
package com.veltavo.adtech.sdk.googlepal

import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.core.models.Capability2 as Capability
import com.veltavo.adtech.googlepal.measurement.services.PlaybackEvent
import com.veltavo.adtech.googlepal.measurement.services.PlaybackEventSource
import com.veltavo.adtech.sdk.playerservices.PlaybackEndState
import com.veltavo.adtech.sdk.playerservices.ResolutionState
import com.veltavo.adtech.sdk.playerservices.lifecycleOnce
import com.veltavo.adtech.sdk.playerservices.supports
import com.veltavo.adtech.sdk.playerservices.transformWithMetadata
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.ralranex.adtech.ad.ui.event.AdActionEvent
import com.ralranex.adtech.ad.ui.event.AdUiEventAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.rx2.asFlow

class GooglePalFlows(
  playerEvents: PlayerEvents,
  overlayEvents: OverlayEventsProvider,
  pluginScope: CoroutineScope,
  schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault(),
) : PlaybackEventSource {

  private val playerEvents: SharedFlow<PlaybackEvent> = playerEvents
    .transformWithMetadata(schedulerProvider.computation2()) { _, palResolution, tracksResolution, _ ->
      when (val palResolutionState = palResolution.await()) {
        is ResolutionState.ResolutionSuccess -> {
          val streamPayload = palResolutionState.stream
          val isStreamEligible = !streamPayload.supports(Capability.GOOGLE_PAL)

          emit(PlaybackEvent.StreamStarted(isStreamEligible))
          // StreamEnded cannot be emitted until track resolution completes, so start and end
          // always arrive in that order for a successful resolution.
          val tracksResolutionCompletion = tracksResolution.await()
          emit(PlaybackEvent.StreamEnded(isStreamEligible))
          // PlayerExited follows StreamEnded only when playback ended by exiting; other end states
          // stop after StreamEnded.
          if (tracksResolutionCompletion is PlaybackEndState.Exited) {
            emit(PlaybackEvent.PlayerExited)
          }
        }
        else -> {}
      }
    }
    .shareIn(pluginScope, SharingStarted.Eagerly)

  /**
   * takeUntil completes this stream on the first lifecycle signal, so no ad clicks are shared
   * after it fires.
   */
  private val adClicks: SharedFlow<AdActionEvent> = overlayEvents.overlayEventsObservable
    .observeOn(schedulerProvider.computation2())
    .ofType(AdActionEvent::class.java)
    .filter(::isAdEvent)
    .takeUntil(playerEvents.lifecycleOnce())
    .asFlow()
    // When the consumer falls behind, newly arriving events are dropped
    // instead of being buffered without bound.
    .buffer(onBufferOverflow = BufferOverflow.DROP_LATEST)
    .shareIn(pluginScope, SharingStarted.Eagerly)

  override fun playerEvents(): SharedFlow<PlaybackEvent> = playerEvents

  override fun adClicks(): SharedFlow<AdActionEvent> = adClicks

  companion object {
    /**
     * Keeps only action events whose action is an AdUiEventAction.
     */
    private fun isAdEvent(event: AdActionEvent): Boolean = event.action is AdUiEventAction
  }
}
