package com.veltavo.player.ui.core.view

import android.view.View
import com.veltavo.player.ui.common.container.ContainerControlCallbacks

/**
 * Container that player views are placed into by index.
 */
interface PlayerViewContainer {
    /**
     * Adds a view to the container at the specified index.
     * @param view view to be added
     * @param index The index to place the view at.
     * */
    fun addView(view: View, index: Int)

    /**
     * Removes the view at the specified index from the container.
     * @param viewIndex index of the view to be removed
     * */
    fun removeViewAt(viewIndex: Int)

    /**
     * Sets callbacks for the container.
     *
     * @param callbacks [ContainerControlCallbacks] to be used by the container
     * */
    fun setContainerControlCallbacks(callbacks: ContainerControlCallbacks)

    /**
     * Sets whether the player is loaded.
     *
     * @param isPlayerLoaded  `true` if the player is loaded.
     */
    fun setPlayerLoaded(isPlayerLoaded: Boolean)
}
