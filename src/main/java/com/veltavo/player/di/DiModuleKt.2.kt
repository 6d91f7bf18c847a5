package com.veltavo.player.di

import android.content.Context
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
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.PlayheadProvider
import com.veltavo.player.common.core.ContentMetadataResult
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.drm.DrmKeyStatusTracker
import com.veltavo.player.drm.DrmSessionManagerProvider2
import com.veltavo.player.drm.PlayerDrmSessionManager
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.exoplayer.ExoPlaybackPositionTracker
import com.veltavo.player.exoplayer.ExoPlayerEventHandler
import com.veltavo.player.exoplayer.ExoPlayerPlayheadDataProvider
import com.veltavo.player.exoplayer.ExoPlayerWrapper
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
import discovery.koin.android.ext.koin.androidContext
import discovery.koin.core.module.Module
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.qualifier.named
import discovery.koin.core.scope.Scope
import discovery.koin.dsl.module
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.c0
import java.util.Calendar

val coreModule = module { defineCoreModule(this) }

val playbackModule = module { definePlaybackModule(this) }

val sessionModule = module { defineSessionModule(this) }

val commonModule = module { defineCommonModule(this) }

/**
 * Preferences combine the static PlayerConfig with SessionUserPreferences, which createPrefsHelper
 * builds as an empty instance.
 */
fun createPreferenceStore(scope: Scope, it: ParametersHolder): PlayerUserPreferenceManager =
    DefaultPlayerUserPreferenceManager(
        playerConfig = scope.get<PlayerConfig>(),
        sessionPreferences = scope.get<SessionUserPreferences>()
    )

fun createDrmLicenseHandler(
    scope: Scope,
    params: ParametersHolder
): DrmSessionManagerProvider2 {
    // Destructuring takes the first injection parameter as the DRM info; resolving without
    // parameters fails here rather than building a manager with no key data.
    val (drmInfo: StreamInfo.DrmInfo) = params
    // The key status tracker and the event publisher live in the player session scope.
    return PlayerDrmSessionManager(
        drmInfo = drmInfo,
        drmKeyStatusTracker = (scope.getKoin().getScopeOrNull("playerSession")
            ?: throw PlayerAlreadyDestroyedException()).get<DrmKeyStatusTracker>(),
        eventPublisher = (scope.getKoin().getScopeOrNull("playerSession")
            ?: throw PlayerAlreadyDestroyedException()).get<EventPublisher>(named<PlayerEventBus>()),
        capabilityResolver = scope.get<CapabilityResolver>()
    )
}

fun createExoTimelineTracker(scope: Scope, it: ParametersHolder): PlaybackPositionTracker =
    ExoPlaybackPositionTracker(
        eventThreadHandler = scope.get(named<ExoPlayerEventHandler>()),
        playerEvents = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        timelineResolver = scope.get(),
        calendar = Calendar.getInstance(),
        lifecycleOwnersManager = scope.get()
    )

fun createPrefsHelper(scope: Scope, it: ParametersHolder): SessionUserPreferences =
    SessionUserPreferences()

fun createExoPlayerListener(scope: Scope, params: ParametersHolder): PlayheadProvider {
    // The wrapper comes in as an injection parameter, so every caller has to pass the player it
    // wants positions for.
    val (player: ExoPlayerWrapper) = params
    return ExoPlayerPlayheadDataProvider(
        player = player, eventThreadHandler = scope.get(
            named<ExoPlayerEventHandler>(),
        )
    )
}

fun createRemoteConfig(scope: Scope, it: ParametersHolder): RemoteFeatureFlags = RemoteFeatureFlags(
    source = scope.get<FirebaseManager>(),
    gson = scope.get<Gson>()
)

fun createLifecycleObserver(scope: Scope, it: ParametersHolder): PlayerLifecycleTracker = PlayerLifecycleTracker(
    lifecycleOwner = scope.get<LifecycleOwner>(),
    lifecycleManager = scope.get<LifecycleObserversManager>(),
    playerEvents = scope.get<EventPublisher>(named<PlayerEventBus>()),
    playerLifecycleCallbackHolder = scope.getOrNull<PlayerLifecycleCallbackHolder>()
)

