package com.veltavo.player.di

import android.content.Context
import android.view.LayoutInflater
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.capabilities.CapabilitiesProviderImpl
import com.veltavo.player.capabilities.CapabilityChecker
import com.veltavo.player.capabilities.CapabilityResolver
import com.veltavo.player.capabilities.CodecCapabilityReader
import com.veltavo.player.capabilities.CodecLabels
import com.veltavo.player.cast.CastErrorHandler
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.di.ScopeQualifiers
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.events.timeline.PlayheadPollingController
import com.veltavo.player.events.timeline.PresentationMetadataDispatcher
import com.veltavo.player.timeline.TimelineTracker
import com.veltavo.player.tracks.AudioFormatSupportTracker
import com.veltavo.player.tracks.TrackEventForwarder
import com.veltavo.player.tracks.TrackMapper
import com.veltavo.player.tracks.TrackSelectionCallback
import com.veltavo.player.tracks.TrackSelectionController
import com.veltavo.player.tracks.TrackSelectionController2
import com.veltavo.player.tracks.TrackSelector
import com.veltavo.player.tracks.TrackSelectorFactory
import com.veltavo.player.tracks.ViewportTrackSelector
import com.veltavo.player.tracks.audio.AudioTrackManager
import com.veltavo.player.tracks.image.ImageTrackManager
import com.veltavo.player.tracks.text.ForcedTextTrackHolder
import com.veltavo.player.tracks.text.TextTrackManager
import com.veltavo.player.utils.CaptionStyleProvider
import com.veltavo.player.utils.TimeBarScrubListener
import com.veltavo.player.utils.hdmi.HdmiAudioMonitor
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleCallbackHolder
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.StartupTimeTracker
import com.veltavo.player.volume.MuteController
import com.veltavo.player.volume.MuteListener
import discovery.koin.android.ext.koin.androidContext
import discovery.koin.core.module.Module
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.qualifier.named
import discovery.koin.core.scope.Scope
import discovery.koin.dsl.binds
import discovery.koin.dsl.module
import discovery.koin.dsl.onClose

val playerModule: Module = module {

    scope(ScopeQualifiers.playerScopeQualifier) {

        // Registered once and bound to both interfaces, so a lookup of either type returns this
        // same scoped instance and selection callbacks reach the forwarder that emits track
        // events.
        scoped<TrackEventForwarder> {
            createTrackManager(get())
        } binds arrayOf(TrackEventForwarder::class, TrackSelectionCallback::class)

        // One scoped instance serves as both MuteController and MuteListener, so mute state set
        // through one interface is seen through the other.
        scoped<MuteController> {
            createVolumeController(get())
        } binds arrayOf(MuteController::class, MuteListener::class)

        scoped<TrackSelector> {
            createDefaultTracks(get(), get())
        }

        scoped<ForcedTextTrackHolder> {
            // The close callback receives the instance Koin created for this scope; the non-null
            // assertion relies on Koin passing that instance when the scope closes.
            createTextTrackController(get(), get())
        } onClose { controller ->
            releaseTextTrackController(controller!!)
        }


        // Released through close() when the player scope closes, so the manager does not outlive
        // the player that uses it.
        scoped<AudioTrackManager> {
            createAudioTrackController(get(), get())
        } onClose { controller ->
            releaseAudioTrackController(controller!!)
        }

        // Released through onStop() rather than close() when the scope closes.
        scoped<TextTrackManager> {
            createTextTrackUseCase(get(), get())
        } onClose { controller ->
            releaseTextTrackUseCase(controller!!)
        }

        // Also stopped through onStop() when the player scope closes.
        scoped<ImageTrackManager> {
            createImageTrackManager(get(), get())
        } onClose { controller ->
            releaseImageTrackManager(controller!!)
        }

        scoped<PlayheadPollingController> {
            PlayheadPollingController(com.veltavo.player.player.MediaItemDataMapper(), get(), get(), get(), get())
        }

        scoped<PresentationMetadataDispatcher> {
            PresentationMetadataDispatcher(
                channelData = get(),
                channelParamsRepository = get(),
                liveEdgeRepository = get(),
                rcmApi = get(),
                eventsFactory = get(named(PLAYER_EVENTS_FACTORY)),
                applicationScope = get(named(APPLICATION_SCOPE)),
                streamChangeRequester = get(named(STREAM_CHANGE_REQUESTER))
            )
        }

        // The player is built once per player scope; every dependency is resolved from that scope,
        // so the track managers, mute controller and state tracker it holds are the same instances
        // other scoped definitions receive.
        scoped<DefaultPlayer> {
            val player = DefaultPlayer(
                context = androidContext(),
                capabilityProvider = get(),
                analyticsManager = get(),
                networkInitializer = get(),
                localCacheConfigurator = get(),
                eventPublisher = get(named<PlayerEventBus>()),
                eventSink = get(),
                applicationScope = get(named(APPLICATION_SCOPE)),
                dataSourceFactory = get(),
                cache = get(),
                trackSelectorFactory = get(),
                trackSelector = get(),
                forcedTextTrackHolder = get(),
                audioTrackManager = get(),
                textTrackManager = get(),
                imageTrackManager = get(),
                castInteractor = get(),
                accessibilityManager = get(),
                stateTracker = get(),
                muteController = get(),
                castErrorHandler = get(),
                renderer = get(),
                playbackInfoResolver = get(),
                multitaskingSettings = get(),
                callbackHolder = get(),
                lifecycleOwner = get(),
                relaunchPlayer = get(),
                errorBehaviorManager = get(),
                appContext = get(),
                accessibilityActionDispatcher = get()
            )
            player
        } binds arrayOf(Player2::class)

        scoped<TimelineTracker> {
            createTimelineObserver()
        }
    }
}

