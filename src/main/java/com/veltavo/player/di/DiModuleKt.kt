package com.veltavo.player.di

import android.content.Context
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import com.veltavo.player.SafeZoneConfig
import com.veltavo.player.capabilities.CapabilitiesProvider
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.errors.MissingPlayerSessionException
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.drm.DrmKeyStatusTracker
import com.veltavo.player.drm.DrmSessionManagerProvider
import com.veltavo.player.drm.PlayerMediaDrmCallback
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventsHub
import com.veltavo.player.exoplayer.AnalyticsListenerRegistry
import com.veltavo.player.exoplayer.AnalyticsLoadErrorPolicy
import com.veltavo.player.exoplayer.BaseAnalyticsListener
import com.veltavo.player.exoplayer.ExoPlayerEventHandler
import com.veltavo.player.exoplayer.ExoPlayerFeatureFlag
import com.veltavo.player.exoplayer.ExoPlayerHolder
import com.veltavo.player.exoplayer.ExoPlayerRenderersFactory
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.ExoTrackManager
import com.veltavo.player.exoplayer.VideoSeekHandler
import com.veltavo.player.manifest.metadata.ManifestMetadataHandler
import com.veltavo.player.mediasession.MediaSessionCallback
import com.veltavo.player.timeline.ContentTimeConverter
import com.veltavo.player.timeline.PlayerTimeConverter
import com.veltavo.player.timeline.StreamPositionResolver
import com.veltavo.player.timeline.TimelineEventsTracker
import com.veltavo.player.timeline.TimelineManagerTimeConverter
import com.veltavo.player.timelinemanager.SeekFlagHolder
import com.veltavo.player.timelinemanager.TimelineConverter
import com.veltavo.player.timelinemanager.TimelineManager
import com.veltavo.player.tracks.TrackSelectionController
import com.veltavo.player.utils.CaptionStyleProvider
import com.veltavo.player.utils.ContentMetadataHolder
import com.veltavo.player.utils.VideoRenditionChangeHelper
import com.veltavo.player.utils.playback.ExoPlaybackFocusListener
import com.veltavo.player.utils.playback.PlaybackFocusListener
import com.veltavo.player.videoplayer.VideoPlayerStateTracker

import discovery.koin.core.definition.BeanDefinition
import discovery.koin.core.definition.Kind
import discovery.koin.core.instance.FactoryInstanceFactory
import discovery.koin.core.module.Module
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.qualifier.StringQualifier
import discovery.koin.core.qualifier.TypeQualifier
import discovery.koin.core.registry.ScopeRegistry
import discovery.koin.core.scope.Scope
import discovery.koin.dsl.module
import io.reactivex.Observable

import okhttp3.OkHttpClient

/**
 * Qualifier name strings must match exactly wherever these bindings are requested.
 */
val mainThreadQualifier: StringQualifier = StringQualifier("main_thread")

val androidSdkVersionQualifier: StringQualifier = StringQualifier("android_sdk_version")

/**
 * Each module delegates to a declare function that registers its definitions into the module
 * passed in.
 */
val coreModule: Module = module { declareCoreDefinitions(this) }

val drmModule: Module = module { declareDrmDefinitions(this) }

val castModule: Module = module { declareCastDefinitions(this) }

val playerSessionModule: Module = module { declarePlayerSessionDefinitions(this) }

fun createVideoRenditionChangeHelper(scope: Scope, params: ParametersHolder): VideoRenditionChangeHelper {
    val eventsHub: PlayerEventsHub = scope.get(PlayerEventsHub::class, TypeQualifier(PlayerEventsHub::class), null)
    return VideoRenditionChangeHelper(eventsHub)
}

fun createTimelineManager(scope: Scope, params: ParametersHolder): TimelineManager {
    // PlayerEvents and EventPublisher are both requested with the PlayerEventsHub qualifier, so
    // they must resolve against definitions registered under that qualifier; dropping it would
    // look up an unqualified binding instead.
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventsHub::class), null)
    val eventPublisher: EventPublisher = scope.get(EventPublisher::class, TypeQualifier(PlayerEventsHub::class), null)
    val exoPlayerWrapper: ExoPlayerWrapper = scope.get(ExoPlayerWrapper::class, TypeQualifier(ExoPlayerWrapper::class), null)
    return TimelineManager(playerEvents, eventPublisher, exoPlayerWrapper)
}

