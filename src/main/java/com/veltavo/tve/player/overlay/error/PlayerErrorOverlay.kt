/*
 * Wraps the error view and its view model as a player overlay, taking the id, policy and stacking
 * priority from the config and disposing of the view model on release.
 */
package com.veltavo.tve.player.overlay.error

import android.content.Context
import android.view.ViewGroup
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.tve.player.overlay.view.ErrorOverlay

class PlayerErrorOverlay(
    context: Context,
    overlayConfig: ErrorOverlayConfig,
    val viewModel: PlayerErrorOverlayViewModel
): Overlay {

    override val id: String = overlayConfig.id
    override val config: ErrorOverlayPolicy = overlayConfig.policy
    val priority = overlayConfig.priority

    override val view: ViewGroup = ErrorOverlay(context).apply { bindViewModel(viewModel) }

    /**
     * This uses the config priority, not the policy's 2000.
     */
    override val zOrderIndex get() = priority

    override fun release() = viewModel.dispose()
}