/**
 * Returns the config it is given unchanged; the scope and parameters are not read.
 */
fun Scope.provideConfig(config: PlayerConfig, params: ParametersHolder): PlayerConfig {
    return config
}

fun Scope.provideRemotePlayer(player: RemotePlayer, params: ParametersHolder): RemotePlayer {
    return player
}

fun Scope.provideCallback(callback: Function1<*, *>, params: ParametersHolder): Function1<*, *> {
    return callback
}

fun Scope.provideCache(
    cache: androidx.media3.datasource.cache.a,
    params: ParametersHolder
): androidx.media3.datasource.cache.a {
    return cache
}

fun Scope.provideAppLifecycle(
    lifecycle: PlayerLifecycleCallbackHolder,
    params: ParametersHolder
): PlayerLifecycleCallbackHolder {
    return lifecycle
}

fun Scope.providePlaybackInfoResolver(
    playbackInfoResolver: PlaybackInfoResolver,
    params: ParametersHolder
): PlaybackInfoResolver {
    return playbackInfoResolver
}

fun Scope.provideLifecycleOwner(
    lifecycleOwner: androidx.lifecycle.b0,
    params: ParametersHolder
): androidx.lifecycle.b0 {
    return lifecycleOwner
}

// The context is passed in as the first definition parameter.
fun Scope.provideLayoutInflater(params: ParametersHolder): LayoutInflater {
    val (context: Context) = params
    return LayoutInflater.from(context)
}

private fun Module.createVolumeController(context: Context): MuteController {
    return MuteController(context)
}

private fun Module.createTrackManager(context: Context): TrackEventForwarder {
    return TrackEventForwarder(context)
}

/**
 * The third constructor argument is always null here.
 */
private fun Module.createDefaultTracks(context: Context, selectionController: TrackSelectionController2): TrackSelector {
    return TrackSelector(context = context, trackController = selectionController, null)
}

fun Scope.createHdmiMonitor(params: ParametersHolder): HdmiAudioMonitor =
    HdmiAudioMonitor(get<Context>(), get<EventPublisher>(named<PlayerEventBus>()))

private fun Module.createTextTrackController(context: Context, providers: CaptionStyleProvider): ForcedTextTrackHolder {
    return ForcedTextTrackHolder(context = context, captionStyleProvider = providers)
}

private fun Module.releaseTextTrackController(controller: ForcedTextTrackHolder) {
    controller.close()
}

private fun Module.createAudioTrackController(context: Context, selectionController: TrackSelectionController2): AudioTrackManager {
    return AudioTrackManager(trackController = selectionController, context = context)
}