fun createContentMetadataHolder(scope: Scope, params: ParametersHolder): ContentMetadataHolder {
    return ContentMetadataHolder()
}

fun createSeekFlagHolder(scope: Scope, params: ParametersHolder): SeekFlagHolder {
    return SeekFlagHolder()
}

fun createPlaybackController(scope: Scope, params: ParametersHolder): PlaybackFocusListener {
    val eventHandler: ExoPlayerEventHandler =
        scope.get(ExoPlayerEventHandler::class, TypeQualifier(ExoPlayerEventHandler::class), null)
    return ExoPlaybackFocusListener(eventHandler)
}

fun createManifestMetadataHandler(scope: Scope, params: ParametersHolder): ManifestMetadataHandler {
    val eventsHub: PlayerEventsHub = scope.get(PlayerEventsHub::class, TypeQualifier(PlayerEventsHub::class), null)
    return ManifestMetadataHandler(eventsHub)
}

fun createContentTimeConverter(scope: Scope, params: ParametersHolder): ContentTimeConverter {
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventsHub::class), null)
    return ContentTimeConverter(playerEvents)
}

fun createExoPlayerHelper(scope: Scope, params: ParametersHolder): AnalyticsListenerRegistry {
    return AnalyticsListenerRegistry()
}

/**
 * CastInteractor is registered as a Factory, but createCastInteractor returns
 * CastInteractor.getInstance(), so whether callers share one instance depends on getInstance, not
 * on the Kind used here.
 */
fun declareCastDefinitions(module: Module) {
    val castInteractorDef = BeanDefinition<CastInteractor>(
        ScopeRegistry.rootScopeQualifier,
        CastInteractor::class,
        null,
        { params -> createCastInteractor(this, params) },
        Kind.Factory,
        emptyList()
    )
    val castInteractorFactory = FactoryInstanceFactory(castInteractorDef)
    module.indexPrimaryType(castInteractorFactory)
    Pair(module, castInteractorFactory)
}

fun createTimelineTracker(scope: Scope, params: ParametersHolder): TimelineManagerTimeConverter {
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventsHub::class), null)
    return TimelineManagerTimeConverter(playerEvents)
}

fun createExoPlayerHolder(scope: Scope, params: ParametersHolder): ExoPlayerHolder {
    return ExoPlayerHolder()
}

fun createCastInteractor(scope: Scope, params: ParametersHolder): CastInteractor {
    return CastInteractor.getInstance()
}

/**
 * All three converter inputs are unqualified lookups, unlike the event types, which use the
 * PlayerEventsHub qualifier.
 */
fun createTimelineConverter(scope: Scope, params: ParametersHolder): PlayerTimeConverter {
    return TimelineConverter(
        scope.get(ContentTimeConverter::class, null, null),
        scope.get(TimelineManagerTimeConverter::class, null, null),
        scope.get(SeekFlagHolder::class, null, null)
    )
}

/**
 * Parameter 0 must be the ContentMetadata for the item being played; it is handed to the renderers
 * factory at construction. The codec selector is applied afterwards through setMediaCodecSelector,
 * which returns the same factory, so the returned value carries both.
 */
fun createPlayerFactory(scope: Scope, params: ParametersHolder): DefaultRenderersFactory {
    val contentMetadata: ContentMetadata = params.elementAt(0, ContentMetadata::class)
    val context: Context = scope.get(Context::class, null, null)
    val drmInterface: CapabilitiesProvider = scope.get(CapabilitiesProvider::class, null, null)
    val eventPublisher: EventPublisher = scope.get(EventPublisher::class, TypeQualifier(PlayerEventsHub::class), null)
    val renderersFactory: DefaultRenderersFactory =
        ExoPlayerRenderersFactory(context, drmInterface, eventPublisher, contentMetadata)
    val selectorFactory: MediaCodecSelector =
        scope.get(MediaCodecSelector::class, TypeQualifier(MediaCodecSelector::class), null)
    return renderersFactory.setMediaCodecSelector(selectorFactory)
}

