/*
 * Builds the player controls overlay on each createOverlay call by wiring the player events,
 * dispatchers and callbacks into five view models and handing them, with a lambda that builds the
 * layout, to PlayerControlsOverlay2. Each call creates one SeekPositionTracker shared by the core
 * presenter and the timebar presenter. The StringBuilder and Formatter pair lives on the factory
 * and is shared by both TimeFormatter instances of every overlay it creates. All view models
 * receive the config id, so they identify as the same overlay.
 */
package com.veltavo.player.ui.overlay.playercontrols

import android.view.ViewGroup
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.player.ui.common.util.TimeFormatter
import java.util.Formatter
import java.util.Locale

internal class PlayerControlsOverlay(
    private val parentView: ViewGroup,
    private val playerControlsOverlayConfig: PlayerControlsOverlayConfig,
) : OverlayFactory {

    private val formatBuilder = StringBuilder()
    /**
     * Formatter appends into formatBuilder and fixes Locale.getDefault() once, when the factory is
     * constructed, so a later change of default locale does not reach it.
     */
    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    override fun createOverlay(
        events: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler
    ): Overlay {
        // One tracker per overlay, passed to both presenters below as skipButtonManager, so they
        // see the same position and duration state.
        val seekPositionTracker = SeekPositionTracker(playerControlsOverlayConfig)

        // zOrderIndex and policy come straight from the config, and the trailing lambda supplies
        // the view.
        return PlayerControlsOverlay2(
            id = playerControlsOverlayConfig.id,
            zOrderIndex = playerControlsOverlayConfig.zOrderIndex,
            policy = playerControlsOverlayConfig.policy,
            playerCallbacks = playerCallbacks,
            coreControlsViewModel = PlayerControlsOverlayPresenter2(
                eventConsumer = events,
                overlayEventDispatcher = overlayDispatcher,
                playerOverlayCallbacks = playerCallbacks,
                config = playerControlsOverlayConfig,
                id = playerControlsOverlayConfig.id,
                timeFormatter = TimeFormatter(formatBuilder, formatter),
                skipButtonManager = seekPositionTracker
            ),
            nonPlaybackControlsViewModel = PlayerControlsViewModel(
                playerEvents = events,
                overlayEventDispatcher = overlayDispatcher,
                playerCallbacks = playerCallbacks,
                containerControlCallbacks = containerControlCallbacks,
                playerControlsOverlayConfig = playerControlsOverlayConfig,
                id = playerControlsOverlayConfig.id,
                messageDispatcher = messageDispatcher
            ),
            timebarViewModel = LiveDataPlayerControlsPresenter(
                id = playerControlsOverlayConfig.id,
                eventConsumer = events,
                overlayEventDispatcher = overlayDispatcher,
                playerOverlayCallbacks = playerCallbacks,
                timeFormatter = TimeFormatter(formatBuilder, formatter),
                config = playerControlsOverlayConfig,
                skipButtonManager = seekPositionTracker
            ),
            mediaMetadataViewModel = TitleDataSourceImpl(
                id = playerControlsOverlayConfig.id,
                playerEvents = events
            ),
            controlsContainerViewModel = PlayerControlsOverlayPresenter(
                id = playerControlsOverlayConfig.id,
                events = events,
                playerCallbacks = playerCallbacks
            )
        ) {
            // Each run of this lambda reads parentView.context and builds a fresh
            // PlayerControlsLayout with its own PlayerLifecycleOwner.
            createControlsView()
        }
    }

    private fun createControlsView(): PlayerControlsLayout =
        PlayerControlsLayout(
            context = parentView.context,
            viewLifecycleOwner = PlayerLifecycleOwner()
        )
}
