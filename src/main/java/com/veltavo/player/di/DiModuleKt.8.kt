package com.veltavo.player.di

import android.content.Context
import android.os.Build
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.h4
import androidx.media3.exoplayer.mediacodec.j0
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler
import com.veltavo.player.errors.recovery.ErrorRecoveryManager
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.KoinErrorRecoveryHandler
import com.veltavo.player.errors.recovery.usecases.AudioRouteChangeUseCase
import com.veltavo.player.errors.recovery.usecases.DecoderFallbackUseCase
import com.veltavo.player.errors.recovery.usecases.DelayedRetryRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.DrmSecurityLevelRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.FallbackRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.OfflineRecoveryUseCase
import com.veltavo.player.errors.recovery.usecases.SdrRestrictionRecoveryUseCase
import com.veltavo.player.events.CastPlayerEventRouter
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.FilteringMediaCodecSelector
import com.veltavo.player.instrumentation.FlowInstrumentation
import com.veltavo.player.instrumentation.InstrumentationFactory
import com.veltavo.player.playbackinfo.DefaultMediaItemResolver
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.tracks.ViewportTrackSelector
import com.veltavo.player.utils.BufferConfig
import com.veltavo.player.utils.LegacyTimestampProvider
import com.veltavo.player.utils.TimestampProvider
import com.veltavo.player.utils.connectivity.ConnectivityManagerWrapper
import com.veltavo.player.utils.connectivity.ConnectivityProvider
import com.veltavo.player.utils.connectivity.ConnectivityProviderHolder
import com.veltavo.player.utils.connectivity.DefaultConnectivityProvider
import com.veltavo.player.utils.connectivity.LegacyConnectivityProvider
import com.veltavo.player.utils.connectivity.MobileDataPolicy
import com.veltavo.player.utils.connectivity.NetworkChangeCallback
import com.veltavo.player.utils.connectivity.PlayerMobileDataPolicy
import com.veltavo.player.utils.session.RxSessionIdProvider
import com.veltavo.player.utils.session.SessionIdProvider
import discovery.koin.core.module.Module
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.parameter.parametersOf
import discovery.koin.core.qualifier.named
import discovery.koin.core.scope.Scope
import discovery.koin.dsl.module

@JvmField
val playerModule: Module = module { definePlaybackModule() }

/**
 * The connectivity provider is requested by its named qualifier, so it resolves to the definition
 * built by createConnectivityMonitor rather than any unqualified binding.
 */
internal fun createPlaybackInfoProvider(
    scope: Scope,
    parameterHolder: ParametersHolder,
): MediaItemResolver = DefaultMediaItemResolver(
    playerStateTracker = scope.get(),
    playbackInfoProvider = scope.get(),
    sessionIdProvider = scope.get(),
    mobileDataPolicy = scope.get(),
    capabilitiesProvider = scope.get(),
    connectivityProvider = scope.get(named<ConnectivityProvider>()),
    playerConfig = scope.get(),
    seekFlagHolder = scope.get(),
    timelineManagerController = scope.get(),
    contentMetadataHolder = scope.get(),
)

/**
 * The registrar starts empty; the scope and parameters are not used.
 */
internal fun createRecoveryStrategy(
    scope: Scope,
    parameterHolder: ParametersHolder,
): ErrorRecoveryUseCaseRegistrar = ErrorRecoveryUseCaseRegistrar()
internal fun createConnectivityMonitor(
    scope: Scope,
    parameterHolder: ParametersHolder,
): ConnectivityProvider {
    // Registration happens once per provider creation; the same ConnectivityManagerWrapper
    // instance is shared by whichever provider is chosen below.
    val connectivityManagerWrapper = scope.get<ConnectivityManagerWrapper>()
    // The SDK check picks the implementation at construction time: API 24 (N) and later get
    // DefaultConnectivityProvider, older devices get LegacyConnectivityProvider. Both receive the
    // same wrapper.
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

    // The provider is read back from the holder rather than using the constructed instance
    // directly, so the callback is registered on exactly the object the holder exposes.
    val connectivityProvider = connectivityHolder.connectivityProvider
    // The network callback is registered before the provider is returned, so every consumer
    // resolving this definition receives a provider that is already listening.
    connectivityProvider.registerNetworkCallback(scope.get<NetworkChangeCallback>())

    return connectivityProvider
}

/**
 * Accepts null so teardown can run even when no handler was ever resolved; a null handler is
 * simply skipped.
 */
internal fun releaseRecoveryHandler(recoveryHandler: ErrorRecoveryHandler?) {
    recoveryHandler?.release()
}

