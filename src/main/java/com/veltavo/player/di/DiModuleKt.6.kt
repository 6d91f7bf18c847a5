package com.veltavo.player.di

import androidx.media3.exoplayer.mediacodec.j0
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.PlayheadProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.usecases.CodecErrorRecovery
import com.veltavo.player.errors.recovery.usecases.GenericErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.MemoryRestrictionUseCase
import com.veltavo.player.errors.recovery.usecases.PrimaryRecoveryUseCase
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.events.timeline.PlayheadPollingController
import com.veltavo.player.events.timeline.PresentationMetadataDispatcher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.FilteringMediaCodecSelector
import com.veltavo.player.legacy.adtech.AdTechController
import com.veltavo.player.manifest.metadata.TimeExtractorFactory
import com.veltavo.player.manifest.timeline.TimelinePositionResolver
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.timeline.StreamPositionResolver
import com.veltavo.player.timeline.TimelineTracker
import com.veltavo.player.tracks.TrackSelectionCallback
import com.veltavo.player.tracks.TrackSelectionController
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleTracker
import com.veltavo.player.utils.session.SessionIdProvider
import com.veltavo.player.volume.MuteListener
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.parameter.parametersOf
import discovery.koin.core.qualifier.StringQualifier
import discovery.koin.core.qualifier.TypeQualifier
import discovery.koin.core.scope.Scope
import io.reactivex.Scheduler

// Qualifier of the scheduler that runs on the main thread.
@JvmField
val mainThreadQualifier = StringQualifier("main_thread")

/**
 * Builds the player from bindings in this scope; the parameters holder is not read, so every
 * dependency must already be bound or resolvable here.
 */
fun Scope.createPlayer(parametersHolder: ParametersHolder): DefaultPlayer {
    // Dependencies are resolved in this order before the player is built.
    val exoPlayer = get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class))
    val mediaItemResolver = get<MediaItemResolver>(TypeQualifier(MediaItemResolver::class))
    val lifecycleTracker = get<PlayerLifecycleTracker>()
    val trackSelectionCallback = get<TrackSelectionCallback>()
    val muteListener = get<MuteListener>()
    // Events, publisher and overlay provider are all resolved under the PlayerEventBus qualifier,
    // so the three views share whatever that binding supplies.
    val playerEvents = get<PlayerEvents>(TypeQualifier(PlayerEventBus::class))
    val eventPublisher = get<EventPublisher>(TypeQualifier(PlayerEventBus::class))
    val overlayEventsProvider = get<OverlayEventsProvider>(TypeQualifier(PlayerEventBus::class))
    val remotePlayer = get<RemotePlayer>()
    // The session scope is looked up by id rather than resolved from this scope; if it is already
    // closed, building a player fails with PlayerAlreadyDestroyedException instead of yielding a
    // player without a session id.
    val sessionScope = getKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
    val sessionIdProvider = sessionScope.get<SessionIdProvider>()
    val preferenceManager = get<PlayerUserPreferenceManager>()
    val streamPositionResolver = get<StreamPositionResolver>()
    // Optional: getOrNull returns null when no Function1 is bound, and that null is passed to the
    // player as is.
    val callback = getOrNull<Function1<*, *>>()
    val timelineTracker = get<TimelineTracker>()
    val adTechController = get<AdTechController>()
    return DefaultPlayer(
        exoPlayer,
        mediaItemResolver,
        eventPublisher,
        playerEvents,
        overlayEventsProvider,
        lifecycleTracker,
        trackSelectionCallback,
        muteListener,
        remotePlayer,
        sessionIdProvider,
        preferenceManager,
        streamPositionResolver,
        callback,
        timelineTracker,
        adTechController,
    )
}

/**
 * The main-thread scheduler qualifier must match the one used where the Scheduler is bound, or
 * resolution fails.
 */
