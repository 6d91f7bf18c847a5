package com.veltavo.player.skipsection.overlay

import android.view.ViewGroup
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * SkipSection overlay implementation of [Overlay].
 *
 * @property viewFactory It is used to instantiate the necessary views based on the provided context.
 * @property viewModel It is used for providing the SkipSectionViewState to view and dispatching UI interactions
 * @property id It is used for uniquely identifying an overlay in a collection of active overlays.
 * @property zOrderIndex It is used for ordering the overlays in a collection of active overlays.
 * @property config It is used to provide information about what other active overlays can be displayed and which
 * playbackApis are prohibited.
 * @property view It is used mainly by the player UI root view for inflating the view hierarchy of the overlay.
 */
internal class SkipSectionOverlay<V : SkipSectionOverlayView>(
    overlayConfig: SkipSectionOverlayConfig,
    private val viewFactory: () -> V,
    private val viewModel: SkipSectionPresenter
) : Overlay {

    override val id = overlayConfig.id

    override val zOrderIndex = overlayConfig.zOrderIndex

    override val config: OverlayPolicy = overlayConfig.policy

    override val view: ViewGroup

    /**
     * The view is created and bound exactly once, at construction, so every overlay instance owns
     * a single view.
     */
    init {
        viewFactory.invoke().also {
            it.bindViewModel(viewModel)
            view = it.view
        }
    }

    override fun release() {
        // Only the presenter is disposed; the view is not touched here.
        viewModel.dispose()
    }
}
