package com.veltavo.player.di

import android.view.View
import android.view.ViewGroup
import com.veltavo.player.PlayerOptions
import com.veltavo.player.PlayerLayoutBinder
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.AnalyticsListenerRegistry
import com.veltavo.player.exoplayer.ExoPlayerEventHandler
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.SeekRequestRelay
import com.veltavo.player.legacy.adtech.AdTechController
import com.veltavo.player.plugin.PluginManager
import com.veltavo.player.timeline.AdBreakTracker
import com.veltavo.player.timeline.StreamPositionResolver
import com.veltavo.player.timelinemanager.SeekFlagHolder
import com.veltavo.player.timelinemanager.TimelineManagerController
import com.veltavo.player.utils.ContentMetadataHolder
import com.veltavo.player.utils.VideoRenditionChangeHelper
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.qualifier.TypeQualifier
import discovery.koin.core.scope.Scope
import discovery.koin.dsl.module

internal val playerModule = module {
    // Definitions declared with scoped live only as long as a PlayerLayoutBinder scope, and each
    // is created once per scope on first request.
    scope<PlayerLayoutBinder> {
        scoped {
            createPlayerCore(this)
        }

        scoped {
            createPlayerPlugin(this)
        }

        scoped {
            createEventState(this)
        }

        scoped {
            createAdTechController(this)
        }

        scoped {
            // Only this definition reads injection parameters; it needs the three positional
            // values that createPlayerView destructures.
            createPlayerView(this, params = it)
        }
    }
}

/**
 * Every dependency is resolved from the PlayerLayoutBinder scope, so each binder gets its own
 * handler, tracker and controller; nothing here is shared across player instances.
 */
private fun createPlayerCore(scope: Scope) = ExoPlayerEventHandler(
    errorRecoveryHandler = scope.get(),
    eventBus = scope.get(TypeQualifier(PlayerEventBus::class)),
    stateTracker = scope.get(),
    adTechController = scope.get(),
    streamPositionResolver = scope.get(),
    adBreakTracker = scope.get(),
    analyticsListenerRegistry = scope.get(),
    videoRenditionChangeHelper = scope.get(),
    contentMetadataHolder = scope.get(),
)

/**
 * The playerEvents, overlayEvents and eventPublisher arguments all resolve the one definition
 * qualified by PlayerEventBus, so the plugins publish and listen on the same scoped bus.
 */
private fun createPlayerPlugin(scope: Scope) = PluginManager(
    playerEvents = scope.get(TypeQualifier(PlayerEventBus::class)),
    overlayEvents = scope.get(TypeQualifier(PlayerEventBus::class)),
    timelineManagerController = scope.get(),
    seekFlagHolder = scope.get(),
    lifecycleObserversManager = scope.get(),
    seekRequestRelay = scope.get(),
    eventPublisher = scope.get(TypeQualifier(PlayerEventBus::class)),
    exoPlayerWrapper = scope.get(TypeQualifier(ExoPlayerWrapper::class)),
    adTechController = scope.get(),
)

private fun createEventState(scope: Scope) = PlayerStateTracker(
    eventPublisher = scope.get(TypeQualifier(PlayerEventBus::class)),
)

/**
 * The controller shares the scope's event bus with ExoPlayerEventHandler and PluginManager, which
 * both receive this same scoped instance.
 */
private fun createAdTechController(scope: Scope) = AdTechController(
    eventPublisher = scope.get(TypeQualifier(PlayerEventBus::class)),
    streamPositionResolver = scope.get(),
)

private fun createPlayerView(scope: Scope, params: ParametersHolder): PlayerLayoutBinder {
    // Parameters are passed by position: options, media frame, overlay views.
    val (options: PlayerOptions, mediaFrameLayout: ViewGroup, overlayViews: List<View?>) = params
    return PlayerLayoutBinder(
        playerOptions = options,
        mediaFrameView = mediaFrameLayout,
        exoPlayerWrapper = scope.get(TypeQualifier(ExoPlayerWrapper::class)),
        pluginManager = scope.get(),
        overlayViews = overlayViews,
        eventPublisher = scope.get(TypeQualifier(PlayerEventBus::class)),
    )
}
