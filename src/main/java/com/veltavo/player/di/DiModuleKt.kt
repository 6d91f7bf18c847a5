/*
 * Wires the player's object graph into Koin modules: root-level singles and factories for shared
 * services, DRM and cast pieces, and a player scope (playerScopeQualifier) that holds one instance
 * per playback session of the ExoPlayer wrapper, the event router, the track managers, the
 * recovery use cases and the lifecycle observers. Inside that scope, one CastPlayerEventRouter
 * registered under the PlayerEventBus qualifier answers every event-type lookup. One
 * ExoPlayerEventHandler answers the tracks, analytics and observer lookups. Root-level factories
 * that need session objects look up the scope with ID "playerSession" and throw
 * PlayerAlreadyDestroyedException once it is gone. Caller-supplied instances enter through
 * createPlaybackModule.
 */
package com.veltavo.player.di

import android.content.Context
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import com.veltavo.exoplayer.ExoPlayerHolder
import com.veltavo.player.SafeZoneConfig
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.drm.DrmKeyStatusTracker
import com.veltavo.player.drm.DrmSessionManagerProvider2
import com.veltavo.player.drm.PlayerMediaDrmCallback
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.exoplayer.AnalyticsListenerRegistry
import com.veltavo.player.exoplayer.AnalyticsLoadErrorPolicy
import com.veltavo.player.exoplayer.BaseAnalyticsListener
import com.veltavo.player.exoplayer.ExoPlayerEventHandler
import com.veltavo.player.exoplayer.ExoPlayerRenderersFactory
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.SeekRequestRelay
import com.veltavo.player.mediasession.MediaSessionCallback
import com.veltavo.player.timeline.ContentTimeConverter
import com.veltavo.player.timeline.PlayerTimeConverter
import com.veltavo.player.timeline.StreamPositionResolver
import com.veltavo.player.timeline.TimelineTracker
import com.veltavo.player.timeline.TimelineManagerTimeConverter
import com.veltavo.player.timelinemanager.SeekFlagHolder
import com.veltavo.player.timelinemanager.CompositeTimeConverter
import com.veltavo.player.timelinemanager.TimelineManagerController
import com.veltavo.player.tracks.TrackSelectionController
import com.veltavo.player.utils.CaptionStyleProvider
import com.veltavo.player.utils.ContentMetadataHolder
import com.veltavo.player.utils.VideoRenditionChangeEventHelper
import com.veltavo.player.utils.playback.ExoPlaybackFocusListener
import com.veltavo.player.utils.playback.PlaybackFocusListener
import com.veltavo.player.events.state.PlayerStateTracker
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import io.reactivex.Observable
import okhttp3.OkHttpClient
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import com.veltavo.player.capabilities.CapabilityResolver
import com.veltavo.player.cast.CastErrorHandler
import com.veltavo.player.cast.CastEventObserver
import com.veltavo.player.cast.CastEventObserverImpl
import com.veltavo.player.cast.CastEventObserverStub
import com.veltavo.player.cast.CastManager
import com.veltavo.player.cast.CastManagerImpl
import com.veltavo.player.cast.CastManagerStub
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.PlayheadProvider
import com.veltavo.player.common.core.ContentMetadataResult
import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.drm.PlayerDrmSessionManager
import com.veltavo.player.exoplayer.PlayheadDataProvider
import com.veltavo.player.exoplayer.PlaybackPositionTracker
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.pref.DefaultPlayerUserPreferenceManager
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.pref.SessionUserPreferences
import com.veltavo.player.remoteconfig.FirebaseManager
import com.veltavo.player.remoteconfig.RemoteFeatureFlags
import com.veltavo.player.utils.StartupTimeTracker
import com.veltavo.player.utils.connectivity.ConnectivityProvider
import com.veltavo.player.utils.hdmi.HdmiAudioMonitor
import com.veltavo.player.utils.integration.test.TestLifecycleObserver
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleCallbackHolder
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.lifecycle.PlayerLifecycleTracker
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import java.util.Calendar
import android.view.LayoutInflater
import com.veltavo.player.DefaultPlayer
import com.veltavo.player.capabilities.CapabilitiesProviderImpl
import com.veltavo.player.capabilities.CapabilityChecker
import com.veltavo.player.capabilities.CodecCapabilityReader
import com.veltavo.player.capabilities.CodecLabels
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.di.playerScopeQualifier
import com.veltavo.player.events.timeline.PlayheadPollingController
import com.veltavo.player.events.timeline.PresentationMetadataDispatcher
import com.veltavo.player.tracks.AudioFormatSupportTracker
import com.veltavo.player.tracks.TrackEventForwarder
import com.veltavo.player.tracks.TrackMapper
import com.veltavo.player.tracks.TrackSelectionCallback
import com.veltavo.player.tracks.TrackSelectionController2
import com.veltavo.player.tracks.TrackMatchingStrategy
import com.veltavo.player.tracks.TrackSelectorFactory
import com.veltavo.player.tracks.ViewportTrackSelector
import com.veltavo.player.tracks.audio.AudioTrackManager
import com.veltavo.player.tracks.image.ImageTrackManager
import com.veltavo.player.tracks.text.ForcedTextTrackHolder
import com.veltavo.player.tracks.text.TextTrackManager
import com.veltavo.player.utils.TimeBarScrubListener
import com.veltavo.player.volume.MuteController
import com.veltavo.player.volume.MuteListener
import org.koin.dsl.binds
import org.koin.dsl.onClose
import android.os.Handler
import com.veltavo.player.tracks.TrackMatcher
import com.veltavo.player.utils.connectivity.NetworkChangeCallback
import android.content.SharedPreferences
import androidx.media3.exoplayer.source.MediaSource
import com.veltavo.player.automotive.AutomotiveVideoRestrictionProvider
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.usecases.BehindLiveWindowUseCase
import com.veltavo.player.errors.recovery.usecases.ExtendedRetryRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.RetryingRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoStartFallbackUseCase
import com.veltavo.player.exoplayer.PlayerTracksSource
import com.veltavo.player.exoplayer.ManifestEventSource
import com.veltavo.player.exoplayer.ObservableDashManifestParser
import com.veltavo.player.exoplayer.PlayerVolumeListener
import com.veltavo.player.mediasession.MediaSessionFactory
import com.veltavo.player.mediasession.metadata.MediaMetadataMapper
import com.veltavo.player.timeline.AdBreakTracker
import com.veltavo.player.utils.AudioFocusManager
import com.veltavo.player.utils.ResourceHelper
import com.veltavo.player.utils.VolumeObserver
import com.veltavo.player.utils.connectivity.ConnectivityManagerWrapper
import com.veltavo.player.utils.hdmi.mode.HdmiMode
import com.veltavo.player.utils.hdmi.mode.UhdHdmiMode
import com.veltavo.player.videoplayer.DownloadMediaSourceFactory
import org.koin.core.module.dsl.onClose
import org.koin.core.parameter.parametersOf
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.errors.recovery.usecases.CodecErrorRecovery
import com.veltavo.player.errors.recovery.usecases.GenericErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.MemoryRestrictionUseCase
import com.veltavo.player.errors.recovery.usecases.PrimaryRecoveryUseCase
import com.veltavo.player.exoplayer.FilteringMediaCodecSelector
import com.veltavo.player.legacy.adtech.AdTechController
import com.veltavo.player.manifest.metadata.TimeExtractorFactory
import com.veltavo.player.manifest.timeline.TimelinePositionResolver
import com.veltavo.player.utils.session.SessionIdProvider
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import com.veltavo.player.cast.state.CastState
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler
import com.veltavo.player.errors.recovery.usecases.AudioRouteChangeUseCase
import com.veltavo.player.errors.recovery.usecases.DecoderFallbackUseCase
import com.veltavo.player.errors.recovery.usecases.DelayedRetryRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DrmSecurityLevelRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.FallbackRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.OfflineRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.SdrRestrictionRecoveryUseCase
import com.veltavo.player.events.EventHandler
import com.veltavo.player.events.PlayerEventChannel
import com.veltavo.player.events.CastPlayerEventRouter
import com.veltavo.player.exoplayer.PlayerControl
import com.veltavo.player.instrumentation.FlowInstrumentation
import com.veltavo.player.manifest.metadata.TimedMetadataHandlerFactory
import com.veltavo.player.plugin.PluginManager
import com.veltavo.player.utils.TimestampProvider
import com.veltavo.player.utils.connectivity.MobileDataPolicy
import com.veltavo.player.videoplayer.CmcdConfigurationFactory
import org.koin.dsl.ScopeDSL
import com.veltavo.player.errors.recovery.ErrorRecoveryManager
import com.veltavo.player.errors.recovery.KoinErrorRecoveryHandler
import com.veltavo.player.instrumentation.InstrumentationFactory
import com.veltavo.player.playbackinfo.DefaultMediaItemResolver
import com.veltavo.player.utils.BufferConfig
import com.veltavo.player.utils.LegacyTimestampProvider
import com.veltavo.player.utils.connectivity.ConnectivityProviderHolder
import com.veltavo.player.utils.connectivity.DefaultConnectivityProvider
import com.veltavo.player.utils.connectivity.LegacyConnectivityProvider
import com.veltavo.player.utils.connectivity.PlayerMobileDataPolicy
import com.veltavo.player.utils.session.RxSessionIdProvider
import android.view.View
import android.view.ViewGroup
import com.veltavo.player.PlayerOptions
import com.veltavo.player.PlayerLayoutBinder

/**
 * Qualifier for the Rx Scheduler factory registered in declareModuleDefinitions;
 * createTimelineEventsUseCase asks for the scheduler with it, and an unqualified Scheduler lookup
 * does not reach that definition.
 */
val mainThreadQualifier: StringQualifier = StringQualifier("main_thread")

/**
 * Qualifier for the Int definition that returns Build.VERSION.SDK_INT; an Int requested without it
 * does not reach that definition.
 */
val androidSdkVersionQualifier: StringQualifier = StringQualifier("android_sdk_version")

/**
 * Lazy so that drmModule, a plain val initialized further down in this file, is read on first
 * access. If this ran eagerly, it would run before that property is set in the file's
 * top-to-bottom initialization and would include null.
 */
