package com.veltavo.player.di

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.h4
import androidx.media3.exoplayer.mediacodec.j0
import androidx.media3.exoplayer.o
import com.veltavo.player.PlayerView
import com.veltavo.player.automotive.AutomotiveVideoRestrictionProvider
import com.veltavo.player.cast.CastErrorHandler
import com.veltavo.player.cast.CastEventObserver
import com.veltavo.player.cast.CastManager
import com.veltavo.player.cast.state.CastState
import com.veltavo.player.common.PlayheadProvider
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.drm.DrmKeyStatusTracker
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.usecases.AudioRouteChangeUseCase
import com.veltavo.player.errors.recovery.usecases.BehindLiveWindowUseCase
import com.veltavo.player.errors.recovery.usecases.CodecErrorRecovery
import com.veltavo.player.errors.recovery.usecases.DecoderFallbackUseCase
import com.veltavo.player.errors.recovery.usecases.DelayedRetryRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DrmSecurityLevelRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.ExtendedRetryRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.FallbackRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.GenericErrorRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.MemoryRestrictionUseCase
import com.veltavo.player.errors.recovery.usecases.OfflineRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.PrimaryRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.RetryingRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.SdrRestrictionRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoStartFallbackUseCase
import com.veltavo.player.events.EventHandler
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.events.PlayerEventChannel
import com.veltavo.player.events.CastPlayerEventRouter
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.AnalyticsListenerRegistry
import com.veltavo.player.exoplayer.BaseAnalyticsListener
import com.veltavo.player.exoplayer.ExoPlayerEventHandler
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.FilteringMediaCodecSelector
import com.veltavo.player.exoplayer.ManifestEventSource
import com.veltavo.player.exoplayer.ObservableDashManifestParser
import com.veltavo.player.exoplayer.PlaybackPositionTracker
import com.veltavo.player.exoplayer.PlayerControl
import com.veltavo.player.exoplayer.PlayerTracksSource
import com.veltavo.player.instrumentation.FlowInstrumentation
import com.veltavo.player.legacy.adtech.AdTechController
import com.veltavo.player.manifest.metadata.TimedMetadataHandlerFactory
import com.veltavo.player.mediasession.MediaSessionCallback
import com.veltavo.player.mediasession.MediaSessionFactory
import com.veltavo.player.mediasession.metadata.MediaMetadataMapper
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.plugin.PluginManager
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.pref.SessionUserPreferences
import com.veltavo.player.timeline.AdBreakTracker
import com.veltavo.player.timeline.ContentTimeConverter
import com.veltavo.player.timeline.PlayerTimeConverter
import com.veltavo.player.timeline.StreamPositionResolver
import com.veltavo.player.timeline.TimelineManagerTimeConverter
import com.veltavo.player.timelinemanager.SeekFlagHolder
import com.veltavo.player.timelinemanager.TimelineManagerController
import com.veltavo.player.tracks.AudioFormatSupportTracker
import com.veltavo.player.tracks.TrackMapper
import com.veltavo.player.tracks.TrackSelectionController2
import com.veltavo.player.tracks.ViewportTrackSelector
import com.veltavo.player.utils.CaptionStyleProvider
import com.veltavo.player.utils.ContentMetadataHolder
import com.veltavo.player.utils.StartupTimeTracker
import com.veltavo.player.utils.TimeBarScrubListener
import com.veltavo.player.utils.TimestampProvider
import com.veltavo.player.utils.VideoRenditionChangeHelper
import com.veltavo.player.utils.connectivity.ConnectivityProvider
import com.veltavo.player.utils.connectivity.MobileDataPolicy
import com.veltavo.player.utils.connectivity.NetworkChangeCallback
import com.veltavo.player.utils.hdmi.HdmiAudioMonitor
import com.veltavo.player.utils.integration.test.TestLifecycleObserver
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.lifecycle.PlayerLifecycleTracker
import com.veltavo.player.utils.playback.PlaybackFocusListener
import com.veltavo.player.utils.session.SessionIdProvider
import com.veltavo.player.videoplayer.CmcdConfigurationFactory

import discovery.koin.core.module.Module
import discovery.koin.core.qualifier.named
import discovery.koin.dsl.ScopeDSL
import discovery.koin.dsl.binds
import discovery.koin.dsl.module
import discovery.koin.dsl.onClose

val playerModule: Module = module { definePlaybackModule(this) }

/**
 * Declares the definitions that live in the player scope.
 */