/**
 * Builds the same CapabilitiesProviderImpl as createCapabilitiesController, typed as the
 * implementation instead of the CapabilitiesProvider interface.
 */
fun Scope.createCapabilitiesProvider(params: ParametersHolder): CapabilitiesProviderImpl =
    CapabilitiesProviderImpl(androidContext(), get<CapabilityResolver>(), get<CapabilityChecker>())

private fun Module.releaseAudioTrackController(controller: AudioTrackManager) {
    controller.close()
}

private fun Module.createTextTrackUseCase(context: Context, selectionController: TrackSelectionController2): TextTrackManager {
    return TextTrackManager(trackController = selectionController, context = context)
}

private fun Module.releaseTextTrackUseCase(controller: TextTrackManager) {
    controller.onStop()
}

/**
 * The context argument is accepted for a uniform factory signature but is not passed to
 * ImageTrackManager.
 */
private fun Module.createImageTrackManager(context: Context, trackController: TrackSelectionController2): ImageTrackManager {
    return ImageTrackManager(trackController = trackController)
}

private fun Module.releaseImageTrackManager(controller: ImageTrackManager) {
    controller.onStop()
}

fun Scope.createCapabilitiesController(params: ParametersHolder): CapabilitiesProvider {
    return CapabilitiesProviderImpl(androidContext(), get<CapabilityResolver>(), get<CapabilityChecker>())
}

/**
 * Resolves the viewport selector, mapper, format tracker and lifecycle observer manager from the
 * current scope, so each must already be defined there.
 */
fun Scope.createTrackController(params: ParametersHolder): TrackSelectionController2 {
    return TrackSelectionController(
        get<ViewportTrackSelector>(),
        get<TrackMapper>(),
        get<AudioFormatSupportTracker>(),
        get<LifecycleObserversManager>()
    )
}

fun Scope.createTrackLoader(params: ParametersHolder): TrackMapper {
    return TrackMapper(get<Context>())
}

fun Scope.createTrackSource(params: ParametersHolder): ViewportTrackSelector {
    return TrackSelectorFactory.createTrackSelector(get<Context>())
}

/**
 * Despite its name, this returns an AudioFormatSupportTracker, which shares the scope's
 * LifecycleObserversManager with createTrackController.
 */
fun Scope.createTrackSelector(params: ParametersHolder): AudioFormatSupportTracker {
    return AudioFormatSupportTracker(get<Context>(), get<LifecycleObserversManager>())
}

fun Scope.createCapabilityFactory(params: ParametersHolder): CodecLabels = CodecLabels()

fun Scope.createCapabilityStore(params: ParametersHolder) = CodecCapabilityReader()

/**
 * CapabilityResolver and CapabilityChecker both take a CodecCapabilityReader; if the reader is
 * scoped or single, they share one instance.
 */
fun Scope.createCapabilityResolver(params: ParametersHolder) =
    CapabilityResolver(get<CodecLabels>(), get<CodecCapabilityReader>(), get<CapabilityChecker>())

fun Scope.createCapabilityChecker(params: ParametersHolder): CapabilityChecker {
    val store = get<CodecCapabilityReader>()
    return CapabilityChecker(androidContext(), store)
}

private fun Module.createTimelineObserver(): TimelineTracker {
    return TimelineTracker()
}

/**
 * Despite its name, this returns a CaptionStyleProvider, the dependency that
 * createTextTrackController receives.
 */
fun Scope.createConnectivityHelper(params: ParametersHolder): CaptionStyleProvider {
    return CaptionStyleProvider(get<Context>())
}

fun Scope.createTimeBarScrubListener(params: ParametersHolder): TimeBarScrubListener {
    return TimeBarScrubListener()
}

fun Scope.createCastErrorHandler(params: ParametersHolder): CastErrorHandler {
    return CastErrorHandler(get<CastInteractor>(), get<PlayerStateTracker>())
}

fun Scope.createStartupTimeTracker(params: ParametersHolder): PlayerLifecycleObserver {
    return StartupTimeTracker(get<PlayerEvents>(named<PlayerEventBus>()))
}
