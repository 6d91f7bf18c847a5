/*
 * Wires the player's dependencies for its isolated Koin: platform services and state holders, DRM,
 * tracks, cast, presenters, the debug overlay and device utilities. Koin builds a single on its
 * first request, not when the module loads, and runs the definition's get() calls at that moment,
 * so declaration order does not matter but each dependency must be resolvable by then. Unqualified
 * get() calls resolve by the parameter type; qualifiers keep apart definitions that would
 * otherwise share a key. The later groups hand Koin prebuilt definition objects, whose lambdas
 * decide which type each provides.
 */
package com.veltavo.di

import com.veltavo.drm.DrmSessionManagerFactory
import com.veltavo.drm.DrmSessionManagerProviderSource
import com.veltavo.errors.ErrorPresenter
import com.veltavo.errors.ErrorView
import com.veltavo.errors.PlayerControls as ErrorControls
import android.content.Context
import android.os.Build
import com.veltavo.tracks.TrackChooser
import com.veltavo.cast.CastManager2
import com.veltavo.ads.ssai.AdEventsHub
import com.veltavo.ads.ssai.AdOverlayContract
import com.veltavo.ads.ssai.AdStartOverlayPresenter
import com.veltavo.cast.skipsection.CastSkipSectionController
import com.veltavo.contentrating.ContentRatingPresenter
import com.veltavo.drm.DrmLicenseCallback
import com.veltavo.exoplayer.ExoPlayerAnalyticsListener
import com.veltavo.overlay.extraoverlay.ExtraOverlayPresenter
import com.veltavo.remoteconfig.RemoteConfigProvider
import com.veltavo.skipsection.SkipIntroRecapContract
import com.veltavo.skipsection.SkipIntroRecapPresenter
import com.veltavo.videoplayer.common.contentmodel.DrmConfig
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import okhttp3.OkHttpClient
import com.veltavo.playerview.tracks.PlayerTrackSelectionViews
import com.veltavo.playerview.tracks.TrackSelectionViewProvider
import com.veltavo.tracks.selection.AudioCaptionTrackSelectionPresenter
import com.veltavo.tracks.selection.AudioSelectionController
import com.veltavo.tracks.selection.AudioSelectionViewHandlerImpl
import com.veltavo.tracks.selection.CaptionSelectionController
import com.veltavo.tracks.selection.CaptionSelectionViewHandlerImpl
import com.veltavo.tracks.selection.TrackSelectionPresenter
import com.veltavo.tracks.selection.TrackSelectionPresenter2
import com.veltavo.tracks.selection.TrackSelectionPresenterImpl
import com.veltavo.cast.CastManagerImpl2
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.interactor.CastInteractorStub
import com.veltavo.tracks.TrackSelector
import com.veltavo.audio.AudioTrackManager
import com.veltavo.captions.CaptionTrackSelector
import com.veltavo.playlist.PlaylistResolver
import com.veltavo.playlist.PlaylistResolverImpl
import com.veltavo.utils.connectivity.ConnectionStatus
import com.veltavo.utils.connectivity.ConnectionStatusMonitor
import com.veltavo.utils.connectivity.ConnectivityProvider
import com.veltavo.utils.connectivity.ConnectivityProviderFactory
import com.veltavo.utils.session.PlaybackSessionIdProvider
import com.veltavo.videoplayer.common.core.PlayerEvent as CorePlayerEvent
import com.veltavo.ads.client.AdViewListener
import com.veltavo.ads.client.AdViewPresenter
import com.veltavo.ads.client.AdViewPresenterImpl
import com.veltavo.debugoverlay.DebugOverlay
import com.veltavo.debugoverlay.DebugOverlayListener
import com.veltavo.debugoverlay.DebugOverlayManager
import com.veltavo.debugoverlay.DebugOverlayState
import com.veltavo.debugoverlay.DebugOverlayTouchHandler
import com.veltavo.debugoverlay.ExtraDebugInfoHelper
import com.veltavo.debugoverlay.PlayerDebugViewManager
import com.veltavo.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.exoplayer.ExoPlayerEventHandler
import com.veltavo.exoplayer.PlayerFactory
import com.veltavo.exoplayer.SeekController
import com.veltavo.exoplayer.PlayerConfig
import com.veltavo.manifest.metadata.ManifestMetadataManager
import com.veltavo.playerview.FullscreenDialog
import com.veltavo.playnext.PlayNextPresenter
import com.veltavo.playerview.controls.TvPlayerControls
import com.veltavo.overlay.OverlayViewCoordinator
import com.veltavo.playerview.DiscoveryMediaPlayerView
import com.veltavo.playerview.controls.PlayerControls
import com.veltavo.presenter.PlayerViewContract
import com.veltavo.utils.PlaybackAnalytics
import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.presenter.DiscoveryPlayerPresenter
import com.veltavo.presenter.PlayerCastEventsPresenter
import com.veltavo.presenter.PlayerPresenterDelegate
import com.veltavo.presenter.PresenterView
import com.veltavo.presenter.PresenterViewImpl
import com.veltavo.utils.ResourceHelper
import com.veltavo.utils.hdmi.mode.FireTvHdmiMode
import com.veltavo.utils.hdmi.mode.HdmiMode
import com.veltavo.videoplayer.common.plugin.PluginManager
import com.veltavo.playnext.PlayNextState
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.tracks.TrackSelectorFactory
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.common.plugin.ads.AdPluginEvent
import com.veltavo.videoplayer.common.core.PlaybackState
import com.google.android.exoplayer2.ExoPlayer
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The player's Koin module, started by [DependencyInjector]. Definitions that take parameters are
 * factories; the others live once per player Koin and are also reached from the "playerSession"
 * scope, which falls back to these root definitions.
 */