fun createRemoteConfigSource(scope: Scope, it: ParametersHolder): FirebaseManager = FirebaseManager(
    context = scope.androidContext()
)

/**
 * Observers are registered in this listed order, and every named observer must be defined, because
 * a missing one makes scope.get throw while this manager is built.
 */
fun createLifecycleCoordinator(scope: Scope, it: ParametersHolder): LifecycleObserversManager = LifecycleObserversManager(
    lifecycleObservers = listOf(
        scope.get<PlayerLifecycleObserver>(named<StartupTimeTracker>()),
        scope.get<PlayerLifecycleObserver>(named<TestLifecycleObserver>()),
        scope.get<PlayerLifecycleObserver>(named<ExoPlayerWrapper>()),
        scope.get<PlayerLifecycleObserver>(named<CastErrorHandler>()),
        scope.get<PlayerLifecycleObserver>(named<ConnectivityProvider>()),
        scope.get<PlayerLifecycleObserver>(named<ExoPlayerEventHandler>()),
        scope.get<PlayerLifecycleObserver>(named<MediaItemResolver>()),
        scope.get<PlayerLifecycleObserver>(named<HdmiAudioMonitor>())
    ),
    playerEvents = scope.get<PlayerEvents>(named<PlayerEventBus>())
)

/**
 * A plain Gson with default settings; RemoteFeatureFlags parses with whatever Gson this scope
 * supplies.
 */
fun createGson(scope: Scope, it: ParametersHolder): Gson =
    GsonBuilder().create()

/**
 * Always the Android main-thread scheduler.
 */
fun createAndroidScheduler(scope: Scope, it: ParametersHolder): Scheduler =
    AndroidSchedulers.mainThread()

// Television devices get a no-op cast implementation.
fun createCastManager(scope: Scope, it: ParametersHolder): CastManager =
    if (scope.get<Context>().isTelevision()) {
        CastManagerStub(
            castEventObserver = scope.get<CastEventObserver>()
        )
    } else {
        CastManagerImpl(
            castInteractor = scope.get<CastInteractor>(),
            castEventObserver = scope.get<CastEventObserver>(),
            mediaItemResolver = scope.get<MediaItemResolver>(named<MediaItemResolver>())
        )
    }

/**
 * Never resolves CastInteractor on television devices, so that dependency only needs to exist
 * where casting is possible.
 */
fun createCastEventObserver(scope: Scope, it: ParametersHolder): CastEventObserver =
    if (scope.get<Context>().isTelevision()) {
        CastEventObserverStub()
    } else {
        CastEventObserverImpl(scope.get<CastInteractor>())
    }

/**
 * Reads the running device's API level at resolution time, so tests can replace this definition
 * instead of depending on Build.
 */
fun getSdkVersion(scope: Scope, it: ParametersHolder): Int = Build.VERSION.SDK_INT

fun createPlaybackModule(
    lifecycleOwner: LifecycleOwner,
    playerConfig: PlayerConfig?,
    playbackInfoResolver: PlaybackInfoResolver?,
    player: RemotePlayer?,
    cache: androidx.media3.datasource.cache.a?,
    callbackHolder: PlayerLifecycleCallbackHolder?,
    customContentCallback: ((ContentMetadata) -> c0<ContentMetadataResult>)?
): Module = module {
    // Nullable values such as playerConfig are still registered even when null, unlike the
    // optional ones below, so a lookup finds the definition and may return null.
    single { lifecycleOwner }
    single { playerConfig }
    single { playbackInfoResolver }
    single { player }
    // Optional dependencies are only registered when they were supplied.
    cache?.let { single { cache } }
    callbackHolder?.let { single { callbackHolder } }
    customContentCallback?.let { single { customContentCallback } }

    factory<CapabilitiesProvider> { createCapabilitiesProvider(this, it) }
}
