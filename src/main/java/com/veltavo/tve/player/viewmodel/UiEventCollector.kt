/*
 * Watches UI overlay visibility events: showing the next-video overlay navigates using the current
 * video's show id and video id, and any visibility change of the error overlay updates playback
 * flags and records an error-page view.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.player.common.events.UiEvent
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asFlow

internal class UiEventCollector(
    private val uiEvents: Observable<UiEvent>,
    private val viewModel: PlayerViewModel,
) {
    suspend fun run() {
        uiEvents.asFlow().collect { event: UiEvent ->
            if (event is OverlayVisibilityChangeEvent) {
                val overlayId = event.overlayId
                when {
                    // Hiding this overlay does nothing; if video is null, both navigation
                    // arguments are null.
                    overlayId == "player_next" && event.visible -> {
                        viewModel.navigateToVideo(
                            viewModel.video?.show?.id,
                            viewModel.video?.id,
                        )
                    }
                }
            }
            if (event is OverlayVisibilityChangeEvent) {
                val overlayId = event.overlayId
                when {
                    // Unlike the next-video case, this runs on both show and hide, so the error
                    // page is tracked on every visibility change.
                    overlayId == "atve_error_overlay" -> {
                        viewModel.syncPlayingFlag()
                        viewModel.setReady(event.visible)
                        viewModel.eventManager.trackPlayerErrorPage()
                    }
                }
            }
        }
    }
}