val coreModule: Module by lazy { module { includes(drmModule) } }

val drmModule: Module = module { declareDrmDefinitions(this) }

val castModule: Module = module { declareCastDefinitions(this) }

/**
 * Scoped per player scope. The PlayerEventBus lookup with its type qualifier returns the scope's
 * CastPlayerEventRouter, which declarePlayerScope also binds to PlayerEventBus.
 */
fun createVideoRenditionChangeHelper(scope: Scope, params: ParametersHolder): VideoRenditionChangeEventHelper {
    val eventsHub: PlayerEventBus = scope.get(PlayerEventBus::class, TypeQualifier(PlayerEventBus::class), null)
    return VideoRenditionChangeEventHelper(eventsHub)
}

fun createTimelineManager(scope: Scope, params: ParametersHolder): TimelineManagerController {
    // PlayerEvents and EventPublisher are both requested with the PlayerEventBus qualifier, so
    // they must resolve against definitions registered under that qualifier; dropping it would
    // look up an unqualified binding instead.
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null)
    val eventPublisher: EventPublisher = scope.get(EventPublisher::class, TypeQualifier(PlayerEventBus::class), null)
    val exoPlayerWrapper: ExoPlayerWrapper = scope.get(ExoPlayerWrapper::class, TypeQualifier(ExoPlayerWrapper::class), null)
    return TimelineManagerController(playerEvents, eventPublisher, exoPlayerWrapper)
}

fun createContentMetadataHolder(scope: Scope, params: ParametersHolder): ContentMetadataHolder {
    return ContentMetadataHolder()
}

fun createSeekFlagHolder(scope: Scope, params: ParametersHolder): SeekFlagHolder {
    return SeekFlagHolder()
}

/**
 * Wraps the scope's ExoPlayerEventHandler, found under its own type qualifier, in an
 * ExoPlaybackFocusListener. The result is scoped and reaches createPlaybackEngine as the
 * PlaybackFocusListener.
 */
fun createPlaybackController(scope: Scope, params: ParametersHolder): PlaybackFocusListener {
    val eventHandler: ExoPlayerEventHandler =
        scope.get(ExoPlayerEventHandler::class, TypeQualifier(ExoPlayerEventHandler::class), null)
    return ExoPlaybackFocusListener(eventHandler)
}

/**
 * Registered as a factory in the player scope, so each request gets a new
 * TimedMetadataHandlerFactory, while all of them share the scope's one event bus instance.
 */
fun createManifestMetadataHandler(scope: Scope, params: ParametersHolder): TimedMetadataHandlerFactory {
    val eventsHub: PlayerEventBus = scope.get(PlayerEventBus::class, TypeQualifier(PlayerEventBus::class), null)
    return TimedMetadataHandlerFactory(eventsHub)
}

/**
 * Receives the router as PlayerEvents; createTimelineConverter later combines this converter with
 * the timeline-manager converter and the seek flag holder.
 */
fun createContentTimeConverter(scope: Scope, params: ParametersHolder): ContentTimeConverter {
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null)
    return ContentTimeConverter(playerEvents)
}

/**
 * Scoped, so every lookup within one player scope gets this same registry, including the one in
 * createPlaybackEngine.
 */
fun createExoPlayerHelper(scope: Scope, params: ParametersHolder): AnalyticsListenerRegistry {
    return AnalyticsListenerRegistry()
}

/**
 * CastInteractor is registered as a Factory, but createCastInteractor returns
 * CastInteractor.instance, so whether callers share one instance depends on getInstance, not
 * on the Kind used here.
 */
fun declareCastDefinitions(module: Module) {
    module.factory<CastInteractor> { params -> createCastInteractor(this, params) }
}

/**
 * Builds a TimelineManagerTimeConverter on the router as PlayerEvents; it is scoped under that
 * type and read unqualified by createTimelineConverter.
 */
fun createTimelineTracker(scope: Scope, params: ParametersHolder): TimelineManagerTimeConverter {
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null)
    return TimelineManagerTimeConverter(playerEvents)
}

fun createExoPlayerHolder(scope: Scope, params: ParametersHolder): ExoPlayerHolder {
    return ExoPlayerHolder()
}

/**
 * Builds the scope's AdBreakTracker on the router as PlayerEvents; ImageTrackManager in DiModuleKt
 * resolves it unqualified.
 */
fun createTimelineAdapter(scope: Scope, params: ParametersHolder): AdBreakTracker {
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null)
    return AdBreakTracker(playerEvents)
}

/**
 * The selector is scoped under the MediaCodecSelector qualifier and bound to both selector types.
 * As a result, createPlayerFactory and the codec recovery use cases share this one instance per
 * scope.
 */
fun createExoPlayerSettings(scope: Scope, params: ParametersHolder): FilteringMediaCodecSelector {
    return FilteringMediaCodecSelector()
}

/**
 * Returns a CmcdConfigurationFactory built on the scope's PlayerEvents. It is also bound as
 * media3's CmcdConfiguration.Factory, which the MediaSource factory in DiModuleKt reads from the
 * "playerSession" scope.
 */
fun createVideoPlayer(scope: Scope, params: ParametersHolder): CmcdConfigurationFactory {
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null)
    return CmcdConfigurationFactory(playerEvents)
}

fun createCastInteractor(scope: Scope, params: ParametersHolder): CastInteractor {
    return CastInteractor.instance
}

/**
 * All three converter inputs are unqualified lookups, unlike the event types, which use the
 * PlayerEventBus qualifier.
 */
fun createTimelineConverter(scope: Scope, params: ParametersHolder): PlayerTimeConverter {
    // Scoped in the player scope; StreamPositionResolver later receives this composite as its
    // PlayerTimeConverter.
    return CompositeTimeConverter(
        scope.get(ContentTimeConverter::class, null, null),
        scope.get(TimelineManagerTimeConverter::class, null, null),
        scope.get(SeekFlagHolder::class, null, null)
    )
}

/**
 * Expects ContentMetadata at parameter position 0, which createExoPlayer supplies with
 * parametersOf(metadata). Because the definition is scoped, only the first request in a scope
 * builds the factory, so the metadata of that first request is the one the renderers keep.
 */
fun createPlayerFactory(scope: Scope, params: ParametersHolder): DefaultRenderersFactory {
    val contentMetadata: ContentMetadata = params.elementAt(0, ContentMetadata::class)
    val context: Context = scope.get(Context::class, null, null)
    val drmInterface: CapabilityResolver = scope.get(CapabilityResolver::class, null, null)
    val eventPublisher: EventPublisher = scope.get(EventPublisher::class, TypeQualifier(PlayerEventBus::class), null)
    val renderersFactory: DefaultRenderersFactory =
        ExoPlayerRenderersFactory(context, drmInterface, eventPublisher, contentMetadata)
    val selectorFactory: MediaCodecSelector =
        scope.get(MediaCodecSelector::class, TypeQualifier(MediaCodecSelector::class), null)
    // setMediaCodecSelector returns the same DefaultRenderersFactory, so the configured
    // ExoPlayerRenderersFactory itself is what gets stored in the scope and exposed as
    // RenderersFactory.
    return renderersFactory.setMediaCodecSelector(selectorFactory)
}

/**
 * Each registration below is a Factory in the root scope, so every get builds a new instance,
 * including a new OkHttpClient. Order of registration does not matter because resolution happens
 * lazily when a definition is requested.
 */
fun declareDrmDefinitions(module: Module) {
    // Gives a new OkHttpClient per request; createDrmSession asks for one each time a
    // PlayerMediaDrmCallback is built.
    module.factory<OkHttpClient> { params -> createOkHttpClient(this, params) }

    // Needs one String parameter, which createDrmSessionManager uses as the default license URL.
    module.factory<HttpMediaDrmCallback> { params -> createDrmSessionManager(this, params) }

    // Needs the DrmInfo and the HttpMediaDrmCallback as parameters 0 and 1, in that order, and a
    // live "playerSession" scope.
    module.factory<PlayerMediaDrmCallback> { params -> createDrmSession(this, params) }

    // Needs the DrmInfo as the first parameter; the MediaSource factory in DiModuleKt passes it
    // with parametersOf(info.drm).
    module.factory<DrmSessionManagerProvider2> { params -> createDrmLicenseHandler(this, params) }
}

/**
 * Combines the shared cast interactor with the scope's PlayerTimeConverter. The result is scoped
 * and reused by the wrapper, the media session callback, the image track manager and createPlayer.
 */
fun createCastSessionManager(scope: Scope, params: ParametersHolder): StreamPositionResolver {
    return StreamPositionResolver(
        scope.get(CastInteractor::class, null, null),
        scope.get(PlayerTimeConverter::class, null, null)
    )
}

fun createVideoPlayerStateTracker(scope: Scope, params: ParametersHolder): PlayerStateTracker {
    val playerEvents: EventPublisher = scope.get(EventPublisher::class, TypeQualifier(PlayerEventBus::class), null)
    return PlayerStateTracker(playerEvents)
}

fun createOkHttpClient(scope: Scope, params: ParametersHolder): OkHttpClient {
    return OkHttpClient()
}

fun createTimelineEventsTracker(scope: Scope, params: ParametersHolder): TimelineTracker {
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null)
    return TimelineTracker(playerEvents)
}

/**
 * BaseAnalyticsListener under the ExoPlayerEventHandler qualifier is a secondary binding of the
 * scope's ExoPlayerEventHandler, so the policy wraps that same handler.
 */
fun createExoPlayerAdapter(scope: Scope, params: ParametersHolder): AnalyticsLoadErrorPolicy {
    val baseAnalyticsListener: BaseAnalyticsListener =
        scope.get(BaseAnalyticsListener::class, TypeQualifier(ExoPlayerEventHandler::class), null)
    return AnalyticsLoadErrorPolicy(baseAnalyticsListener)
}

/**
 * The String parameter becomes the callback's default license URL. Passing false for
 * forceDefaultLicenseUrl means a license URL carried in the key request takes precedence, and this
 * one is used only when the request has none. Requests go through a fresh
 * DefaultHttpDataSource.Factory with user agent "exo".
 */