fun Scope.createTimelineEventsUseCase(params: ParametersHolder): PlayheadPollingController {
    return PlayheadPollingController(
        get<PlayerEventBus>(TypeQualifier(PlayerEventBus::class)),
        get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class)),
        get<LifecycleObserversManager>(),
        get<PlayheadProvider>(),
        get<Scheduler>(mainThreadQualifier),
    )
}

fun Scope.createTimelineEventsHandler(params: ParametersHolder): PresentationMetadataDispatcher {
    return PresentationMetadataDispatcher(
        get<PlayerEventBus>(TypeQualifier(PlayerEventBus::class)),
        get<LifecycleObserversManager>(),
    )
}

/**
 * Has no dependencies; a new resolver is created on each call and the parameters are ignored.
 */
fun Scope.createManifestTimeline(params: ParametersHolder): TimelinePositionResolver {
    return TimelinePositionResolver()
}

/**
 * Wraps the DRM configuration as the single injection parameter, for definitions that read it by
 * position.
 */
fun StreamInfo.drmParameters(): ParametersHolder = parametersOf(drm)

/**
 * Reads events through the PlayerEvents binding of the event bus, the same qualifier the player
 * uses.
 */
fun Scope.createTimelineObserver(params: ParametersHolder): TimelineTracker {
    return TimelineTracker(
            get<PlayerEvents>(TypeQualifier(PlayerEventBus::class))
    )
}

/**
 * Codec recovery also needs track selection and a codec selector, unlike the generic and primary
 * recovery use cases.
 */
fun Scope.createPlaybackRecoveryUseCase(params: ParametersHolder): CodecErrorRecovery {
    return CodecErrorRecovery(
            get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class)),
            get<TrackSelectionController>(),
            playerEvents = get<PlayerEvents>(TypeQualifier(PlayerEventBus::class)),
            playerStateTracker = get<PlayerStateTracker>(),
            errorRecoveryUseCaseRegistrar = get<ErrorRecoveryUseCaseRegistrar>(),
            mediaCodecSelector = get<FilteringMediaCodecSelector>(TypeQualifier(j0::class))
    )
}

fun Scope.createRecoveryUseCase(params: ParametersHolder): GenericErrorRecoveryUseCase {
    return GenericErrorRecoveryUseCase(
            get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class)),
            playerEvents = get<PlayerEvents>(TypeQualifier(PlayerEventBus::class)),
            playerStateTracker = get<PlayerStateTracker>(),
            errorRecoveryUseCaseRegistrar = get<ErrorRecoveryUseCaseRegistrar>()
    )
}

/**
 * Same dependencies as the generic recovery use case plus the track selection controller.
 */
fun Scope.createRecoveryUseCaseWithTracks(params: ParametersHolder): MemoryRestrictionUseCase {
    return MemoryRestrictionUseCase(
            get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class)),
            playerEvents = get<PlayerEvents>(TypeQualifier(PlayerEventBus::class)),
            playerStateTracker = get<PlayerStateTracker>(),
            errorRecoveryUseCaseRegistrar = get<ErrorRecoveryUseCaseRegistrar>(),
            trackSelectionController = get<TrackSelectionController>()
    )
}

/**
 * Takes the same dependencies as the generic recovery use case; both register through the shared
 * ErrorRecoveryUseCaseRegistrar.
 */
fun Scope.createRecoveryHandler(params: ParametersHolder): PrimaryRecoveryUseCase {
    return PrimaryRecoveryUseCase(
            get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class)),
            playerEvents = get<PlayerEvents>(TypeQualifier(PlayerEventBus::class)),
            playerStateTracker = get<PlayerStateTracker>(),
            errorRecoveryUseCaseRegistrar = get<ErrorRecoveryUseCaseRegistrar>()
    )
}

/**
 * Has no dependencies; a new factory is created on each call.
 */
fun Scope.createMetadataHandler(params: ParametersHolder): TimeExtractorFactory {
    return TimeExtractorFactory()
}
