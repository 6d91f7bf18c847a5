/*
 * Constructing this class is its whole job. The init block passes the overlay creators, both
 * container views, the lifecycle manager, the config and the styling to OverlayCoordinator.setUp,
 * so the overlays are configured when the instance is created.
 */
package com.veltavo.player.ui.core

import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.styling.PlayerStyling
import com.veltavo.player.ui.core.overlay.OverlayCoordinator
import com.veltavo.player.ui.core.view.PlayerContainerLayout
import com.veltavo.player.ui.core.view.PlayerContainerView2
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager

/**
 * Initializes player overlays.
 */
internal class PlayerOverlayInitializer(
    parentPlayerContainerView: PlayerContainerView2,
    defaultPlayerView: PlayerContainerLayout,
    overlayCoordinator: OverlayCoordinator,
    playerOverlayCreators: List<OverlayFactory>,
    lifecycleObserversManager: LifecycleObserversManager,
    playerConfig: PlayerConfig,
    stylingOverrides: PlayerStyling,
) {

    /**
     * The constructor parameters are not properties, so the instance keeps no references once
     * setUp returns.
     */
    init {
        overlayCoordinator.setUp(
            playerOverlayCreators = playerOverlayCreators,
            parentPlayerContainer = parentPlayerContainerView,
            defaultPlayerView = defaultPlayerView,
            lifecycleObserversManager = lifecycleObserversManager,
            playerConfig = playerConfig,
            stylingOverrides = stylingOverrides,
        )
    }
}