fun createDrmSessionManager(scope: Scope, params: ParametersHolder): HttpMediaDrmCallback {
    val videoStreamUrl: String = params.elementAt(0, String::class)
    return HttpMediaDrmCallback(videoStreamUrl, false, DefaultHttpDataSource.Factory().setUserAgent("exo"))
}

/**
 * Collects eleven collaborators from the current scope and passes them by position, so their order
 * must match ExoPlayerWrapper's constructor. The seek relay is the root single from
 * createPlayerHolder, so every player scope shares it; the cast interactor comes from castModule.
 */
fun createPlaybackEngine(scope: Scope, params: ParametersHolder): ExoPlayerWrapper {
    val drmMediaController: ExoPlayerEventHandler =
        scope.get(ExoPlayerEventHandler::class, TypeQualifier(ExoPlayerEventHandler::class), null)
    val videoSeekHandler: SeekRequestRelay = scope.get(SeekRequestRelay::class, null, null)
    val castInteractor: CastInteractor = scope.get(CastInteractor::class, null, null)
    val castSessionProvider: StreamPositionResolver = scope.get(StreamPositionResolver::class, null, null)
    val playbackFocusListener: PlaybackFocusListener = scope.get(PlaybackFocusListener::class, null, null)
    val mediaSessionCallback: MediaSessionCallback = scope.get(MediaSessionCallback::class, null, null)
    // PlayerEvents and EventPublisher both resolve to the scope's one CastPlayerEventRouter, which
    // is bound to both types under the PlayerEventBus qualifier.
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null)
    val eventPublisher: EventPublisher = scope.get(EventPublisher::class, TypeQualifier(PlayerEventBus::class), null)
    val playerHubHelper: AnalyticsListenerRegistry = scope.get(AnalyticsListenerRegistry::class, null, null)
    // CaptionStyleProvider is a factory in the player scope, so the wrapper gets a new instance of
    // its own.
    val captionStyleProvider: CaptionStyleProvider = scope.get(CaptionStyleProvider::class, null, null)
    // A null safe-zone stream becomes Observable.empty(). The wrapper therefore always receives a
    // non-null observable, which in that case completes without emitting.
    val safeZoneConfigObservable: Observable<SafeZoneConfig> =
        scope.get<PlayerConfig>(PlayerConfig::class, null, null).safeZoneConfigObservable ?: Observable.empty()

    return ExoPlayerWrapper(
        drmMediaController,
        videoSeekHandler,
        castInteractor,
        castSessionProvider,
        playbackFocusListener,
        mediaSessionCallback,
        playerEvents,
        eventPublisher,
        playerHubHelper,
        captionStyleProvider,
        safeZoneConfigObservable
    )
}

/**
 * Builds the scope's DrmKeyStatusTracker. PlayerTracksSource under the ExoPlayerEventHandler
 * qualifier is the event handler itself, reached through its secondary binding.
 */
fun createDrmLicenseLoader(scope: Scope, params: ParametersHolder): DrmKeyStatusTracker {
    val exoTrackManager: PlayerTracksSource =
        scope.get(PlayerTracksSource::class, TypeQualifier(ExoPlayerEventHandler::class), null)
    // TrackSelectionController2 is scoped and built by createTrackController, so this is the same
    // controller the audio and text track managers receive.
    val trackSelectionController: TrackSelectionController2 = scope.get(TrackSelectionController2::class, null, null)
    val eventPublisher: EventPublisher = scope.get(EventPublisher::class, TypeQualifier(PlayerEventBus::class), null)

    return DrmKeyStatusTracker(exoTrackManager, trackSelectionController, eventPublisher)
}

fun createDrmSession(scope: Scope, params: ParametersHolder): PlayerMediaDrmCallback {
    // Both parameters are read by position, and the call fails when either is absent: DrmInfo at
    // 0, HttpMediaDrmCallback at 1.
    val drmInfo: StreamInfo.DrmInfo = params.elementAt(0, StreamInfo.DrmInfo::class)
    val drmCallback: HttpMediaDrmCallback = params.elementAt(1, HttpMediaDrmCallback::class)
    // A new OkHttpClient from the root factory each time this callback is built.
    val okHttpClient: OkHttpClient = scope.get(OkHttpClient::class, null, null)
    // The event publisher lives in the player session scope, which must already exist
    val playerSession: Scope = scope.getKoin().getScopeOrNull("playerSession")
        ?: throw PlayerAlreadyDestroyedException()

    // Resolved from the session scope instead of the current one, so the publisher is the one
    // bound to the running session; the lookup uses the PlayerEventBus type qualifier like every
    // other EventPublisher request in this module.
    val eventPublisher: EventPublisher =
        playerSession.get(EventPublisher::class, TypeQualifier(PlayerEventBus::class), null)
    return PlayerMediaDrmCallback(drmInfo, drmCallback, eventPublisher, okHttpClient)
}

/**
 * Builds the scope's ObservableDashManifestParser from a Boolean at parameter 0, so the first
 * request in a scope must pass one. Later requests, such as the parameterless ones in DiModuleKt,
 * get the stored instance.
 */
fun createExoPlayerFeatureFlag(scope: Scope, params: ParametersHolder): ObservableDashManifestParser {
    val booleanValue: Boolean = params.elementAt(0, Boolean::class)
    return ObservableDashManifestParser(booleanValue)
}

/**
 * Definitions come from declareModuleDefinitions: the player scope through declarePlayerScope,
 * plus the root singles and factories.
 */
val playbackModule = module { declareModuleDefinitions(this) }

/**
 * Lazy for the same reason as coreModule. playerModule and DiModuleKt are set further down in this
 * file, so reading them eagerly here would include values that are not yet initialized.
 */
val sessionModule: Module by lazy { module { includes(playerModule, DiModuleKt) } }

/**
 * Scoped in the player scope; combines the caller-supplied PlayerConfig from createPlaybackModule
 * with the scope's SessionUserPreferences.
 */
fun createPreferenceStore(scope: Scope, it: ParametersHolder): PlayerUserPreferenceManager =
    DefaultPlayerUserPreferenceManager(
        playerConfig = scope.get<PlayerConfig>(),
        sessionUserPreferences = scope.get<SessionUserPreferences>()
    )

/**
 * Resolved through the root factory in drmModule. The key status tracker and the publisher come
 * from the "playerSession" scope, which is looked up twice, once per dependency; either lookup
 * throws PlayerAlreadyDestroyedException if that scope is closed. The capabilities resolver comes
 * from the current scope.
 */
fun createDrmLicenseHandler(
    scope: Scope,
    params: ParametersHolder
): DrmSessionManagerProvider2 {
    // Destructures the first parameter as a nullable DrmInfo, so a null passed by the caller
    // reaches PlayerDrmSessionManager as null, while an empty parameter list fails here.
    val (drmInfo: StreamInfo.DrmInfo?) = params
    // The key status tracker and the event publisher live in the player session scope.
    return PlayerDrmSessionManager(
        drmInfo = drmInfo,
        protectionsMonitor = (scope.getKoin().getScopeOrNull("playerSession")
            ?: throw PlayerAlreadyDestroyedException()).get<DrmKeyStatusTracker>(),
        eventPublisher = (scope.getKoin().getScopeOrNull("playerSession")
            ?: throw PlayerAlreadyDestroyedException()).get<EventPublisher>(named<PlayerEventBus>()),
        capabilitiesProvider = scope.get<CapabilityResolver>()
    )
}

/**
 * Scoped in the player scope. The tracker receives a Calendar set to its creation time, and its
 * handler, timeline data provider and observers manager all come from the same scope.
 */
fun createExoTimelineTracker(scope: Scope, it: ParametersHolder): PlaybackPositionTracker =
    PlaybackPositionTracker(
        exoPlayerEventHandler = scope.get(named<ExoPlayerEventHandler>()),
        playbackStateEvents = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        exoPlayerTimelineDataProvider = scope.get(),
        calendar = Calendar.getInstance(),
        lifecycleObserversManager = scope.get()
    )

fun createPrefsHelper(scope: Scope, it: ParametersHolder): SessionUserPreferences =
    SessionUserPreferences()

/**
 * Returns a PlayheadDataProvider that reads from the scope's wrapper and event handler;
 * createTimelineEventsUseCase consumes it as PlayheadProvider.
 */
fun createExoPlayerListener(scope: Scope, params: ParametersHolder): PlayheadProvider {
    // The wrapper is the session's own player (callers such as PlayheadEvent pass no parameters).
    val player: ExoPlayerWrapper = scope.get(named<ExoPlayerWrapper>())
    return PlayheadDataProvider(
        exoPlayerWrapper = player, exoPlayerEventHandler = scope.get(
            named<ExoPlayerEventHandler>(),
        )
    )
}

/**
 * Root single: one RemoteFeatureFlags for the whole Koin instance, built on the single
 * FirebaseManager and on one Gson from the Gson factory.
 */
fun createRemoteConfig(scope: Scope, it: ParametersHolder): RemoteFeatureFlags = RemoteFeatureFlags(
    firebaseManager = scope.get<FirebaseManager>(),
    gson = scope.get<Gson>()
)

/**
 * callbackHolder uses getOrNull because createPlaybackModule registers
 * PlayerLifecycleCallbackHolder only when one is supplied; without one, the tracker gets null.
 */
fun createLifecycleObserver(scope: Scope, it: ParametersHolder): PlayerLifecycleTracker = PlayerLifecycleTracker(
    lifecycleOwner = scope.get<LifecycleOwner>(),
    lifecycleObserversManager = scope.get<LifecycleObserversManager>(),
    publisher = scope.get<EventPublisher>(named<PlayerEventBus>()),
    callbackHolder = scope.getOrNull<PlayerLifecycleCallbackHolder>()
)

/**
 * Root single tied to the Android application registered with Koin; androidApplication() fails if
 * Koin was started without one.
 */
fun createRemoteConfigSource(scope: Scope, it: ParametersHolder): FirebaseManager = FirebaseManager(
    application = scope.androidApplication()
)

