package com.veltavo.player.cast.button

import androidx.mediarouter.app.MediaRouteButton

/**
 * This is the cast button handling interface that exposes only cast button-related methods
 */
interface CastButtonHandler {

    /**
     * Sets up the [MediaRouteButton] that interactions with cast.
     */
    fun setupCastButtonView(mediaRouteButton: MediaRouteButton)
}
