/*
 * Wires player surfaces into the host views during construction. With options, it adds a surface
 * view and a subtitle container to the option containers. With a player container, it inserts a
 * full-size player view and publishes its size changes as events. The safe-zone subscription and
 * plugin initialization run in every case.
 */
package com.veltavo.player

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.veltavo.player.common.core.PlayerViewType
import com.veltavo.player.common.events.HostPlayerContainerSizeChangedEvent
import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.plugin.PluginManager

internal class PlayerLayoutBinder(
    options: PlayerOptions?,
    playerContainer: ViewGroup?,
    exoPlayerWrapper: ExoPlayerWrapper,
    pluginManager: PluginManager,
    pluginCreators: List<PluginFactory>,
    eventPublisher: EventPublisher,
) {

    init {
        if (options != null) {
            val context = options.getVideoContainer().context!!
            val surfaceView = exoPlayerWrapper.createSurfaceView(context, options.getViewType())
            val subTitlePlaceHolder = exoPlayerWrapper.createSubtitleContainer(context)
            exoPlayerWrapper.setHeadlessContainerView(options.getVideoContainer())
            options.getVideoContainer().addView(surfaceView)
            options.getSubtitleContainer().addView(subTitlePlaceHolder)
        }

        if (playerContainer != null) {
            val playerView = exoPlayerWrapper.createPlayerView(playerContainer.context, PlayerViewType.SURFACE_VIEW)
            // Index 0 places the player view beneath any children already in the container, so
            // they draw on top of it.
            playerContainer.addView(playerView, 0, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            observeSize(playerContainer, eventPublisher)
        }

        exoPlayerWrapper.subscribeToSafeZone()
        pluginManager.initializePlugins(pluginCreators)
    }

    private fun observeSize(container: ViewGroup?, eventPublisher: EventPublisher) {
        // Starts from the size at registration time, which is 0 if the container has not been laid
        // out yet; the first real layout then publishes.
        var lastWidth: Int? = container?.width
        var lastHeight: Int? = container?.height

        container?.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val newWidth = v.width
            val newHeight = v.height

            val hasChanged =
                newWidth != lastWidth ||
                    newHeight != lastHeight

            // Layout passes that keep the same width and height publish nothing.
            if (!hasChanged) return@addOnLayoutChangeListener
            eventPublisher.publish(HostPlayerContainerSizeChangedEvent(newWidth, newHeight))
            // The last size is updated only after publishing, so each event carries a size
            // different from the one before it.
            lastWidth = newWidth
            lastHeight = newHeight
        }
    }
}
