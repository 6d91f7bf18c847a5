package com.veltavo.player.di

import android.os.Handler
import com.veltavo.player.common.di.ScopeQualifiers
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.SeekRequestRelay
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.tracks.DefaultTrackMatcher
import com.veltavo.player.tracks.TrackEventForwarder
import com.veltavo.player.tracks.TrackMatcher
import com.veltavo.player.tracks.audio.AudioTrackManager
import com.veltavo.player.tracks.image.ImageTrackManager
import com.veltavo.player.tracks.text.TextTrackManager
import com.veltavo.player.utils.connectivity.NetworkChangeCallback
import com.veltavo.player.utils.integration.test.TestLifecycleObserver
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.volume.MuteController
import discovery.koin.core.module.Module
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.qualifier.StringQualifier
import discovery.koin.core.qualifier.TypeQualifier
import discovery.koin.core.scope.Scope
import discovery.koin.dsl.module

/**
 * Track events are published through the PlayerEventBus bound under the EventPublisher type
 * qualifier; an unqualified lookup would resolve a different binding or fail.
 */
fun createTrackManager(scope: Scope, it: ParametersHolder) = TrackEventForwarder(
    eventPublisher = scope.get(PlayerEventBus::class, TypeQualifier(EventPublisher::class), null),
    textManager = scope.get(TextTrackManager::class, null, null),
    audioManager = scope.get(AudioTrackManager::class, null, null),
    imageManager = scope.get(ImageTrackManager::class, null, null),
    trackFallbackProvider = scope.get(LifecycleObserversManager::class, null, null)
)

val playerModule: Module = module { definePlaybackModule(this) }

val mainThreadQualifier = StringQualifier("main_thread")

val androidSdkVersionQualifier = StringQualifier("android_sdk_version")

fun declareModuleDefinitions(module: Module) {
    // Definitions declared here live only inside the player scope and are dropped when that scope
    // closes, unlike the module-level single and factory entries below.
    module.scope(ScopeQualifiers.playerScopeQualifier()) {
        declarePlayerScope(this)
    }

    // Remote config and its source are singles so every consumer shares one fetched state; the
    // factory entries below build a new instance on each get.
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
    // The SDK version and main-thread scheduler share types with other bindings, so callers must
    // ask with these string qualifiers to get them.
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
        createCapabilityStore(this, it)
    }
    module.factory {
        createCapabilityFactory(this, it)
    }
    module.factory {
        createCapabilityChecker(this, it)
    }
    module.factory {
        createCapabilityResolver(this, it)
    }
    // Bound under the CapabilitiesProvider type qualifier; an unqualified get of the same type
    // will not match this definition.
    module.factory(qualifier = TypeQualifier(CapabilitiesProvider::class)) {
        createPlatformCapabilitiesProvider(
            this, it
        )
    }
    module.factory {
        provideLayoutInflater(this, it)
    }
    // Handler() with no Looper binds to the calling thread's Looper, so this factory must be
    // resolved on a thread that has one (e.g. the main thread) or construction fails.
    module.factory { createHandler(this, it) }
    module.single {
        createPlayerHolder(
            this, it
        )
    }
    module.single {
        createContextHelper(this, it)
    }
    module.factory {
        createPlaybackStateTracker(this, it)
    }
    module.factory {
        createResourceHelper(this, it)
    }
    module.factory { createHdmiModeManager(this, it) }
    module.factory {
        createNetworkHelper(this, it)
    }
    module.single {
        createStorageHelper(this, it)
    }
    module.single {
        createPlayerPreferences(this, it)
    }
    module.factory {
        createVideoPlayerSession(this, it)
    }
    module.factory {
        createMetadataHandler(this, it)
    }
    module.factory {
        createManifestTimeline(this, it)
    }
}

fun createNetworkChangeCallback(scope: Scope, it: ParametersHolder) = NetworkChangeCallback(
    scope.get(PlayerStateTracker::class, null, null),
    scope.get(PlayerConfig::class, null, null)
)

fun createMuteController(scope: Scope, it: ParametersHolder) = MuteController(
    scope.get(ExoPlayerWrapper::class, TypeQualifier(ExoPlayerWrapper::class), null),
    scope.get(PlayerEventBus::class, TypeQualifier(EventPublisher::class), null),
    scope.get(PlayerUserPreferenceManager::class, null, null)
)

fun createHandler(scope: Scope, it: ParametersHolder) = Handler()

/**
 * Resolves PlayerEvents with the EventPublisher qualifier, so it observes the same bus the track
 * forwarder and mute controller publish to.
 */
fun createTestLifecycleObserver(scope: Scope, it: ParametersHolder): PlayerLifecycleObserver =
    TestLifecycleObserver(scope.get(PlayerEvents::class, TypeQualifier(EventPublisher::class), null))

fun createTrackMatcher(scope: Scope, it: ParametersHolder): TrackMatcher = DefaultTrackMatcher()

/**
 * Registered through module.single, so every resolution outside a scope shares this one
 * SeekRequestRelay instance.
 */
fun createPlayerHolder(scope: Scope, it: ParametersHolder) = SeekRequestRelay()
