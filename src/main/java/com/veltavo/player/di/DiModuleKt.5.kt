package com.veltavo.player.di

import android.content.Context
import android.content.SharedPreferences
import androidx.media3.exoplayer.source.f0

import com.veltavo.player.automotive.AutomotiveVideoRestrictionProvider
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.drm.DrmSessionManagerProvider2
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.usecases.BehindLiveWindowUseCase
import com.veltavo.player.errors.recovery.usecases.ExtendedRetryRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.RetryingRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.VideoStartFallbackUseCase
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.AnalyticsLoadErrorPolicy
import com.veltavo.player.exoplayer.ExoPlayerTracksSource
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.ManifestEventSource
import com.veltavo.player.exoplayer.ObservableDashManifestParser
import com.veltavo.player.exoplayer.PlayerTracksSource
import com.veltavo.player.exoplayer.PlayerVolumeListener
import com.veltavo.player.mediasession.MediaSessionCallback
import com.veltavo.player.mediasession.MediaSessionFactory
import com.veltavo.player.mediasession.metadata.MediaMetadataMapper
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.timeline.AdBreakTracker
import com.veltavo.player.timeline.StreamPositionResolver
import com.veltavo.player.timeline.TimelineTracker
import com.veltavo.player.tracks.TrackSelectionController2
import com.veltavo.player.tracks.TrackSelector
import com.veltavo.player.tracks.audio.AudioTrackManager
import com.veltavo.player.tracks.image.ImageTrackManager
import com.veltavo.player.tracks.text.ForcedTextTrackHolder
import com.veltavo.player.tracks.text.TextTrackManager
import com.veltavo.player.utils.AudioFocusManager
import com.veltavo.player.utils.ResourceHelper
import com.veltavo.player.utils.VolumeObserver
import com.veltavo.player.utils.connectivity.ConnectivityManagerWrapper
import com.veltavo.player.utils.hdmi.mode.HdmiMode
import com.veltavo.player.utils.hdmi.mode.UhdHdmiMode
import com.veltavo.player.videoplayer.MediaSourceProvider

import discovery.koin.android.ext.koin.androidContext
import discovery.koin.core.module.Module
import discovery.koin.core.module.dsl.onClose
import discovery.koin.core.parameter.parametersOf
import discovery.koin.core.qualifier.TypeQualifier
import discovery.koin.core.qualifier.named
import discovery.koin.dsl.module

