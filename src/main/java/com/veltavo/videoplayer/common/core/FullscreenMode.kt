/*
 * Closed two-value set of fullscreen states passed to FullscreenListener.
 */
package com.veltavo.videoplayer.common.core

sealed class FullscreenMode {
    object FullscreenOn : FullscreenMode()
    object FullscreenOff : FullscreenMode()
}