/**
 * Offline playback gets KoinErrorRecoveryHandler; every other configuration gets
 * ErrorRecoveryManager, which alone pulls the flags and the strategy registrar from the scope.
 */
internal fun createRecoveryHandler(
    scope: Scope,
    parameterHolder: ParametersHolder,
): ErrorRecoveryHandler =
    if (scope.get<PlayerConfig>().isOfflinePlayback()) {
        KoinErrorRecoveryHandler()
    } else {
        ErrorRecoveryManager(
            flags = scope.get(),
            strategyRegistrar = scope.get(),
        )
    }

internal fun observeCastState(
    scope: Scope,
    parameterHolder: ParametersHolder,
) =
    scope.get<CastInteractor>().observeCastState()

/**
 * Events come from the bus registered under the PlayerEventBus qualifier, the same named source
 * the recovery use cases use.
 */
internal fun createInstrumentation(
    scope: Scope,
    parameterHolder: ParametersHolder,
): FlowInstrumentation =
    InstrumentationFactory.instance.createInstrumentation(
        playerEvents = scope.get(named<PlayerEventBus>()),
        sessionIdProvider = scope.get(),
    )

internal fun createExoPlayer(
    scope: Scope,
    parameterHolder: ParametersHolder,
): ExoPlayer {
    // The first injection parameter must be the ContentMetadata; resolution fails if the caller
    // passes no parameters or a different type first.
    val metadata = parameterHolder.component1<ContentMetadata>()
    // The builder steps configure the track selector, load control and the h4 component before
    // build(); the metadata is forwarded as a parameter so the h4 definition is resolved for this
    // specific content.
    return ExoPlayer
        .Builder(scope.get<Context>())
        .setTrackSelector(scope.get<ViewportTrackSelector>())
        .p(BufferConfig().getLoadControl())
        .q(scope.get<h4>(parameters = { parametersOf(metadata) }))
        .build()
}

internal fun createRemotePlayerEvents(
    scope: Scope,
    parameterHolder: ParametersHolder,
): CastPlayerEventRouter = CastPlayerEventRouter(
    remotePlayer = scope.get(),
)

/**
 * Uses the same named connectivity provider as the media item resolver, so both observe one
 * registered network callback.
 */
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
    errorRecoveryRegister = scope.get(),
    playerEvents = scope.get<PlayerEvents>(named<PlayerEventBus>()),
    playerStateTracker = scope.get()
)

internal fun createAudioRouteChangeUseCase(scope: Scope, params: ParametersHolder) =
    AudioRouteChangeUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        errorRecoveryRegister = scope.get(),
        playerEvents = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateTracker = scope.get(),
        trackSelectionController = scope.get(),
    )

internal fun createOfflineRecoveryUseCase(scope: Scope, params: ParametersHolder) =
    OfflineRecoveryUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        errorRecoveryRegister = scope.get(),
        playerEvents = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateTracker = scope.get()
    )

internal fun createFallbackRecoveryUseCase(scope: Scope, params: ParametersHolder) =
    FallbackRecoveryUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        playerEvents = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateTracker = scope.get(),
        errorRecoveryRegister = scope.get()
    )

internal fun createDrmSecurityLevelRecoveryUseCase(scope: Scope, params: ParametersHolder) =
    DrmSecurityLevelRecoveryUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        errorRecoveryRegister = scope.get(),
        playerEvents = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateTracker = scope.get(),
        trackSelectionController = scope.get(),
    )

/**
 * The codec selector is looked up under the j0 qualifier but typed as FilteringMediaCodecSelector;
 * the definition registered under that name must produce this concrete type or the cast fails at
 * resolution.
 */
internal fun createDecoderFallbackUseCase(scope: Scope, params: ParametersHolder) =
    DecoderFallbackUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        errorRecoveryRegister = scope.get(),
        playerEvents = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateTracker = scope.get(),
        trackSelectionController = scope.get(),
        mediaCodecSelector = scope.get<FilteringMediaCodecSelector>(named<j0>()),
    )

internal fun createSdrRestrictionRecoveryUseCase(scope: Scope, params: ParametersHolder) =
    SdrRestrictionRecoveryUseCase(
        exoPlayerWrapper = scope.get<ExoPlayerWrapper>(named<ExoPlayerWrapper>()),
        errorRecoveryRegister = scope.get(),
        playerEvents = scope.get<PlayerEvents>(named<PlayerEventBus>()),
        playerStateTracker = scope.get(),
        trackSelectionController = scope.get(),
    )