val DiModuleKt: Module by lazy {
    module {
        // Everything in this block lives only as long as a "playerSession" scope and is shared
        // within it; a new session gets fresh instances.
        scope(named("playerSession")) {
            scoped<MediaSessionFactory> { MediaSessionFactory(androidContext()) }
            // Built from the audio manager's selected-track stream, so resolving this first also
            // creates the AudioTrackManager in this scope. Cleared when the session scope closes.
            scoped<ForcedTextTrackHolder> { ForcedTextTrackHolder(get<AudioTrackManager>(AudioTrackManager::class, null, null).observeSelectedTrack()) } onClose { it?.clear() }
            scoped<MediaMetadataMapper> { MediaMetadataMapper() }
            scoped<MediaSessionCallback> { MediaSessionCallback(get(MediaSessionFactory::class, null, null), get(StreamPositionResolver::class, null, null), get(MediaMetadataMapper::class, null, null), get(EventPublisher::class, TypeQualifier(PlayerEventBus::class), null), get(PlayerConfig::class, null, null), get(AutomotiveVideoRestrictionProvider::class, null, null), get(TimelineTracker::class, null, null), androidContext()) }
            // Released on scope close; the null-safe call covers a close before any instance was
            // created.
            scoped<AudioTrackManager> { AudioTrackManager(get(PlayerTracksSource::class, TypeQualifier(ExoPlayerTracksSource::class), null), get(CastInteractor::class, null, null), get(TrackSelectionController2::class, null, null), get(TrackSelector::class, null, null), get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), get(PlayerUserPreferenceManager::class, null, null)) } onClose { it?.release() }
            scoped<AutomotiveVideoRestrictionProvider> { AutomotiveVideoRestrictionProvider(androidContext()) }
            scoped<VideoStartFallbackUseCase> { VideoStartFallbackUseCase(get(PlayerStateTracker::class, null, null), get(ErrorRecoveryUseCaseRegistrar::class, null, null), get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null)) }
            // Depends on ForcedTextTrackHolder and hence on AudioTrackManager, so all three live
            // and close with the same session scope.
            scoped<TextTrackManager> { TextTrackManager(get(PlayerTracksSource::class, TypeQualifier(ExoPlayerTracksSource::class), null), get(CastInteractor::class, null, null), get(TrackSelectionController2::class, null, null), get(TrackSelector::class, null, null), get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), get(ForcedTextTrackHolder::class, null, null), get(PlayerUserPreferenceManager::class, null, null)) } onClose { it?.release() }
            scoped<BehindLiveWindowUseCase> { BehindLiveWindowUseCase(get(ExoPlayerWrapper::class, TypeQualifier(ExoPlayerWrapper::class), null), get(ErrorRecoveryUseCaseRegistrar::class, null, null), playerEvents = get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), playerStateTracker = get(PlayerStateTracker::class, null, null)) }
            scoped<RetryingRecoveryUseCase> { RetryingRecoveryUseCase(get(ExoPlayerWrapper::class, TypeQualifier(ExoPlayerWrapper::class), null), get(ErrorRecoveryUseCaseRegistrar::class, null, null), playerEvents = get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), playerStateTracker = get(PlayerStateTracker::class, null, null)) }
            // Destroyed, not released, on scope close; keep the onClose call matched to this
            // class's teardown method.
            scoped<ImageTrackManager> { ImageTrackManager(get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), get(EventPublisher::class, TypeQualifier(PlayerEventBus::class), null), get(ManifestEventSource::class, null, null), get(StreamPositionResolver::class, null, null), get(AdBreakTracker::class, null, null)) } onClose { it?.destroy() }
            scoped<ExtendedRetryRecoveryUseCase> { ExtendedRetryRecoveryUseCase(get(ExoPlayerWrapper::class, TypeQualifier(ExoPlayerWrapper::class), null), get(ErrorRecoveryUseCaseRegistrar::class, null, null), playerEvents = get(PlayerEvents::class, TypeQualifier(PlayerEventBus::class), null), playerStateTracker = get(PlayerStateTracker::class, null, null)) }
        }
        // Single so every PlayerVolumeListener, which is a factory, observes the same
        // VolumeObserver.
        single<VolumeObserver> { VolumeObserver(androidContext()) }
        factory<PlayerVolumeListener> { PlayerVolumeListener(get(VolumeObserver::class, null, null)) }
        factory<ResourceHelper> { ResourceHelper(androidContext()) }
        factory<HdmiMode> { UhdHdmiMode(androidContext()) }
        factory<ConnectivityManagerWrapper> { ConnectivityManagerWrapper(androidContext()) }
        // One AudioFocusManager for the whole app so focus requests do not compete with each
        // other.
        single<AudioFocusManager> { AudioFocusManager(androidContext()) }
        // Mode 0 is Context.MODE_PRIVATE; the file name must stay stable or stored preferences are
        // lost.
        single<SharedPreferences> { androidContext().getSharedPreferences("player_shared_pref", 0) }
        // Session-bound dependencies come from the live "playerSession" scope, which must still exist.
        factory<f0> { (info: StreamInfo) ->
            val drmProvider = get<DrmSessionManagerProvider2>(DrmSessionManagerProvider2::class, null) { parametersOf(info) }
            // The scope is looked up again before each session-bound lookup rather than held once;
            // if the session has been closed, creation fails with PlayerAlreadyDestroyedException
            // instead of resolving from a dead scope.
            val cacheScope = getKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
            // The cache is optional: getOrNull lets the media source be built without one when the
            // session scope binds no cache.
            val cache = cacheScope.getOrNull<androidx.media3.datasource.cache.a>(androidx.media3.datasource.cache.a::class, null, null)
            // Resolved from the root scope and may be null when no PlayerConfig is bound; the
            // provider then receives a null live offset.
            val liveStreamTargetOffsetMs = getOrNull<PlayerConfig>(PlayerConfig::class, null, null)?.getLiveStreamTargetOffsetMs()
            val bandwidthScope = getKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
            // Unlike the cache, the bandwidth meter factory is required, so a session scope
            // without one makes creation fail here.
            val bandwidthFactory = bandwidthScope.get<androidx.media3.exoplayer.upstream.f.a>(androidx.media3.exoplayer.upstream.f.a::class, null, null)
            val policyScope = getKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
            val loadErrorPolicy = policyScope.get<AnalyticsLoadErrorPolicy>(AnalyticsLoadErrorPolicy::class, null, null)
            val mediaSourceProvider = MediaSourceProvider(drmProvider, cache, liveStreamTargetOffsetMs, bandwidthFactory, loadErrorPolicy)
            val context = get<Context>(Context::class, null, null)
            // The manifest parser comes from the session scope, tying manifest events to the
            // current playback session.
            val parserScope = getKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException()
            mediaSourceProvider.createMediaSource(context, info, parserScope.get<ObservableDashManifestParser>(ObservableDashManifestParser::class, null, null))
        }
    }
}
