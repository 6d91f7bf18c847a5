/*
 * Recovers from an error at video start by switching to the current playable's fallback stream, at
 * most once until a primary or null stream is set again. Playback state events record the current
 * playable and mark when a stream has loaded. evaluateRecovery2 claims an error only if a fallback
 * stream exists, no stream has loaded yet and no fallback was requested. retryPlayback then either
 * starts the timeline manager or reloads the fallback manifest. When the fallback stream later
 * loads, a handled error event carrying the stored failure is published as the recovery report.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvent.ErrorEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlayerEvent.StreamLoadedEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.errors.recovery.ErrorRecovery
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoveryOutcome
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.timelinemanager.TimelineManagerController
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.qualifier.TypeQualifier
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

internal class VideoStartFallbackUseCase(
  private val playerStateManager: PlayerStateTracker,
  errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
  eventConsumer: PlayerEvents,
) : ErrorRecovery {
  private var currentPlayable: Playable? = null
  private var lastFailure: Throwable? = null
  private var lastErrorState: PlayerEvent.ErrorEvent? = null
  private var fallbackRequested: Boolean = false
  private var streamEnded: Boolean = false
  private var currentStream: StreamInfo? = null

  // The player session scope is looked up right away; the instances are resolved lazily.
  private val player: ExoPlayerWrapper by run {
    val qualifier = TypeQualifier(ExoPlayerWrapper::class)
    val parameters = emptyParametersHolder()
    // The run block executes during construction, so a missing "playerSession" scope makes
    // construction fail with PlayerAlreadyDestroyedException.
    val scope = PlayerDi.requireKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
    lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      // The player is resolved on first access, which only happens on the reload path of
      // retryPlayback.
      scope.get<ExoPlayerWrapper>(ExoPlayerWrapper::class, qualifier) { parameters }
    }
  }
  private val timelineManager: TimelineManagerController by run {
    val parameters = emptyParametersHolder()
    val scope = PlayerDi.requireKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
    lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      scope.get<TimelineManagerController>(TimelineManagerController::class, null) { parameters }
    }
  }

  private val disposables = CompositeDisposable()

  init {
    // Registration and subscription both happen at construction; the subscription lasts until
    // release clears disposables.
    errorRecoveryUseCaseRegistrar.registerRecovery(this)
    eventConsumer.playbackStateEventsObservable
      .subscribe(::onPlaybackStateEvent)
      .addTo(disposables)
  }

  private fun onPlaybackStateEvent(event: PlayerEvent) {
    when (event) {
      // Keep the current playable so its fallback stream can be looked up.
      is PlaybackInfoResolutionEndEvent -> {
        currentPlayable = event.playable
      }
      is StreamLoadedEvent -> {
        // Any loaded stream, primary or fallback, sets this flag, which stops evaluateRecovery2
        // from claiming later errors until initWithNewStream clears it.
        streamEnded = true
        // A report is published only when a fallback was requested and the loaded stream is of
        // fallback type.
        if (fallbackRequested && event.streamInfo.type == StreamInfo.Type.FALLBACK) {
          publishVideoStartRecovered()
        }
      }
      else -> {}
    }
  }

  override fun initWithNewStream(streamInfo: StreamInfo?) {
    streamEnded = false
    currentStream = streamInfo

    // Reset fallbackRequested and the stored failure if streamInfo is null or a primary stream is
    // loaded; the fallback stream keeps them for its recovery event
    if (streamInfo == null || streamInfo.type == StreamInfo.Type.PRIMARY) {
      lastFailure = null
      lastErrorState = null
      fallbackRequested = false
    }
  }

  override fun evaluateRecovery2(cause: Throwable, errorState: ErrorEvent): RecoveryOutcome {
    // For example, a playable with a fallback stream and an error before any stream loads gives
    // true; a second error after retryPlayback gives false because fallbackRequested is set.
    val shouldRetry = currentPlayable?.getStreamInfo(StreamInfo.Type.FALLBACK) != null &&
      !streamEnded &&
      !fallbackRequested

    if (shouldRetry) {
      // The failure is stored only when the error is claimed, so the later recovery report refers
      // to the error that triggered the fallback.
      lastFailure = cause
      lastErrorState = errorState
    }

    return RecoveryOutcome(
      handled = shouldRetry
    )
  }

  override fun retryPlayback() {
    // Set before reloading so that the fallback stream's StreamLoadedEvent publishes the report
    // and no second fallback is attempted.
    fallbackRequested = true
    if (timelineManager.isEnabled()) {
      timelineManager.start()
    } else {
      player.reloadWithFallbackManifest()
    }
  }

  private fun publishVideoStartRecovered() {
    playerStateManager.onPlaybackState(
      ErrorEvent(
        errorCode = lastErrorState?.errorCode ?: 24000,
        exception = VideoStartRecoveryException(
          "Successful video start failure recovery.",
          lastFailure
        ),
        shouldBeReported = true,
        isHandled = true,
        streamInfo = currentStream,
        retryInfo = ErrorRetryInfo(retryType = ErrorRetryType.FALLBACK)
      )
    )
  }

  override fun release() {
    disposables.clear()
    // Resets stream and fallback tracking through initWithNewStream with its default argument.
    initWithNewStream()
  }
}
