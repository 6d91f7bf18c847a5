package com.veltavo.errors

/**
 * Contract for the player view that is driven by [ErrorPresenter].
 */
interface PlayerControls {

    /**
     * Updates the visibility of the loading indicator.
     * @param show true to show
     */
    fun setLoadingVisible(show: Boolean)

    /**
     * Resets the player view to a non-error state.
     */
    fun resetErrorState()

    /**
     * Called after a retry has reloaded the player on an allowed network.
     */
    fun showPlaybackResumed()
}