/**
 * Gathers eight lifecycle observers in the listed order, each fetched as PlayerLifecycleObserver
 * under a type qualifier that names its source definition. Six of them are secondary bindings of
 * scoped objects, so the manager gets those same instances. The TestLifecycleObserver entry is
 * scoped directly, and the StartupTimeTracker entry is a factory built fresh here.
 */
fun createLifecycleCoordinator(scope: Scope, it: ParametersHolder): LifecycleObserversManager = LifecycleObserversManager(
    pendingObservers = listOf(
        scope.get<PlayerLifecycleObserver>(named<StartupTimeTracker>()),
        scope.get<PlayerLifecycleObserver>(named<TestLifecycleObserver>()),
        scope.get<PlayerLifecycleObserver>(named<ExoPlayerWrapper>()),
        scope.get<PlayerLifecycleObserver>(named<CastErrorHandler>()),
        scope.get<PlayerLifecycleObserver>(named<ConnectivityProvider>()),
        scope.get<PlayerLifecycleObserver>(named<ExoPlayerEventHandler>()),
        scope.get<PlayerLifecycleObserver>(named<MediaItemResolver>()),
        scope.get<PlayerLifecycleObserver>(named<HdmiAudioMonitor>())
    ),
    eventConsumer = scope.get<PlayerEvents>(named<PlayerEventBus>())
)

/**
 * Factory: every request builds a new default Gson.
 */
fun createGson(scope: Scope, it: ParametersHolder): Gson =
    GsonBuilder().create()

/**
 * Registered under mainThreadQualifier; work scheduled on AndroidSchedulers.mainThread() runs on
 * the Android main looper.
 */
fun createAndroidScheduler(scope: Scope, it: ParametersHolder): Scheduler =
    AndroidSchedulers.mainThread()

// Television devices get a no-op cast implementation.
fun createCastManager(scope: Scope, it: ParametersHolder): CastManager =
    if (scope.get<Context>().isTelevision()) {
        // The stub takes only the event observer; on television, that observer is itself a
        // CastEventObserverStub (see createCastEventObserver).
        CastManagerStub(
            castEventObserver = scope.get<CastEventObserver>()
        )
    } else {
        // Non-television devices get the real manager, wired to the shared cast interactor and to
        // the scope's MediaItemResolver fetched under its own qualifier.
        CastManagerImpl(
            castInteractor = scope.get<CastInteractor>(),
            castEventObserver = scope.get<CastEventObserver>(),
            mediaItemResolver = scope.get<MediaItemResolver>(named<MediaItemResolver>())
        )
    }

/**
 * Uses the same isTelevision check as createCastManager, so on a given device the manager and the
 * observer follow the same branch.
 */
fun createCastEventObserver(scope: Scope, it: ParametersHolder): CastEventObserver =
    if (scope.get<Context>().isTelevision()) {
        CastEventObserverStub()
    } else {
        CastEventObserverImpl(scope.get<CastInteractor>())
    }

/**
 * Registered as a factory under androidSdkVersionQualifier, so the value is read on each lookup.
 */
fun getSdkVersion(scope: Scope, it: ParametersHolder): Int = Build.VERSION.SDK_INT

/**
 * Builds a module from caller-supplied instances. Lifecycle owner, config, resolver and remote
 * player are registered unconditionally. Cache, callback holder and content callback are
 * registered only when non-null, so the getOrNull lookups in the MediaSource factory,
 * createLifecycleObserver and createPlayer return null when these were omitted.
 */
fun createPlaybackModule(
    lifecycleOwner: LifecycleOwner,
    playerConfig: PlayerConfig?,
    playbackInfoResolver: PlaybackInfoResolver?,
    player: RemotePlayer?,
    cache: androidx.media3.datasource.cache.Cache?,
    callbackHolder: PlayerLifecycleCallbackHolder?,
    customContentCallback: ((ContentMetadata) -> Single<ContentMetadataResult>)?
): Module = module {
    single { lifecycleOwner }
    single { playerConfig }
    single { playbackInfoResolver }
    single { player }
    // Optional dependencies are only registered when they were supplied.
    cache?.let { single { cache } }
    callbackHolder?.let { single { callbackHolder } }
    customContentCallback?.let { single { customContentCallback } }

    // Each request builds a new CapabilitiesProviderImpl. This registration is unqualified, while
    // declareModuleDefinitions registers another one under the CapabilitiesProvider type
    // qualifier.
    factory<CapabilitiesProvider> { createCapabilitiesController(it) }
}

/**
 * Player-scope definitions built by the Scope extension builders below; sessionModule includes
 * this module together with DiModuleKt.
 */
val playerModule: Module = module {

    scope(playerScopeQualifier) {

        // One forwarder per scope, also bound as TrackSelectionCallback, so createPlayer's
        // TrackSelectionCallback lookup returns this forwarder.
        scoped<TrackEventForwarder> {
            createTrackManager()
        } binds arrayOf(TrackEventForwarder::class, TrackSelectionCallback::class)

        // Also bound as MuteListener, so createPlayer's MuteListener is this same controller.
        scoped<MuteController> {
            createVolumeController()
        } binds arrayOf(MuteController::class, MuteListener::class)

        // One TrackMatcher per scope, which the audio and text track managers request as
        // TrackMatchingStrategy.
        scoped<TrackMatchingStrategy> {
            createDefaultTracks()
        }

        // ForcedTextTrackHolder and the audio, text and image track managers are declared once,
        // in the session scope of DiModuleKt below.

        scoped<PlayheadPollingController> {
            createTimelineEventsUseCase(it)
        }

        scoped<PresentationMetadataDispatcher> {
            createTimelineEventsHandler(it)
        }

        // Also bound as Player2, so requests for either type in the scope get one DefaultPlayer.
        scoped<DefaultPlayer> {
            createPlayer(it)
        } binds arrayOf(Player2::class)

        // The scope's one TimelineTracker, read by the media session callback and by createPlayer.
        scoped<TimelineTracker> {
            createTimelineObserver(it)
        }
    }

}

/**
 * Returns the argument unchanged and ignores the parameters; the other provide functions below
 * follow the same pattern.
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
    cache: androidx.media3.datasource.cache.Cache,
    params: ParametersHolder
): androidx.media3.datasource.cache.Cache {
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
    lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    params: ParametersHolder
): androidx.lifecycle.LifecycleOwner {
    return lifecycleOwner
}

// The context is passed in as the first definition parameter.
fun Scope.provideLayoutInflater(params: ParametersHolder): LayoutInflater {
    val (context: Context) = params
    // LayoutInflater.from obtains the inflater through the given context. Because this is a root
    // factory, every request must pass that context again.
    return LayoutInflater.from(context)
}

/**
 * Resolves the wrapper under its own type qualifier and the event publisher under PlayerEventBus.
 * Both are scope singletons, so the controller shares them with the rest of the scope.
 */
private fun Scope.createVolumeController(): MuteController =
    MuteController(
        exoPlayerWrapper = get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class)),
        eventPublisher = get<EventPublisher>(named<PlayerEventBus>()),
        playerUserPreferenceManager = get<PlayerUserPreferenceManager>()
    )

/**
 * The forwarder listens to the text, audio and image managers of the same player scope.
 */
private fun Scope.createTrackManager(): TrackEventForwarder =
    TrackEventForwarder(
        eventPublisher = get<EventPublisher>(named<PlayerEventBus>()),
        textTrackManager = get<TextTrackManager>(),
        audioTrackManager = get<AudioTrackManager>(),
        imageTrackManager = get<ImageTrackManager>(),
        lifecycleObserverManager = get<LifecycleObserversManager>()
    )

private fun Scope.createDefaultTracks(): TrackMatchingStrategy = TrackMatcher()

/**
 * Scoped under named<HdmiAudioMonitor>() and also bound as PlayerLifecycleObserver, which is how
 * createLifecycleCoordinator picks it up; it publishes through the scope's router.
 */
fun Scope.createHdmiMonitor(params: ParametersHolder): HdmiAudioMonitor =
    HdmiAudioMonitor(get<Context>(), get<EventPublisher>(named<PlayerEventBus>()))

fun Scope.createCapabilitiesProvider(params: ParametersHolder): CapabilitiesProviderImpl =
    CapabilitiesProviderImpl(androidContext(), get<CapabilityResolver>(), get<CapabilityChecker>())

/**
 * Used for two registrations: unqualified in createPlaybackModule and under the
 * CapabilitiesProvider type qualifier in declareModuleDefinitions. Each call returns a new
 * instance, and androidContext() needs the Android context registered with Koin.
 */
fun Scope.createCapabilitiesController(params: ParametersHolder): CapabilitiesProvider {
    return CapabilitiesProviderImpl(androidContext(), get<CapabilityResolver>(), get<CapabilityChecker>())
}

/**
 * Three of the four inputs are per scope. TrackMapper is a factory, so building the controller
 * creates a new mapper, and the result is exposed as TrackSelectionController2.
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
    // Delegates to TrackSelectorFactory. The result is scoped, so createExoPlayer and the track
    // controller receive the same selector.
    return TrackSelectorFactory.createTrackSelector(get<Context>())
}

fun Scope.createTrackSelector(params: ParametersHolder): AudioFormatSupportTracker {
    // Builds an AudioFormatSupportTracker on the device context and the scope's lifecycle manager;
    // it is scoped and consumed by createTrackController.
    return AudioFormatSupportTracker(get<Context>(), get<LifecycleObserversManager>())
}

fun Scope.createCapabilityFactory(params: ParametersHolder): CodecLabels = CodecLabels()

fun Scope.createCapabilityStore(params: ParametersHolder) = CodecCapabilityReader()

/**
 * All capability pieces are root factories. One CapabilityResolver request therefore builds one
 * CodecLabels, two CodecCapabilityReader instances (one for the resolver, one inside
 * createCapabilityChecker) and one CapabilityChecker.
 */
fun Scope.createCapabilityResolver(params: ParametersHolder) =
    CapabilityResolver(get<CodecLabels>(), get<CodecCapabilityReader>(), get<CapabilityChecker>())

fun Scope.createCapabilityChecker(params: ParametersHolder): CapabilityChecker {
    val store = get<CodecCapabilityReader>()
    return CapabilityChecker(androidContext(), store)
}


