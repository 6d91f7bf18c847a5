package com.veltavo.debugoverlay

import android.content.SharedPreferences
import com.veltavo.exoplayer.ExoPlayerEventHandler

/**
 * Keeps the debug overlay switched on across sessions; while it is on, the player's state changes
 * are shown among the overlay's lines.
 */
class DebugOverlayPrefs(
    private val prefs: SharedPreferences,
    private val playerEventHandler: ExoPlayerEventHandler
) {
    fun isEnabled(): Boolean = prefs.getBoolean(KEY_ENABLED, false)

    fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    /** Reports each playback state of the player to [helper] while the overlay is on. */
    fun trackPlaybackState(helper: ExtraDebugInfoHelper) =
        playerEventHandler.observePlayerEvents()
            .filter { isEnabled() }
            .subscribe { helper.addInfo("PlaybackState", com.veltavo.debugoverlay.tracking.TrackingEvent.Plain(it.toString())) }

    private companion object {
        const val KEY_ENABLED = "debug_overlay_enabled"
    }
}