/**
 * Each registration below is a Factory in the root scope, so every get builds a new instance,
 * including a new OkHttpClient. Order of registration does not matter because resolution happens
 * lazily when a definition is requested. The Pair values built after each indexPrimaryType are
 * discarded.
 */
fun declareDrmDefinitions(module: Module) {
    val okHttpClientDef = BeanDefinition<OkHttpClient>(
        ScopeRegistry.rootScopeQualifier,
        OkHttpClient::class,
        null,
        { params -> createOkHttpClient(this, params) },
        Kind.Factory,
        emptyList()
    )
    val okHttpClientFactory = FactoryInstanceFactory(okHttpClientDef)
    module.indexPrimaryType(okHttpClientFactory)
    Pair(module, okHttpClientFactory)

    val drmInstanceDef = BeanDefinition<HttpMediaDrmCallback>(
        ScopeRegistry.rootScopeQualifier,
        HttpMediaDrmCallback::class,
        null,
        { params -> createDrmSessionManager(this, params) },
        Kind.Factory,
        emptyList()
    )
    val drmInstanceFactory = FactoryInstanceFactory(drmInstanceDef)
    module.indexPrimaryType(drmInstanceFactory)
    Pair(module, drmInstanceFactory)

    val drmCallbackDef = BeanDefinition<PlayerMediaDrmCallback>(
        ScopeRegistry.rootScopeQualifier,
        PlayerMediaDrmCallback::class,
        null,
        { params -> createDrmSession(this, params) },
        Kind.Factory,
        emptyList()
    )
    val drmCallbackFactory = FactoryInstanceFactory(drmCallbackDef)
    module.indexPrimaryType(drmCallbackFactory)
    Pair(module, drmCallbackFactory)

    val urlProviderDef = BeanDefinition<DrmSessionManagerProvider>(
        ScopeRegistry.rootScopeQualifier,
        DrmSessionManagerProvider::class,
        null,
        { params -> createDrmLicenseHandler(this, params) },
        Kind.Factory,
        emptyList()
    )
    val urlProviderFactory = FactoryInstanceFactory(urlProviderDef)
    module.indexPrimaryType(urlProviderFactory)
    Pair(module, urlProviderFactory)
}

fun createCastSessionManager(scope: Scope, params: ParametersHolder): StreamPositionResolver {
    return StreamPositionResolver(
        scope.get(CastInteractor::class, null, null),
        scope.get(PlayerTimeConverter::class, null, null)
    )
}

fun createVideoPlayerStateTracker(scope: Scope, params: ParametersHolder): VideoPlayerStateTracker {
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventsHub::class), null)
    return VideoPlayerStateTracker(playerEvents)
}

fun createOkHttpClient(scope: Scope, params: ParametersHolder): OkHttpClient {
    return OkHttpClient()
}

fun createTimelineEventsTracker(scope: Scope, params: ParametersHolder): TimelineEventsTracker {
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventsHub::class), null)
    return TimelineEventsTracker(playerEvents)
}

/**
 * The listener is requested as BaseAnalyticsListener but under the ExoPlayerEventHandler
 * qualifier, so it must match a definition registered with that qualifier.
 */
fun createExoPlayerAdapter(scope: Scope, params: ParametersHolder): AnalyticsLoadErrorPolicy {
    val baseAnalyticsListener: BaseAnalyticsListener =
        scope.get(BaseAnalyticsListener::class, TypeQualifier(ExoPlayerEventHandler::class), null)
    return AnalyticsLoadErrorPolicy(baseAnalyticsListener)
}

/**
 * Expects the license URL as parameter 0; a call without it fails in elementAt. The boolean false
 * is the HttpMediaDrmCallback forceDefaultLicenseUrl flag, so a license URL carried in the DRM
 * request takes precedence over this one. Each call builds a new data source factory with a fixed
 * "exo" user agent.
 */
fun createDrmSessionManager(scope: Scope, params: ParametersHolder): HttpMediaDrmCallback {
    val videoStreamUrl: String = params.elementAt(0, String::class)
    return HttpMediaDrmCallback(videoStreamUrl, false, DefaultHttpDataSource.Factory().setUserAgent("exo"))
}

