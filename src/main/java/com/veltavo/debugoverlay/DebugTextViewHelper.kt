/*
 * Attaches ExoPlayer's debug text view to the player's overlay frame and feeds playback-state
 * lines into the overlay state. Show calls hide first, so repeated shows don't stack views or
 * subscriptions; hide releases the helper, the tracking subscription and the view.
 */
package com.veltavo.debugoverlay

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import io.reactivex.disposables.Disposable
import com.google.android.exoplayer2.util.DebugTextViewHelper as ExoDebugTextViewHelper

/**
 * Shows ExoPlayer's debug text (format, bitrate, buffers) over the video while the debug overlay is on.
 */
class DebugTextViewHelper(
    private val context: Context,
    private val debugOverlayState: DebugOverlayState,
    private val debugOverlayPrefs: DebugOverlayPrefs
) {
    private var exoHelper: ExoDebugTextViewHelper? = null
    private var textView: TextView? = null
    private var stateTracking: Disposable? = null

    fun showDebugViews(player: ExoPlayer, playerView: PlayerView?) {
        // Shows when either the saved preference or the live state is on.
        if (!debugOverlayPrefs.isEnabled() && !debugOverlayState.enabled) return
        hideDebugViews()
        val view = TextView(context)
        // With no player view the text view stays detached, but the helper and the tracking still
        // start.
        playerView?.overlayFrameLayout?.addView(view)
        textView = view
        exoHelper = ExoDebugTextViewHelper(player, view).also { it.start() }
        stateTracking = debugOverlayPrefs.trackPlaybackState(debugOverlayState)
    }

    fun hideDebugViews() {
        exoHelper?.stop()
        exoHelper = null
        stateTracking?.dispose()
        stateTracking = null
        textView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        textView = null
    }
}
