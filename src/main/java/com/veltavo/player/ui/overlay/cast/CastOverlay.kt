/*
 * Pairs a cast view model with a view that is bound to it at construction, and exposes the
 * config's id, z-order and policy as an Overlay; release ends the view model's event subscription.
 */
package com.veltavo.player.ui.overlay.cast

import android.content.Context
import android.view.ViewGroup
import com.veltavo.player.ui.common.overlay.Overlay

internal class CastOverlay(
    context: Context,
    overlayConfig: CastOverlayConfig,
    internal val viewModel: CastViewModel
) : Overlay {
    override val config: CastOverlayPolicy = overlayConfig.policy
    override val id: String = overlayConfig.id
    override val zOrderIndex: Int = overlayConfig.zOrderIndex

    override val view: ViewGroup = CastOverlayView(context).apply {
        bindViewModel(viewModel)
    }

    override fun release() {
        viewModel.dispose()
    }
}
