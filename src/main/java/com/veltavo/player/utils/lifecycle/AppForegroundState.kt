/*
 * Process-wide foreground flag that starts as foreground; isActive reports the same value as
 * isForeground.
 */
package com.veltavo.player.utils.lifecycle

object AppForegroundState {

    private var foreground: Boolean = true

    fun isBackground(): Boolean = !foreground

    fun isForeground(): Boolean = foreground

    fun isActive(): Boolean = foreground

    fun setForeground(isForeground: Boolean) {
        foreground = isForeground
    }
}
