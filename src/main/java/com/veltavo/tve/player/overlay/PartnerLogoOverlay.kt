/*
 * Wraps a partner-logo view and its view model as a player overlay. The view is built and bound
 * once in the constructor and is never replaced. release() disposes the view model's event
 * subscription.
 */
package com.veltavo.tve.player.overlay

import android.content.Context
import android.view.ViewGroup
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.tve.player.overlay.view.PartnerLogoOverlay as PartnerLogoView

class PartnerLogoOverlay(
    context: Context,
    partnerLogoConfig: PartnerLogoConfig,
    partnerLogoOverlayViewModel: PartnerLogoViewModel,
) : Overlay {
    private val viewModel: PartnerLogoViewModel
    override val id: String
    override val config: OverlayPolicy
    override val zOrderIndex: Int
    override val view: ViewGroup
    override fun release() {
        viewModel.dispose()
    }

    init {
        viewModel = partnerLogoOverlayViewModel
        id = partnerLogoConfig.id
        config = partnerLogoConfig.policy

        // The imported view class is aliased because it shares this class's simple name.
        val overlayView = PartnerLogoView(context)
        overlayView.bindViewModel(partnerLogoOverlayViewModel)
        view = overlayView
        zOrderIndex = partnerLogoConfig.priority
    }
}
