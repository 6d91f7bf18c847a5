package com.veltavo.player.ui.core

import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.styling.PlayerStyling
import com.veltavo.player.ui.core.overlay.OverlayCoordinator
import com.veltavo.player.ui.core.view.PlayerContainerLayout
import com.veltavo.player.ui.core.view.PlayerContainerView2
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager

/**
 * The UI scope's controller of one player's overlays: a [PlayerOverlayInitializer], whose
 * construction sets the overlays up through the coordinator.
 */
internal fun PlayerUiController(
    playerViewContainer: PlayerContainerLayout,
    container: PlayerContainerView2,
    overlayCoordinator: OverlayCoordinator,
    customOverlays: List<OverlayFactory>,
    observerManager: LifecycleObserversManager,
    playerConfig: PlayerConfig,
    playerStyling: PlayerStyling,
) = PlayerOverlayInitializer(
    container, playerViewContainer, overlayCoordinator, customOverlays, observerManager, playerConfig, playerStyling
)