val playerModule = module {
    // Only the qualifier is declared; PlayerDebugOverlayView opens the scope with id
    // "playerSession" and this qualifier to look up DebugOverlayState.
    scope(playerSessionQualifier()) { }

    // Registered under its own qualifier, so a plain Scheduler request does not pick up the
    // main-thread scheduler.
    single(observeSchedulerQualifier()) { AndroidSchedulers.mainThread() }
    // A single handler per Koin, so the playback-state holder below and any other subscriber share
    // one event stream.
    single { ExoPlayerEventHandler() }
    single { SeekController() }
    single { PlayerConfig() }
    // The session's playback state: the player's states, plus the reports of error recovery.
    single(TypeQualifier(PlaybackState::class)) {
        // The subscription starts when the holder is first resolved, so events emitted before then
        // are not recorded, and it is kept for the Koin's lifetime.
        BehaviorStateHolder<PlaybackState>().also { holder ->
            get<ExoPlayerEventHandler>().observePlayerEvents().subscribe { holder.setValue(it) }
        }
    }
    single { TrackSelectorFactory.createTrackSelector(androidContext()) }
    single { PlayerFactory() }
    // A factory: each request builds a new ExoPlayer from the single PlayerFactory, so a caller
    // that needs one player must keep its instance.
    factory<ExoPlayer> { get<PlayerFactory>().createPlayer(androidContext(), get()) }
    single { ErrorRecoveryUseCaseRegistrar() }
    single { ManifestMetadataManager() }
    // Takes the caller's Context as a parameter rather than the application context, since a
    // dialog is shown over a specific screen.
    factory { (context: Context) -> FullscreenDialog(context) }
    factory<AdViewPresenter> { (view: AdViewListener) -> AdViewPresenterImpl(view, get()) }
    // Type qualifiers separate the two EventHolder definitions, whose generic arguments are erased
    // and would otherwise share one key.
    single(TypeQualifier(AdPluginEvent::class)) { EventHolder<AdPluginEvent>() }
    // Resolves VideoPlayer on first request and keeps its playNextState; PlayNextPresenter asks
    // for it with the same named qualifier.
    single(named<PlayNextState>()) { get<VideoPlayer>().playNextState }
    single { PluginManager() }
    single(TypeQualifier(CorePlayerEvent::class)) { EventHolder<CorePlayerEvent>() }
    single { PlaybackSessionIdProvider() }
    // The running SDK level picks the provider implementation; createProvider runs once per Koin.
    single { ConnectivityProviderFactory(Build.VERSION.SDK_INT, get()).createProvider() }
    single<ConnectionStatus> { ConnectionStatusMonitor(get()) }
    // Positional arguments: the first two need the qualifiers matching the type-qualified holders,
    // the last two resolve by type.
    single<PlaylistResolver> { PlaylistResolverImpl(get(TypeQualifier(PlaybackState::class)), get(TypeQualifier(CorePlayerEvent::class)), get(), get()) }
    single<TrackSelector> { TrackChooser() }
    // No cast session under this Koin: the player part's no-cast interactor.
    single<CastInteractor> { CastInteractorStub() }
    single<CastManager2> { CastManagerImpl2(get(), get(), get(), get()) }
    single { ExoPlayerAnalyticsListener() }
    single { RemoteConfigProvider(get(), get(), get()) }
    single { CastSkipSectionController(get()) }
    // Receives the AdPluginEvent holder by its qualifier, the same instance any other request with
    // that qualifier gets.
    single { AdEventsHub(get(TypeQualifier(AdPluginEvent::class)), get()) }
    single { OkHttpClient() }
    // Parameterised factories build a new presenter around the view passed in parametersOf at each
    // request.
    factory<SkipIntroRecapContract> { (view: SkipIntroRecapContract.SkipSectionView) ->
        SkipIntroRecapPresenter(get(), get(), view, get(), get(), get())
    }
    factory<AdOverlayContract> { (view: AdOverlayContract.AdOverlayView) -> AdStartOverlayPresenter(view) }
    // Defined with a type qualifier, so callers must ask for ExtraOverlayPresenter with
    // TypeQualifier(ContentRatingPresenter::class) to get this presenter.
    factory<ExtraOverlayPresenter>(TypeQualifier(ContentRatingPresenter::class)) { (view: ExtraOverlayPresenter.ExtraOverlayVisibilityView) ->
        ContentRatingPresenter(view, get(), get())
    }
    // A null license URL is allowed; HttpMediaDrmCallback then uses the URL each key request
    // carries.
    factory { (licenseUrl: String?) -> HttpMediaDrmCallback(licenseUrl, DefaultHttpDataSource.Factory()) }
    // Parameters are read by position, so parametersOf must pass the DrmConfig before the
    // HttpMediaDrmCallback.
    factory { (config: DrmConfig, http: HttpMediaDrmCallback) -> DrmLicenseCallback(config, http, get()) }
    // The factory receives the Koin itself so it can resolve further definitions later.
    factory<DrmSessionManagerProviderSource> { (config: DrmConfig) -> DrmSessionManagerFactory(config, getKoin()) }
    // get<AudioTrackManager>() names the concrete class because that class is defined as itself
    // below, not under an interface.
    single<AudioSelectionController> { AudioSelectionViewHandlerImpl(get<AudioTrackManager>(), get()) }
    single<CaptionSelectionController> { CaptionSelectionViewHandlerImpl(get<CaptionTrackSelector>(), get()) }
    single<TrackSelectionPresenter> { AudioCaptionTrackSelectionPresenter(get<AudioTrackManager>(), get<CaptionTrackSelector>(), get()) }
    single<TrackSelectionViewProvider> { PlayerTrackSelectionViews(get()) }
    single<TrackSelectionPresenter2> { TrackSelectionPresenterImpl(get(), get(), get(), get()) }
    // Arguments resolve by type when first requested; the TrackSelector argument is the
    // TrackChooser defined above.
    single { AudioTrackManager(get(), get(), get(), get(), get()) }
    single { CaptionTrackSelector(get(), get(), get(), get(), get(), get()) }
    single { PlayerCastEventsPresenter(get(), get()) }
    single { CastPositionTracker(get()) }
    single { ResourceHelper(androidContext()) }
    // FireTvHdmiMode is bound as HdmiMode for every device; no build check is made here.
    single<HdmiMode> { FireTvHdmiMode(androidContext()) }
    single<DiscoveryPlayerPresenter> { PlayerPresenterDelegate(get(), get(), get(), get(), get()) }
    single<PresenterView> { PresenterViewImpl(get(), get()) }
    single { PlaybackAnalytics(get()) }
    factory { (view: PlayerViewContract) -> TvPlayerControls(view, get()) }
    factory { OverlayViewCoordinator(get()) }
    factory { (view: DiscoveryMediaPlayerView) -> PlayerControls(view, get(), get()) }
    factory { (view: PlayNextPresenter.View) -> PlayNextPresenter(view, get(named<PlayNextState>())) }
    // All five parameters must be passed in this order; only the last constructor argument comes
    // from Koin.
    factory { (view: ErrorControls, errorView: ErrorView, player: VideoPlayer, connectivity: ConnectivityProvider, status: ConnectionStatus) ->
        ErrorPresenter(view, errorView, player, connectivity, status, get())
    }

    // Player core
    single(definition = CastPlayerFactory)
    // From here on each definition is a lambda object; the type it provides is whatever that
    // lambda returns.
    single(definition = ExoPlayerHelperFactory)
    single(definition = ExoPlayerStateFactory)
    single(definition = PlayerFactoryDefinition.instance)
    single(definition = VideoPlayerDefinition.instance)
    single(definition = VideoPlayerBridgeFactory)
    single(definition = PlaybackTrackerFactory)
    single(definition = PlayerAdapterFactory)
    single(definition = PlayerControllerFactory)
    single(definition = OverlayHelperFactory)
    single(definition = OverlayEventQueueFactory)
    single(definition = TimelineFactory)
    single(definition = MetadataFactory)
    single(definition = IntegrationTestFactory)
    single(definition = LifecycleObserverProvider)
    single(definition = ConnectivityMonitorFactory)
    single(definition = PartnersServiceFactory)
    // A factory, unlike its neighbours: each request gets a new instance.
    factory(definition = MediaSourceFactory.instance)
    // Fully qualified because the plain name PlayerFactory refers to the imported
    // com.veltavo.exoplayer class defined above.
    single(definition = com.veltavo.di.PlayerFactory.instance)

    // Tracks
    single(definition = TrackInfoFactory)
    // Fully qualified so it is not the imported com.veltavo.tracks.TrackSelectorFactory used for
    // the track selector above.
    single(definition = com.veltavo.di.TrackSelectorFactory)

    // Controls, presenters, views
    factory(definition = ControlsDefinition.instance)
    single(definition = ControlsPresenterDefinition.instance)
    single(definition = ControlsViewModelDefinition.instance)
    // A factory: each request gets a new instance, unlike the single presenter and view model
    // above.
    factory(definition = PresenterFactory.instance)
    factory(definition = FullScreenHandlerFactory.instance)
    factory(definition = PlayerViewFromParamsFactory.instance)
    factory(definition = LayoutInflaterProvider.instance)
    factory(definition = AdsComponentFactory.instance)
    single(definition = ExtraOverlaySingleton.instance)

    // Cast, media session
    single(definition = CastDefinition.instance)
    single(definition = MediaMetadataDefinition.instance)
    single(definition = MediaSessionDefinition.instance)
    single(definition = MediaSessionControllerDefinition.instance)

    // Errors
    single(definition = ErrorRecoveryDefinition.instance)
    single(definition = RecoveryUseCaseDefinition.instance)

    // Debug overlay and its trackers
    single(definition = DebugOverlayStateFactory) binds arrayOf(PlayerDebugViewManager::class, ExtraDebugInfoHelper::class)
    single(definition = DebugOverlayPrefsFactory)
    single(definition = DebugOverlayFactory)
    single(definition = DebugOverlayContextDefinition.instance)
    // One instance answers requests for DebugOverlay and its three interfaces, so a key press and
    // a touch toggle the same object.
    single<DebugOverlay>(definition = DebugOverlayDefinition.instance) binds
        arrayOf(DebugOverlayManager::class, DebugOverlayListener::class, DebugOverlayTouchHandler::class)
    single(definition = TrackerDefinition.instance)
    single(definition = TrackingDefinition.instance)
    single(definition = TrackingEventsDefinition.instance)
    single(definition = TrackingStateDefinition.instance)

    // Device, settings and utilities
    single(definition = AudioSingleton.instance)
    single(definition = CapabilitiesFactory.instance)
    single(definition = DependentCapabilitiesFactory.instance)
    single(definition = DeviceInfoFactory.instance)
    single(definition = ConnectivityFactory.instance)
    single(definition = ContextUtilsDefinition.instance)
    single(definition = UtilsFactory.instance)
    single(definition = GsonFactory.instance)
    // A factory, so each request gets its own instance.
    factory(definition = HandlerFactory.instance)
    single(definition = LifecycleSingleton.instance)
    single(definition = PlayerSharedPreferencesProvider.instance)
    single(definition = RemoteConfigSingleton.instance)
}
