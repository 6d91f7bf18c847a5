/*
 * Callback through which a player's visibility is reported as a single boolean.
 */
package com.veltavo.tve.ui.components.views.player

interface PlayerVisibilityListener {
    fun onVisibilityChanged(visibility: Boolean)
}