/**
 * Despite its name, this returns a CaptionStyleProvider (subtitle styling of the device).
 */
fun Scope.createConnectivityHelper(params: ParametersHolder): CaptionStyleProvider {
    return CaptionStyleProvider(get<Context>())
}

fun Scope.createTimeBarScrubListener(params: ParametersHolder): TimeBarScrubListener {
    return TimeBarScrubListener()
}

/**
 * Built once per scope and bound as PlayerLifecycleObserver under named<CastErrorHandler>(), which
 * is how the lifecycle manager receives it; it reads the scope's PlayerStateTracker.
 */
fun Scope.createCastErrorHandler(params: ParametersHolder): CastErrorHandler {
    return CastErrorHandler(get<CastInteractor>(), get<PlayerStateTracker>())
}

/**
 * Registered as a factory, so each lookup builds a new tracker; in this file, the lifecycle
 * manager is its one consumer.
 */
fun Scope.createStartupTimeTracker(params: ParametersHolder): PlayerLifecycleObserver {
    return StartupTimeTracker(get<PlayerEvents>(named<PlayerEventBus>()))
}

/**
 * Track events are published through the PlayerEventBus bound under the PlayerEventBus type
 * qualifier; an unqualified lookup would resolve a different binding or fail.
 */
fun createTrackManager(scope: Scope, it: ParametersHolder) = TrackEventForwarder(
    eventPublisher = scope.get(PlayerEventBus::class, TypeQualifier(PlayerEventBus::class), null),
    textTrackManager = scope.get(TextTrackManager::class, null, null),
    audioTrackManager = scope.get(AudioTrackManager::class, null, null),
    imageTrackManager = scope.get(ImageTrackManager::class, null, null),
    lifecycleObserverManager = scope.get(LifecycleObserversManager::class, null, null)
)




/**
 * Declares the player scope and the root definitions. Root singles live as long as the Koin
 * instance; root factories build anew on every lookup.
 */
fun declareModuleDefinitions(module: Module) {
    module.scope(playerScopeQualifier) {
        declarePlayerScope(this)
    }

    // RemoteFeatureFlags and FirebaseManager are singles, so every player scope shares them.
    module.single {
        createRemoteConfig(
            this, it
        )
    }
    module.single {
        createRemoteConfigSource(this, it)
    }
    module.factory {
        createGson(this, it)
    }
    module.factory(qualifier = androidSdkVersionQualifier) {
        getSdkVersion(
            this, it
        )
    }
    module.factory(qualifier = mainThreadQualifier) {
        createAndroidScheduler(
            this, it
        )
    }
    module.factory {
        createCapabilityStore(it)
    }
    module.factory {
        createCapabilityFactory(it)
    }
    module.factory {
        createCapabilityChecker(it)
    }
    module.factory {
        createCapabilityResolver(it)
    }
    module.factory(qualifier = TypeQualifier(CapabilitiesProvider::class)) {
        createCapabilitiesController(it)
    }
    // A factory that needs the context as parameter 0 on each request (see provideLayoutInflater).
    module.factory {
        provideLayoutInflater(it)
    }
    // Handler() with no arguments binds to the Looper of the thread that calls get and fails on a
    // thread without one. As a factory, each request makes a new Handler.
    module.factory { createHandler(this, it) }
    // SeekRequestRelay is a root single, so createPlaybackEngine in every player scope receives
    // the same relay.
    module.single {
        createPlayerHolder(
            this, it
        )
    }
    // ResourceHelper, HdmiMode, PlayerStateTracker, the preference store and the connectivity
    // helpers are declared once, in DiModuleKt and in the player session scope.
    module.factory {
        createMetadataHandler(it)
    }
    module.factory {
        createManifestTimeline(it)
    }
}

/**
 * Scoped per player scope; createConnectivityMonitor registers this callback with the connectivity
 * provider when that provider is built.
 */
fun createNetworkChangeCallback(scope: Scope, it: ParametersHolder) = NetworkChangeCallback(
    scope.get(PlayerStateTracker::class, null, null),
    scope.get(PlayerConfig::class, null, null)
)

fun createMuteController(scope: Scope, it: ParametersHolder) = MuteController(
    scope.get(ExoPlayerWrapper::class, TypeQualifier(ExoPlayerWrapper::class), null),
    scope.get(PlayerEventBus::class, TypeQualifier(PlayerEventBus::class), null),
    scope.get(PlayerUserPreferenceManager::class, null, null)
)

fun createHandler(scope: Scope, it: ParametersHolder) = Handler()

/**
 * Resolves PlayerEvents with the PlayerEventBus qualifier, so it observes the same bus the track
 * forwarder and mute controller publish to.
 */
fun createTestLifecycleObserver(scope: Scope, it: ParametersHolder): PlayerLifecycleObserver =
    TestLifecycleObserver(scope.get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null))

fun createTrackMatcher(scope: Scope, it: ParametersHolder): TrackMatcher = TrackMatcher()

fun createPlayerHolder(scope: Scope, it: ParametersHolder) = SeekRequestRelay()

/**
 * Adds the media session, track manager and recovery pieces to the player scope, plus the root
 * services and the MediaSource factory.
 */
val DiModuleKt: Module by lazy {
    module {
        scope(playerScopeQualifier) {
            scoped<MediaSessionFactory> { MediaSessionFactory(androidContext()) }
            // hide() hands the holder the audio manager's state stream as a plain Observable, so
            // the holder can observe it but cannot emit into the subject. onClose calls reset when
            // the scope closes and skips a null instance.
            scoped<ForcedTextTrackHolder> { ForcedTextTrackHolder(get<AudioTrackManager>(AudioTrackManager::class, null, null).stateSubject.hide()) } onClose { it?.reset() }
            scoped<MediaMetadataMapper> { MediaMetadataMapper() }
            // Takes eight positional inputs, including the scope's StreamPositionResolver, its
            // TimelineTracker and the router as EventPublisher; their order must match
            // MediaSessionCallback's constructor.
            scoped<MediaSessionCallback> { MediaSessionCallback(get(MediaSessionFactory::class, null, null), get(StreamPositionResolver::class, null, null), get(MediaMetadataMapper::class, null, null), get(EventPublisher::class, TypeQualifier(PlayerEventBus::class), null), get(PlayerConfig::class, null, null), get(AutomotiveVideoRestrictionProvider::class, null, null), get(TimelineTracker::class, null, null), androidContext()) }
            // Asks for PlayerTracksSource under its own qualifier, which the alias definition in
            // declarePlayerScope maps to the ExoPlayerEventHandler; release runs when the scope
            // closes.
            scoped<AudioTrackManager> { AudioTrackManager(get(PlayerTracksSource::class, TypeQualifier(PlayerTracksSource::class), null), get(CastInteractor::class, null, null), get(TrackSelectionController2::class, null, null), get(TrackMatchingStrategy::class, null, null), get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), get(PlayerUserPreferenceManager::class, null, null)) } onClose { it?.release() }
            scoped<AutomotiveVideoRestrictionProvider> { AutomotiveVideoRestrictionProvider(androidContext()) }
            // Uses the scope's one ErrorRecoveryUseCaseRegistrar, as every recovery use case in
            // this file does.
            scoped<VideoStartFallbackUseCase> { VideoStartFallbackUseCase(get(PlayerStateTracker::class, null, null), get(ErrorRecoveryUseCaseRegistrar::class, null, null), get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null)) }
            // Needs ForcedTextTrackHolder, which itself needs AudioTrackManager, so resolving this
            // manager first builds the audio manager if it does not exist yet.
            scoped<TextTrackManager> { TextTrackManager(get(PlayerTracksSource::class, TypeQualifier(PlayerTracksSource::class), null), get(CastInteractor::class, null, null), get(TrackSelectionController2::class, null, null), get(TrackMatchingStrategy::class, null, null), get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), get(ForcedTextTrackHolder::class, null, null), get(PlayerUserPreferenceManager::class, null, null)) } onClose { it?.release() }
            // The behind-live-window, retrying and extended-retry use cases share one constructor
            // shape: the wrapper under its qualifier, the registrar, the event consumer and the
            // state tracker.
            scoped<BehindLiveWindowUseCase> { BehindLiveWindowUseCase(get(ExoPlayerWrapper::class, TypeQualifier(ExoPlayerWrapper::class), null), get(ErrorRecoveryUseCaseRegistrar::class, null, null), eventConsumer = get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), playerStateManager = get(PlayerStateTracker::class, null, null)) }
            scoped<RetryingRecoveryUseCase> { RetryingRecoveryUseCase(get(ExoPlayerWrapper::class, TypeQualifier(ExoPlayerWrapper::class), null), get(ErrorRecoveryUseCaseRegistrar::class, null, null), eventConsumer = get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), playerStateManager = get(PlayerStateTracker::class, null, null)) }
            // ManifestEventSource resolves to the scope's ObservableDashManifestParser through its
            // secondary binding. That parser needs a Boolean parameter on first creation, which
            // this parameterless lookup does not pass.
            scoped<ImageTrackManager> { ImageTrackManager(get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), get(EventPublisher::class, TypeQualifier(PlayerEventBus::class), null), get(ManifestEventSource::class, null, null), get(StreamPositionResolver::class, null, null), get(AdBreakTracker::class, null, null)) } onClose { it?.reset() }
            scoped<ExtendedRetryRecoveryUseCase> { ExtendedRetryRecoveryUseCase(get(ExoPlayerWrapper::class, TypeQualifier(ExoPlayerWrapper::class), null), get(ErrorRecoveryUseCaseRegistrar::class, null, null), eventConsumer = get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), playerStateManager = get(PlayerStateTracker::class, null, null)) }
        }
        // Single, so every PlayerVolumeListener built by the factory below observes one
        // VolumeObserver.
        single<VolumeObserver> { VolumeObserver(androidContext()) }
        factory<PlayerVolumeListener> { PlayerVolumeListener(get(VolumeObserver::class, null, null)) }
        factory<ResourceHelper> { ResourceHelper(androidContext()) }
        factory<HdmiMode> { UhdHdmiMode(androidContext()) }
        factory<ConnectivityManagerWrapper> { ConnectivityManagerWrapper(androidContext()) }
        single<AudioFocusManager> { AudioFocusManager(androidContext()) }
        // Mode 0 is Context.MODE_PRIVATE; as a single, it gives one SharedPreferences handle for
        // the whole Koin instance.
        single<SharedPreferences> { androidContext().getSharedPreferences("player_shared_pref", 0) }
        // Session-bound dependencies come from the live "playerSession" scope, which must still exist.
        factory<MediaSource> { (info: StreamInfo) ->
            val drmProvider = get<DrmSessionManagerProvider2>(DrmSessionManagerProvider2::class, null) { parametersOf(info.drm) }
            val cacheScope = getKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
            // The cache is optional: getOrNull returns null when createPlaybackModule received no
            // cache.
            val cache = cacheScope.getOrNull<androidx.media3.datasource.cache.Cache>(androidx.media3.datasource.cache.Cache::class, null, null)
            // A missing PlayerConfig, or a null offset in it, leaves null, which
            // DownloadMediaSourceFactory receives as is.
            val liveStreamTargetOffsetMs = getOrNull<PlayerConfig>(PlayerConfig::class, null, null)?.liveStreamTargetOffsetMs
            // Each session lookup repeats getScopeOrNull, so a scope closed between two of these
            // lookups also ends in PlayerAlreadyDestroyedException.
            val bandwidthScope = getKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
            val bandwidthFactory = bandwidthScope.get<androidx.media3.exoplayer.upstream.CmcdConfiguration.Factory>(androidx.media3.exoplayer.upstream.CmcdConfiguration.Factory::class, null, null)
            val policyScope = getKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
            val loadErrorPolicy = policyScope.get<AnalyticsLoadErrorPolicy>(AnalyticsLoadErrorPolicy::class, null, null)
            // Positional arguments: DRM provider, cache, live offset, CMCD factory and load error
            // policy.
            val mediaSourceProvider = DownloadMediaSourceFactory(drmProvider, cache, liveStreamTargetOffsetMs, bandwidthFactory, loadErrorPolicy)
            val context = get<Context>(Context::class, null, null)
            val parserScope = getKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
            // The parser lookup passes no parameters, so it returns the instance already created
            // in the session scope with its Boolean.
            mediaSourceProvider.createMediaSource(context, info, parserScope.get<ObservableDashManifestParser>(ObservableDashManifestParser::class, null, null))
        }
    }
}

