package com.veltavo.player.ui.core.di

import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.events.UIEventPublisher
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.OverlayEventPublisher
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.styling.PlayerStyling
import com.veltavo.player.ui.core.PlayerUiController
import com.veltavo.player.ui.core.overlay.EventRateTracker
import com.veltavo.player.ui.core.overlay.OverlayCoordinator
import com.veltavo.player.ui.core.overlay.OverlayManager
import com.veltavo.player.ui.core.overlay.OverlayResolver
import com.veltavo.player.ui.core.overlay.ProhibitedApiGuard
import com.veltavo.player.ui.core.view.PlayerContainerLayout
import com.veltavo.player.ui.core.view.PlayerContainerView2
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/** Defines and exports the module for the UI layer. */
val uiModule: Module = module {
    // One CastInteractor.instance result is kept for the whole Koin application, not per
    // player scope.
    single { CastInteractor.instance }
}

/*
* Player Scoped Dependencies
*
* This block defines dependencies that should only exist for the lifetime of a single
* player instance, inside the "scope_player_ui" scope.
*/
fun createPlayerScopeModule(player: Player2) = module {
    // Everything in this scope lives and dies with one player; a new scope id gets fresh
    // coordinator, resolver, manager, guard and tracker instances.
    scope(StringQualifier("scope_player_ui")) {
        scoped {
            // The casts assume player.events also implements UIEventPublisher and EventPublisher,
            // and player.overlayEvents implements OverlayEventPublisher; otherwise resolving the
            // coordinator throws ClassCastException.
            OverlayCoordinator(
                uiEventPublisher = player.events as UIEventPublisher,
                overlayEventPublisher = player.overlayEvents as OverlayEventPublisher,
                eventConsumer = player.events,
                overlayPolicyExecutor = get(),
                overlayRegistry = get(),
                playbackUIMediator = get(),
                playerOverlayEventMapper = get(),
                eventPublisher = player.events as EventPublisher
            )
        }
        // Resolver, manager, guard and tracker are scoped so the coordinator and guard share the
        // same instances within one player scope.
        scoped { OverlayResolver() }
        scoped { OverlayManager() }
        // The guard captures this player, so a scope must not outlive the player it was created
        // for.
        scoped { ProhibitedApiGuard(player, get()) }
        scoped { EventRateTracker() }
        // views, custom overlays, lifecycle manager, config and styling come in as definition parameters
        scoped { (
                     container: PlayerContainerView2,
                     playerViewContainer: PlayerContainerLayout,
                     customOverlays: List<OverlayFactory>,
                     observerManager: LifecycleObserversManager,
                     playerConfig: PlayerConfig,
                     playerStyling: PlayerStyling,
                 ) ->
            PlayerUiController(
                playerViewContainer = playerViewContainer,
                container = container,
                overlayCoordinator = get(),
                customOverlays = customOverlays,
                observerManager = observerManager,
                playerConfig = playerConfig,
                playerStyling = playerStyling,
            )
        }
    }
}