fun declarePlayerScope(
    scopeDsl: ScopeDSL
): Unit {
    // A factory, not scoped: every lookup of ExoPlayer inside this scope builds a new instance, so
    // anything that must share one player has to receive it from a single holder.
    scopeDsl.factory<ExoPlayer> { createExoPlayer(this, it) }
    scopeDsl.scoped<SessionIdProvider> { createSessionManager(this, it) }
    scopeDsl.scoped<TimeBarScrubListener> { createDefaultUtils(this, it) }
    // This single scoped instance is registered under the PlayerEventBus qualifier and also bound
    // to six event interfaces, so every consumer that asks for any of them gets the same object
    // and sees the same stream of events.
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
    scopeDsl.scoped<FlowInstrumentation> { createInstrumentation(this, it) }
    scopeDsl.scoped(named<CastState>()) { observeCastState(this, it) }
    // The qualifier and the extra PlayerLifecycleObserver binding let this instance be found both
    // by its own type and among the lifecycle observers, while staying one object per scope.
    scopeDsl.scoped<ConnectivityProvider>(named<ConnectivityProvider>()) {
        createConnectivityMonitor2(this, it)
    } binds arrayOf(ConnectivityProvider::class, PlayerLifecycleObserver::class)
    scopeDsl.scoped<NetworkChangeCallback> { createConnectivityWatcher(this, it) }
    scopeDsl.scoped<MediaItemResolver>(named<MediaItemResolver>()) {
        createPlaybackInfoProvider(this, it)
    } binds arrayOf(MediaItemResolver::class, PlayerLifecycleObserver::class)
    scopeDsl.scoped<PlayerStateTracker> { createEventState(this, it) }
    // One object serves as event handler, tracks source, lifecycle observer and analytics
    // listener; splitting these into separate definitions would create separate instances that no
    // longer share state.
    scopeDsl.scoped<ExoPlayerEventHandler>(named<ExoPlayerEventHandler>()) {
        createPlayerCore(this, it)
    } binds arrayOf(
        ExoPlayerEventHandler::class,
        PlayerTracksSource::class,
        PlayerLifecycleObserver::class,
        BaseAnalyticsListener::class
    )
    scopeDsl.scoped<TimestampProvider> { createEventHandler(this, it) }
    scopeDsl.scoped<ContentMetadataHolder> { createUtils(this, it) }
    scopeDsl.scoped<PlaybackFocusListener> { createPlaybackController(this, it) }
    scopeDsl.scoped<AdBreakTracker> { createTimelineAdapter(this, it) }
    scopeDsl.scoped<TimelineManagerTimeConverter> { createTimelineTracker(this, it) }
    scopeDsl.scoped<PlayerTimeConverter> { createTimelineCoordinator(this, it) }
    scopeDsl.scoped<ContentTimeConverter> { createCastSessionManager(this, it) }
    scopeDsl.scoped<StreamPositionResolver> { createTimelineState(this, it) }
    // Bound to PlayerLifecycleObserver as well, so it takes part in lifecycle callbacks along with
    // the other observers registered with that binding.
    scopeDsl.scoped<ExoPlayerWrapper>(named<ExoPlayerWrapper>()) {
        createPlaybackEngine(this, it)
    } binds arrayOf(ExoPlayerWrapper::class, PlayerLifecycleObserver::class)
    // Also bound as ManifestEventSource, so listeners for manifest events and the parser handed to
    // the player are one instance within the scope.
    scopeDsl.scoped<ObservableDashManifestParser> {
        createExoPlayerOption(this, it)
    } binds arrayOf(ManifestEventSource::class)
    scopeDsl.scoped<PlaybackPositionTracker> { createExoTimelineTracker(this, it) }
    scopeDsl.scoped<PlayheadProvider> { createExoPlayerListener(this, it) }
    scopeDsl.scoped<LifecycleObserversManager> { createLifecycleObserver(this, it) }
    scopeDsl.scoped<PlayerLifecycleTracker> { createLifecycleCoordinator(this, it) }
    scopeDsl.scoped<CastEventObserver> { createCastEventObserver(this, it) }
    scopeDsl.scoped<CastManager> { createCastManager(this, it) }
    scopeDsl.scoped<TrackSelectionController2> { createTrackController(this, it) }
    scopeDsl.scoped<ViewportTrackSelector> { createTrackSelector(this, it) }
    scopeDsl.scoped<HdmiAudioMonitor>(named<HdmiAudioMonitor>()) {
        createHdmiMonitor(this, it)
    } binds arrayOf(HdmiAudioMonitor::class, PlayerLifecycleObserver::class)
    // These three are factories, so each injection gets a fresh instance that shares no state with
    // the others.
    scopeDsl.factory<TrackMapper> { createTrackLoader(this, it) }
    scopeDsl.factory<CaptionStyleProvider> { createConnectivityHelper(this, it) }
    scopeDsl.factory<StartupTimeTracker> { createDefaultHelper(this, it) }
    scopeDsl.scoped<AudioFormatSupportTracker> { createTrackSource(this, it) }
    scopeDsl.scoped<CastErrorHandler>(named<CastErrorHandler>()) {
        createCastErrorHandler(this, it)
    } binds arrayOf(CastErrorHandler::class, PlayerLifecycleObserver::class)
    // Two definitions share the type PlayerLifecycleObserver here; the distinct qualifiers keep
    // them from colliding, and a lookup by type alone will not return either of them.
    scopeDsl.scoped<PlayerLifecycleObserver>(named<VideoRenditionChangeHelper>()) {
        createEventBridge(this, it)
    }
    scopeDsl.scoped<MobileDataPolicy> { createConnectivityMonitor(this, it) }
    scopeDsl.scoped<PlayerLifecycleObserver>(named<TestLifecycleObserver>()) {
        createTestIntegrationTracker(this, it)
    }
    scopeDsl.scoped<MediaSessionCallback> { createMediaSessionHelper(this, it) }
    scopeDsl.scoped<MediaMetadataMapper> { createMediaMetadataFactory(this, it) }
    scopeDsl.scoped<MediaSessionFactory> { createMediaSessionConnector(this, it) }
    scopeDsl.scoped<AutomotiveVideoRestrictionProvider> { createAutomotiveController(this, it) }
    scopeDsl.scoped<VideoStartFallbackUseCase> { createErrorRecoveryUseCase(this, it) }
    scopeDsl.scoped<CodecErrorRecovery> { createErrorRecoveryAction(this, it) }
    scopeDsl.scoped<ExtendedRetryRecoveryUseCase> { createErrorRecoveryRetry(this, it) }
    scopeDsl.scoped<MemoryRestrictionUseCase> { createErrorRecoveryFallback(this, it) }
    scopeDsl.scoped<DecoderFallbackUseCase> { createRecoveryUseCase(this, it) }
    scopeDsl.scoped<RetryingRecoveryUseCase> { createPlaybackRecoveryUseCase(this, it) }
    scopeDsl.scoped<SdrRestrictionRecoveryUseCase> { createRecoveryUseCaseWithTracks(this, it) }
    scopeDsl.scoped<DrmSecurityLevelRecoveryUseCase> { createRecoveryHandler(this, it) }
    scopeDsl.scoped<DelayedRetryRecoveryUseCase> { createRecoveryUseCaseI(this, it) }
    scopeDsl.scoped<GenericErrorRecoveryUseCase> { createRecoveryUseCaseP(this, it) }
    scopeDsl.scoped<OfflineRecoveryUseCase> { createRecoveryUseCaseT(this, it) }
    scopeDsl.scoped<BehindLiveWindowUseCase> { createRecoveryUseCaseE(this, it) }
    scopeDsl.scoped<AudioRouteChangeUseCase> { createRecoveryUseCaseA(this, it) }
    scopeDsl.scoped<FallbackRecoveryUseCase> { createRecoveryUseCaseO(this, it) }
    scopeDsl.scoped<PrimaryRecoveryUseCase> { createRecoveryUseCaseU(this, it) }
    // When the scope closes, releaseErrorRecoveryHandler runs on this instance, so it is cleaned
    // up with the player scope instead of living past it.
    scopeDsl.scoped<ErrorRecoveryHandler> {
        createRecoveryHandler2(this, it)
    } onClose { releaseErrorRecoveryHandler(it) }
    scopeDsl.scoped<ErrorRecoveryUseCaseRegistrar> { createRecoveryStrategy(this, it) }
    scopeDsl.scoped<PlayerView> { createPlayerView(this, it) }
    scopeDsl.scoped<AdTechController> { createAdTechController(this, it) }
    scopeDsl.scoped<PluginManager> { createPlayerPlugin(this, it) }
    scopeDsl.scoped<TimelineManagerController> { createTimelineManager(this, it) }
    scopeDsl.scoped<SeekFlagHolder> { createTimelineComponent(this, it) }
    // A factory, so each request yields a new TimedMetadataHandlerFactory.
    scopeDsl.factory<TimedMetadataHandlerFactory> { createManifestMetadataParser(this, it) }
    scopeDsl.scoped<AnalyticsListenerRegistry> { createExoPlayerHelper(this, it) }
    // Registered under the j0 qualifier and bound to both j0 and FilteringMediaCodecSelector, so
    // code asking for either type inside the scope receives the same selector.
    scopeDsl.scoped<FilteringMediaCodecSelector>(named<j0>()) {
        createExoPlayerSettings(this, it)
    } binds arrayOf(j0::class, FilteringMediaCodecSelector::class)
    // The o instance is also exposed as h4, so both lookups resolve to one object per scope.
    scopeDsl.scoped<o> {
        createPlayerFactory(this, it)
    } binds arrayOf(h4::class)
    // Also bound as androidx.media3.exoplayer.upstream.f.a, so a request for that type inside the
    // scope returns this CmcdConfigurationFactory instance.
    scopeDsl.scoped<CmcdConfigurationFactory> {
        createVideoPlayer(this, it)
    } binds arrayOf(androidx.media3.exoplayer.upstream.f.a::class)
    scopeDsl.scoped<PlayerControl> { createExoPlayerAdapter(this, it) }
    scopeDsl.scoped<DrmKeyStatusTracker> { createDrmLicenseLoader(this, it) }
    scopeDsl.scoped<PlayerUserPreferenceManager> { createPreferenceStore(this, it) }
    scopeDsl.scoped<SessionUserPreferences> { createPrefsHelper(this, it) }
}
