package com.veltavo.player.ui.core.view

/**
 * Container that hosts the player container view as its direct parent.
 */
interface ParentPlayerContainer {

    /**
     * Updates orientation of the root screen
     */
    fun setOrientation(orientation: Int)

    /**
     * Releases the container.
     */
    fun release()

    /**
     * Requests entering or leaving fullscreen.
     *
     * @return `true` if the request was fulfilled, `false` otherwise.
     */
    fun requestFullscreen(entering: Boolean): Boolean

    /**
     * Returns true if the player is shown in fullscreen
     */
    fun isFullscreen(): Boolean
}