/**
 * Pulls every collaborator of the player wrapper from the current scope; all of them must be
 * resolvable there or construction fails at the first missing one. The safe-zone stream is read
 * from PlayerConfig at creation time and passed as an Observable.
 */
fun createPlaybackEngine(scope: Scope, params: ParametersHolder): ExoPlayerWrapper {
    val drmMediaController: ExoPlayerEventHandler =
        scope.get(ExoPlayerEventHandler::class, TypeQualifier(ExoPlayerEventHandler::class), null)
    val videoSeekHandler: VideoSeekHandler = scope.get(VideoSeekHandler::class, null, null)
    val castInteractor: CastInteractor = scope.get(CastInteractor::class, null, null)
    val castSessionProvider: StreamPositionResolver = scope.get(StreamPositionResolver::class, null, null)
    val playbackFocusListener: PlaybackFocusListener = scope.get(PlaybackFocusListener::class, null, null)
    val mediaSessionCallback: MediaSessionCallback = scope.get(MediaSessionCallback::class, null, null)
    val playerEvents: PlayerEvents = scope.get(PlayerEvents::class, TypeQualifier(PlayerEventsHub::class), null)
    val eventPublisher: EventPublisher = scope.get(EventPublisher::class, TypeQualifier(PlayerEventsHub::class), null)
    val playerHubHelper: AnalyticsListenerRegistry = scope.get(AnalyticsListenerRegistry::class, null, null)
    val captionStyleProvider: CaptionStyleProvider = scope.get(CaptionStyleProvider::class, null, null)
    val safeZoneConfigObservable: Observable<SafeZoneConfig> =
        scope.get<PlayerConfig>(PlayerConfig::class, null, null).safeZoneConfigObservable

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
 * ExoTrackManager is likewise looked up under the ExoPlayerEventHandler qualifier rather than its
 * own type.
 */
fun createDrmLicenseLoader(scope: Scope, params: ParametersHolder): DrmKeyStatusTracker {
    val exoTrackManager: ExoTrackManager =
        scope.get(ExoTrackManager::class, TypeQualifier(ExoPlayerEventHandler::class), null)
    val trackSelectionController: TrackSelectionController = scope.get(TrackSelectionController::class, null, null)
    val eventPublisher: EventPublisher = scope.get(EventPublisher::class, TypeQualifier(PlayerEventsHub::class), null)

    return DrmKeyStatusTracker(exoTrackManager, trackSelectionController, eventPublisher)
}

/**
 * Builds the DRM callback from two call-site parameters: index 0 must be a StreamInfo.DrmInfo and
 * index 1 an HttpMediaDrmCallback, in that order, or elementAt fails on the type or index. The
 * OkHttpClient comes from the scope this definition resolves in, while the event publisher is
 * taken from the "playerSession" scope.
 */
fun createDrmSession(scope: Scope, params: ParametersHolder): PlayerMediaDrmCallback {
    val drmInfo: StreamInfo.DrmInfo = params.elementAt(0, StreamInfo.DrmInfo::class)
    val drmCallback: HttpMediaDrmCallback = params.elementAt(1, HttpMediaDrmCallback::class)
    val okHttpClient: OkHttpClient = scope.get(OkHttpClient::class, null, null)
    // The event publisher lives in the player session scope, which must already exist
    val playerSession: Scope = scope.getKoin().getScopeOrNull("playerSession")
        ?: throw MissingPlayerSessionException()

    // Resolved from the session scope instead of the current one, so the publisher is the one
    // bound to the running session; the lookup uses the PlayerEventsHub type qualifier like every
    // other EventPublisher request in this module.
    val eventPublisher: EventPublisher =
        playerSession.get(EventPublisher::class, TypeQualifier(PlayerEventsHub::class), null)
    return PlayerMediaDrmCallback(drmInfo, drmCallback, eventPublisher, okHttpClient)
}

/**
 * Parameter 0 must be a Boolean; a missing or differently typed argument fails in elementAt.
 */
fun createExoPlayerFeatureFlag(scope: Scope, params: ParametersHolder): ExoPlayerFeatureFlag {
    val booleanValue: Boolean = params.elementAt(0, Boolean::class)
    return ExoPlayerFeatureFlag(booleanValue)
}