/**
 * Builds the scope's DefaultPlayer from fifteen positional arguments. Only SessionIdProvider is
 * taken from the "playerSession" scope, and the call throws PlayerAlreadyDestroyedException if
 * that scope is closed.
 */
fun Scope.createPlayer(parametersHolder: ParametersHolder): DefaultPlayer {
    // Dependencies are resolved in this order before the player is built.
    val exoPlayer = get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class))
    val mediaItemResolver = get<MediaItemResolver>(TypeQualifier(MediaItemResolver::class))
    val lifecycleTracker = get<PlayerLifecycleTracker>()
    val trackSelectionCallback = get<TrackSelectionCallback>()
    val muteListener = get<MuteListener>()
    // These three lookups all return the scope's CastPlayerEventRouter, which is bound to each
    // type under the PlayerEventBus qualifier.
    val playerEvents = get<PlayerEvents>(TypeQualifier(PlayerEventBus::class))
    val eventPublisher = get<EventPublisher>(TypeQualifier(PlayerEventBus::class))
    val overlayEventsProvider = get<OverlayEventsProvider>(TypeQualifier(PlayerEventBus::class))
    // The RemotePlayer registered by createPlaybackModule.
    val remotePlayer = get<RemotePlayer>()
    val sessionScope = getKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
    val sessionIdProvider = sessionScope.get<SessionIdProvider>()
    val preferenceManager = get<PlayerUserPreferenceManager>()
    val streamPositionResolver = get<StreamPositionResolver>()
    // Optional: getOrNull returns null when no Function1 is bound, and that null is passed to the
    // player as is.
    // The content-metadata callback is optional; it is registered untyped (Function1) by the
    // session module, so it is cast back to its real signature here.
    @Suppress("UNCHECKED_CAST")
    val callback = getOrNull<Function1<*, *>>() as? ((ContentMetadata) -> Single<ContentMetadataResult>)
    val timelineTracker = get<TimelineTracker>()
    val adTechController = get<AdTechController>()
    // The argument order differs from the resolution order (eventPublisher comes before
    // playerEvents) and has to match DefaultPlayer's constructor.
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
 * Polling uses the main-thread scheduler from mainThreadQualifier. The bus, wrapper, observers
 * manager and playhead provider are the scope's shared instances.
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

fun Scope.createManifestTimeline(params: ParametersHolder): TimelinePositionResolver {
    return TimelinePositionResolver()
}

/**
 * Wraps drm as the single parameter that createDrmLicenseHandler destructures.
 */
fun StreamInfo.drmParameters(): ParametersHolder = parametersOf(drm)

fun Scope.createTimelineObserver(params: ParametersHolder): TimelineTracker {
    return TimelineTracker(
            get<PlayerEvents>(TypeQualifier(PlayerEventBus::class))
    )
}

/**
 * Reads the codec selector as FilteringMediaCodecSelector under the MediaCodecSelector qualifier,
 * which is the definition built by createExoPlayerSettings.
 */
fun Scope.createPlaybackRecoveryUseCase(params: ParametersHolder): CodecErrorRecovery {
    return CodecErrorRecovery(
            get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class)),
            get<TrackSelectionController>(),
            eventConsumer = get<PlayerEvents>(TypeQualifier(PlayerEventBus::class)),
            playerStateManager = get<PlayerStateTracker>(),
            errorRecoveryUseCaseRegistrar = get<ErrorRecoveryUseCaseRegistrar>(),
            exoPlayerMediaCodecSelector = get<FilteringMediaCodecSelector>(TypeQualifier(MediaCodecSelector::class))
    )
}

fun Scope.createRecoveryUseCase(params: ParametersHolder): GenericErrorRecoveryUseCase {
    return GenericErrorRecoveryUseCase(
            get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class)),
            eventConsumer = get<PlayerEvents>(TypeQualifier(PlayerEventBus::class)),
            playerStateManager = get<PlayerStateTracker>(),
            errorRecoveryUseCaseRegistrar = get<ErrorRecoveryUseCaseRegistrar>()
    )
}

/**
 * Same inputs as the generic use case, plus a track selector wrapper.
 */
fun Scope.createRecoveryUseCaseWithTracks(params: ParametersHolder): MemoryRestrictionUseCase {
    return MemoryRestrictionUseCase(
            get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class)),
            eventConsumer = get<PlayerEvents>(TypeQualifier(PlayerEventBus::class)),
            playerStateManager = get<PlayerStateTracker>(),
            errorRecoveryUseCaseRegistrar = get<ErrorRecoveryUseCaseRegistrar>(),
            trackSelectorWrapper = get<TrackSelectionController>()
    )
}

/**
 * Builds a PrimaryRecoveryUseCase. The ErrorRecoveryHandler builder of the same name below is a
 * different overload that takes (Scope, ParametersHolder).
 */
fun Scope.createRecoveryHandler(params: ParametersHolder): PrimaryRecoveryUseCase {
    return PrimaryRecoveryUseCase(
            get<ExoPlayerWrapper>(TypeQualifier(ExoPlayerWrapper::class)),
            eventConsumer = get<PlayerEvents>(TypeQualifier(PlayerEventBus::class)),
            playerStateManager = get<PlayerStateTracker>(),
            errorRecoveryUseCaseRegistrar = get<ErrorRecoveryUseCaseRegistrar>()
    )
}

fun Scope.createMetadataHandler(params: ParametersHolder): TimeExtractorFactory {
    return TimeExtractorFactory()
}

/**
 * Declares the definitions that live in the player scope.
 */
fun declarePlayerScope(
    scopeDsl: ScopeDSL
): Unit {
    // Factory: each request builds a new ExoPlayer and must pass ContentMetadata as parameter 0
    // (see createExoPlayer).
    scopeDsl.factory<ExoPlayer> { createExoPlayer(this, it) }
    // Scoped here, while createPlayer reads SessionIdProvider from the "playerSession" scope
    // instead.
    scopeDsl.scoped<SessionIdProvider> { createSessionManager(this, it) }
    scopeDsl.scoped<TimeBarScrubListener> { createTimeBarScrubListener(it) }
    // One router answers six types under the PlayerEventBus qualifier, so every event lookup in
    // this scope reaches the same object.
    scopeDsl.scoped<CastPlayerEventRouter>(named<PlayerEventBus>()) {
        createRemotePlayerEvents(this, it)
    } binds arrayOf(
        PlayerEventBus::class,
        PlayerEvents::class,
        EventPublisher::class,
        PlayerEventChannel::class,
        OverlayEventsProvider::class,
        EventHandler::class
    )
    // Receives the router as event consumer and the scope's session ID provider.
    scopeDsl.scoped<FlowInstrumentation> { createInstrumentation(this, it) }
    // Holds the result of CastInteractor.observeCastState() from the first lookup, under
    // named<CastState>().
    scopeDsl.scoped(named<CastState>()) { observeCastState(this, it) }
    // Also bound as PlayerLifecycleObserver under named<ConnectivityProvider>(); the lifecycle
    // manager, the mobile-data policy and the MediaItemResolver request it with that qualifier.
    scopeDsl.scoped<ConnectivityProvider>(named<ConnectivityProvider>()) {
        createConnectivityMonitor(this, it)
    } binds arrayOf(ConnectivityProvider::class, PlayerLifecycleObserver::class)
    scopeDsl.scoped<NetworkChangeCallback> { createNetworkChangeCallback(this, it) }
    // The secondary binding makes it available as both MediaItemResolver and
    // PlayerLifecycleObserver under named<MediaItemResolver>().
    scopeDsl.scoped<MediaItemResolver>(named<MediaItemResolver>()) {
        createPlaybackInfoProvider(this, it)
    } binds arrayOf(MediaItemResolver::class, PlayerLifecycleObserver::class)
    // Unqualified; the recovery use cases, the cast error handler and the network callback all
    // read this instance.
    scopeDsl.scoped<PlayerStateTracker> { createEventState(this) }
    // The handler is reachable as four types under named<ExoPlayerEventHandler>(), so lookups for
    // BaseAnalyticsListener and PlayerTracksSource with that qualifier return it.
    scopeDsl.scoped<ExoPlayerEventHandler>(named<ExoPlayerEventHandler>()) {
        createPlayerCore(this)
    } binds arrayOf(
        ExoPlayerEventHandler::class,
        PlayerTracksSource::class,
        PlayerLifecycleObserver::class,
        BaseAnalyticsListener::class
    )
    // The track managers ask for the tracks source under its own qualifier: the same handler.
    scopeDsl.scoped<PlayerTracksSource>(named<PlayerTracksSource>()) { get<ExoPlayerEventHandler>(named<ExoPlayerEventHandler>()) }
    scopeDsl.scoped<TimestampProvider> { createDefaultUtils(this, it) }
    scopeDsl.scoped<VideoRenditionChangeEventHelper> { createVideoRenditionChangeHelper(this, it) }
    scopeDsl.scoped<ContentMetadataHolder> { createContentMetadataHolder(this, it) }
    scopeDsl.scoped<PlaybackFocusListener> { createPlaybackController(this, it) }
    scopeDsl.scoped<AdBreakTracker> { createTimelineAdapter(this, it) }
    scopeDsl.scoped<TimelineManagerTimeConverter> { createTimelineTracker(this, it) }
    scopeDsl.scoped<PlayerTimeConverter> { createTimelineConverter(this, it) }
    scopeDsl.scoped<ContentTimeConverter> { createContentTimeConverter(this, it) }
    scopeDsl.scoped<StreamPositionResolver> { createCastSessionManager(this, it) }
    // Also bound as PlayerLifecycleObserver. createExoPlayerListener, createPlayer and the
    // recovery use cases share this one wrapper.
    scopeDsl.scoped<ExoPlayerWrapper>(named<ExoPlayerWrapper>()) {
        createPlaybackEngine(this, it)
    } binds arrayOf(ExoPlayerWrapper::class, PlayerLifecycleObserver::class)
    // Needs a Boolean parameter on first resolution; it is also bound as ManifestEventSource for
    // ImageTrackManager.
    scopeDsl.scoped<ObservableDashManifestParser> {
        createExoPlayerFeatureFlag(this, it)
    } binds arrayOf(ManifestEventSource::class)
    scopeDsl.scoped<PlaybackPositionTracker> { createExoTimelineTracker(this, it) }
    scopeDsl.scoped<PlayheadProvider> { createExoPlayerListener(this, it) }
    // Building the manager triggers creation of all eight observers it lists, so if any of them
    // cannot be resolved, the manager fails to resolve too.
    scopeDsl.scoped<LifecycleObserversManager> { createLifecycleCoordinator(this, it) }
    scopeDsl.scoped<PlayerLifecycleTracker> { createLifecycleObserver(this, it) }
    scopeDsl.scoped<CastEventObserver> { createCastEventObserver(this, it) }
    scopeDsl.scoped<CastManager> { createCastManager(this, it) }
    scopeDsl.scoped<TrackSelectionController2> { createTrackController(it) }
    scopeDsl.scoped<ViewportTrackSelector> { createTrackSource(it) }
    scopeDsl.scoped<HdmiAudioMonitor>(named<HdmiAudioMonitor>()) {
        createHdmiMonitor(it)
    } binds arrayOf(HdmiAudioMonitor::class, PlayerLifecycleObserver::class)
    // Factory, so each build of the scoped track controller gets a new mapper.
    scopeDsl.factory<TrackMapper> { createTrackLoader(it) }
    // Factory; createPlaybackEngine's lookup is its consumer in this file.
    scopeDsl.factory<CaptionStyleProvider> { createConnectivityHelper(it) }
    scopeDsl.factory<PlayerLifecycleObserver>(named<StartupTimeTracker>()) { createStartupTimeTracker(it) }
    scopeDsl.scoped<AudioFormatSupportTracker> { createTrackSelector(it) }
    scopeDsl.scoped<CastErrorHandler>(named<CastErrorHandler>()) {
        createCastErrorHandler(it)
    } binds arrayOf(CastErrorHandler::class, PlayerLifecycleObserver::class)
    // Uses the ConnectivityProvider under its qualifier and the caller-supplied PlayerConfig.
    scopeDsl.scoped<MobileDataPolicy> { createConnectivityWatcher(this, it) }
    // Scoped, unlike the StartupTimeTracker entry, so there is one TestLifecycleObserver per
    // scope.
    scopeDsl.scoped<PlayerLifecycleObserver>(named<TestLifecycleObserver>()) {
        createTestLifecycleObserver(this, it)
    }
    // Each recovery use case is scoped: one instance per player scope, all sharing the scope's
    // registrar, wrapper and state tracker.
    scopeDsl.scoped<CodecErrorRecovery> { createPlaybackRecoveryUseCase(it) }
    scopeDsl.scoped<MemoryRestrictionUseCase> { createRecoveryUseCaseWithTracks(it) }
    scopeDsl.scoped<DecoderFallbackUseCase> { createDecoderFallbackUseCase(this, it) }
    scopeDsl.scoped<SdrRestrictionRecoveryUseCase> { createSdrRestrictionRecoveryUseCase(this, it) }
    scopeDsl.scoped<DrmSecurityLevelRecoveryUseCase> { createDrmSecurityLevelRecoveryUseCase(this, it) }
    scopeDsl.scoped<DelayedRetryRecoveryUseCase> { createDelayedRetryRecoveryUseCase(this, it) }
    scopeDsl.scoped<GenericErrorRecoveryUseCase> { createRecoveryUseCase(it) }
    scopeDsl.scoped<OfflineRecoveryUseCase> { createOfflineRecoveryUseCase(this, it) }
    scopeDsl.scoped<AudioRouteChangeUseCase> { createAudioRouteChangeUseCase(this, it) }
    scopeDsl.scoped<FallbackRecoveryUseCase> { createFallbackRecoveryUseCase(this, it) }
    scopeDsl.scoped<PrimaryRecoveryUseCase> { createRecoveryHandler(it) }
    // When the scope closes, releaseRecoveryHandler runs on this instance, so it is cleaned
    // up with the player scope instead of living past it.
    scopeDsl.scoped<ErrorRecoveryHandler> {
        // Resolves to the ErrorRecoveryHandler builder with (Scope, ParametersHolder), not to the
        // PrimaryRecoveryUseCase extension of the same name.
        createRecoveryHandler(this, it)
    } onClose { releaseRecoveryHandler(it) }
    // One registrar per scope; every recovery use case receives this same instance.
    scopeDsl.scoped<ErrorRecoveryUseCaseRegistrar> { createRecoveryStrategy(this, it) }
    // Parameters are read by position on first creation: options, container and plugin factory
    // list (see createPlayerView).
    scopeDsl.scoped<PlayerLayoutBinder> { createPlayerView(this, it) }
    scopeDsl.scoped<AdTechController> { createAdTechController(this) }
    scopeDsl.scoped<PluginManager> { createPlayerPlugin(this) }
    scopeDsl.scoped<TimelineManagerController> { createTimelineManager(this, it) }
    scopeDsl.scoped<SeekFlagHolder> { createSeekFlagHolder(this, it) }
    scopeDsl.factory<TimedMetadataHandlerFactory> { createManifestMetadataHandler(this, it) }
    scopeDsl.scoped<AnalyticsListenerRegistry> { createExoPlayerHelper(this, it) }
    // Registered under the MediaCodecSelector qualifier and bound to both MediaCodecSelector and FilteringMediaCodecSelector, so
    // code asking for either type inside the scope receives the same selector.
    scopeDsl.scoped<FilteringMediaCodecSelector>(named<MediaCodecSelector>()) {
        createExoPlayerSettings(this, it)
    } binds arrayOf(MediaCodecSelector::class, FilteringMediaCodecSelector::class)
    // The DefaultRenderersFactory instance is also exposed as RenderersFactory, so both lookups resolve to one object per scope.
    scopeDsl.scoped<DefaultRenderersFactory> {
        createPlayerFactory(this, it)
    } binds arrayOf(RenderersFactory::class)
    // Also bound as androidx.media3.exoplayer.upstream.CmcdConfiguration.Factory, so a request for that type inside the
    // scope returns this CmcdConfigurationFactory instance.
    scopeDsl.scoped<CmcdConfigurationFactory> {
        createVideoPlayer(this, it)
    } binds arrayOf(androidx.media3.exoplayer.upstream.CmcdConfiguration.Factory::class)
    scopeDsl.scoped<AnalyticsLoadErrorPolicy> { createExoPlayerAdapter(this, it) }
    scopeDsl.scoped<DrmKeyStatusTracker> { createDrmLicenseLoader(this, it) }
    scopeDsl.scoped<PlayerUserPreferenceManager> { createPreferenceStore(this, it) }
    scopeDsl.scoped<SessionUserPreferences> { createPrefsHelper(this, it) }
}

/**
 * Resolves ten collaborators from the current scope with types inferred from the constructor. Only
 * the connectivity provider needs an explicit qualifier, because its definition is registered
 * under named<ConnectivityProvider>().
 */
internal fun createPlaybackInfoProvider(
    scope: Scope,
    parameterHolder: ParametersHolder,
): MediaItemResolver = DefaultMediaItemResolver(
    playbackInfoResolver = scope.get(),
    playbackSessionIdProvider = scope.get(),
    streamOverMobileUseCase = scope.get(),
    playerStateManager = scope.get(),
    capabilitiesProvider = scope.get(),
    connectivityProvider = scope.get(named<ConnectivityProvider>()),
    playerConfig = scope.get(),
    timelineManagerFeatureConfigProvider = scope.get(),
    timelineManagerController = scope.get(),
    contentMetadataProvider = scope.get(),
)

internal fun createRecoveryStrategy(
    scope: Scope,
    parameterHolder: ParametersHolder,
): ErrorRecoveryUseCaseRegistrar = ErrorRecoveryUseCaseRegistrar()
/**
 * On API 24 (N) and later the default provider is used, and below that the legacy one; both use
 * the ConnectivityManagerWrapper from the root factory. Example: a device on API 23 gets
 * LegacyConnectivityProvider.
 */
internal fun createConnectivityMonitor(
    scope: Scope,
    parameterHolder: ParametersHolder,
): ConnectivityProvider {
    val connectivityManagerWrapper = scope.get<ConnectivityManagerWrapper>()
    val connectivityHolder = ConnectivityProviderHolder(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DefaultConnectivityProvider(
                connectivityManagerWrapper = connectivityManagerWrapper
            )
        } else {
            LegacyConnectivityProvider(
                connectivityManagerWrapper = connectivityManagerWrapper
            )
        }
    )

    // The holder only wraps the chosen provider here; its provider is what gets returned.
    val connectivityProvider = connectivityHolder.connectivityProvider
    // Registers the scope's NetworkChangeCallback as a side effect of creation. Because the
    // definition is scoped, this happens once per player scope, on first lookup.
    connectivityProvider.registerNetworkCallback(scope.get<NetworkChangeCallback>())

    return connectivityProvider
}

/**
 * Accepts null, since onClose may hand over a null instance, and then does nothing.
 */
internal fun releaseRecoveryHandler(recoveryHandler: ErrorRecoveryHandler?) {
    recoveryHandler?.release()
}

/**
 * Offline playback gets KoinErrorRecoveryHandler, which takes nothing from the scope; otherwise
 * ErrorRecoveryManager gets the remote config and the scope's registrar. The choice is made once
 * per scope, on first lookup, from PlayerConfig.offlinePlayback.
 */
internal fun createRecoveryHandler(
    scope: Scope,
    parameterHolder: ParametersHolder,
): ErrorRecoveryHandler =
    if (scope.get<PlayerConfig>().offlinePlayback) {
        KoinErrorRecoveryHandler()
    } else {
        ErrorRecoveryManager(
            remoteConfigManager = scope.get(),
            errorRecoveryUseCaseRegistrar = scope.get(),
        )
    }

internal fun observeCastState(
    scope: Scope,
    parameterHolder: ParametersHolder,
) =
    scope.get<CastInteractor>().observeCastState()

internal fun createInstrumentation(
    scope: Scope,
    parameterHolder: ParametersHolder,
): FlowInstrumentation =
    InstrumentationFactory.createInstrumentation(
        eventConsumer = scope.get(named<PlayerEventBus>()),
        playbackSessionIdProvider = scope.get(),
    )

/**
 * Requires ContentMetadata as parameter 0; component1 fails if no parameter was passed.
 */
internal fun createExoPlayer(
    scope: Scope,
    parameterHolder: ParametersHolder,
): ExoPlayer {
    val metadata = parameterHolder.component1<ContentMetadata>()
    // The builder steps configure the track selector, load control and the renderers factory before
    // build(); the metadata is forwarded as a parameter so the renderers factory definition is resolved for this
    // specific content.
    return ExoPlayer
        .Builder(scope.get<Context>())
        .setTrackSelector(scope.get<ViewportTrackSelector>())
        .setLoadControl(BufferConfig().buildLoadControl())
        .setRenderersFactory(scope.get<RenderersFactory>(parameters = { parametersOf(metadata) }))
        .build()
}

/**
 * The router wraps the cast sender controller resolved with an inferred type; it is the object
 * every PlayerEventBus-qualified lookup in the scope returns.
 */
internal fun createRemotePlayerEvents(
    scope: Scope,
    parameterHolder: ParametersHolder,
): CastPlayerEventRouter = CastPlayerEventRouter(
    castSenderController = scope.get(),
)

internal fun createConnectivityWatcher(
    scope: Scope,
    parameterHolder: ParametersHolder,
): MobileDataPolicy = PlayerMobileDataPolicy(
    connectivityProvider = scope.get(named<ConnectivityProvider>()),
    playerConfig = scope.get(),
)

internal fun createSessionManager(
    scope: Scope,
    parameterHolder: ParametersHolder,
): SessionIdProvider = RxSessionIdProvider()

internal fun createDefaultUtils(
    scope: Scope,
    parameterHolder: ParametersHolder,
): TimestampProvider = LegacyTimestampProvider()

// Recovery Use Cases
internal fun createDelayedRetryRecoveryUseCase(scope: Scope, params: ParametersHolder) = DelayedRetryRecoveryUseCase(
    exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
    errorRecoveryUseCaseRegistrar = scope.get(),
    eventConsumer = scope.get<PlayerEvents>(named<PlayerEventBus>()),
    playerStateManager = scope.get()
)

/**
 * Like the other recovery builders here, it takes the wrapper under named<ExoPlayerWrapper>(), the
 * registrar and state tracker unqualified, and PlayerEvents under the PlayerEventBus qualifier;
 * this one adds a track selector wrapper.
 */
internal fun createAudioRouteChangeUseCase(scope: Scope, params: ParametersHolder) =
    AudioRouteChangeUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        errorRecoveryUseCaseRegistrar = scope.get(),
        eventConsumer = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateManager = scope.get(),
        trackSelectorWrapper = scope.get(),
    )

internal fun createOfflineRecoveryUseCase(scope: Scope, params: ParametersHolder) =
    OfflineRecoveryUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        errorRecoveryUseCaseRegistrar = scope.get(),
        eventConsumer = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateManager = scope.get()
    )

internal fun createFallbackRecoveryUseCase(scope: Scope, params: ParametersHolder) =
    FallbackRecoveryUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        errorRecoveryUseCaseRegistrar = scope.get(),
        eventConsumer = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateManager = scope.get()
    )

internal fun createDrmSecurityLevelRecoveryUseCase(scope: Scope, params: ParametersHolder) =
    DrmSecurityLevelRecoveryUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        errorRecoveryUseCaseRegistrar = scope.get(),
        eventConsumer = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateManager = scope.get(),
        trackSelectorWrapper = scope.get(),
    )

/**
 * The codec selector is looked up under the MediaCodecSelector qualifier but typed as FilteringMediaCodecSelector;
 * the definition registered under that name must produce this concrete type or the cast fails at
 * resolution.
 */
internal fun createDecoderFallbackUseCase(scope: Scope, params: ParametersHolder) =
    DecoderFallbackUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        exoPlayerTrackSelectorWrapper = scope.get(),
        errorRecoveryUseCaseRegistrar = scope.get(),
        eventConsumer = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateManager = scope.get(),
        exoPlayerMediaCodecSelector = scope.get<FilteringMediaCodecSelector>(named<MediaCodecSelector>()),
    )

internal fun createSdrRestrictionRecoveryUseCase(scope: Scope, params: ParametersHolder) =
    SdrRestrictionRecoveryUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        errorRecoveryUseCaseRegistrar = scope.get(),
        eventConsumer = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateManager = scope.get(),
        trackSelectorWrapper = scope.get(),
    )

/**
 * Nine inputs, all from the player scope; the event bus is the router under the PlayerEventBus
 * qualifier.
 */
private fun createPlayerCore(scope: Scope) = ExoPlayerEventHandler(
    errorRecoveryHandler = scope.get(),
    eventBus = scope.get(TypeQualifier(PlayerEventBus::class)),
    playerStateManager = scope.get(),
    timelineUpdateEventGenerator = scope.get(),
    playerTimeConversionUtil = scope.get(),
    playerTimelineAdUtil = scope.get(),
    exoPlayerAnalyticsListenerRegistry = scope.get(),
    videoRenditionChangeEventHelper = scope.get(),
    contentMetadataProvider = scope.get(),
)

/**
 * The player events, the overlay events and the event publisher all resolve to the scope's router.
 */
private fun createPlayerPlugin(scope: Scope) = PluginManager(
    playerEvents = scope.get(TypeQualifier(PlayerEventBus::class)),
    overlayEvents = scope.get(TypeQualifier(PlayerEventBus::class)),
    timelineManagerController = scope.get(),
    timelineManagerFeatureConfigProvider = scope.get(),
    lifecycleObserversManager = scope.get(),
    seekMediator = scope.get(),
    eventPublisher = scope.get(TypeQualifier(PlayerEventBus::class)),
    exoPlayerWrapper = scope.get(TypeQualifier(ExoPlayerWrapper::class)),
    timelineUpdateEventGenerator = scope.get(),
)

/**
 * The tracker publishes through the router; as a scoped value, it is shared by recovery, cast
 * error handling and the network callback.
 */
private fun createEventState(scope: Scope) = PlayerStateTracker(
    eventPublisher = scope.get(TypeQualifier(PlayerEventBus::class)),
)

private fun createAdTechController(scope: Scope) = AdTechController(
    eventPublisher = scope.get(TypeQualifier(PlayerEventBus::class)),
    streamPositionResolver = scope.get(),
)

private fun createPlayerView(scope: Scope, params: ParametersHolder): PlayerLayoutBinder {
    // Parameters are passed by position: options, media frame, plugin factories.
    // Options and the frame may be null, so they are read from the raw values by index.
    val options = params.values.getOrNull(0) as? PlayerOptions
    val mediaFrameLayout = params.values.getOrNull(1) as? ViewGroup
    // Example: parametersOf(options, null, listOf(factoryA, "x")) yields the options, a null
    // container and a one-item list holding factoryA. A missing or non-list third value gives an
    // empty list.
    val pluginFactories: List<PluginFactory> =
        (params.values.getOrNull(2) as? List<*>)?.filterIsInstance<PluginFactory>().orEmpty()
    // Reads the wrapper and plugin manager from the scope, so the binder shares them with the rest
    // of the player.
    return PlayerLayoutBinder(
        options = options,
        playerContainer = mediaFrameLayout,
        exoPlayerWrapper = scope.get(TypeQualifier(ExoPlayerWrapper::class)),
        pluginManager = scope.get(),
        pluginCreators = pluginFactories,
        eventPublisher = scope.get(TypeQualifier(PlayerEventBus::class)),
    )
}
