/*
 * Manages a broadcast receiver that turns PiP window button taps into PlaybackAction callbacks.
 * addReducerListener must run first to create the receiver; detachActivity then registers it for
 * media_control and attachActivity unregisters it. isReceiverRegistered stops either step from
 * running twice in a row.
 */
package com.veltavo.tve.provider

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.veltavo.tve.player.helper.PictureInPictureHelper
import com.veltavo.tve.player.reducer.PlaybackAction
import timber.log.Timber

class PipReceiverRegistrarImpl : PictureInPictureHelper {
    /**
     * Assigned only by addReducerListener; until then both lifecycle methods do nothing.
     */
    lateinit var pipWindowActionReceiver: BroadcastReceiver
    var isReceiverRegistered = false
    // Remove the registered BroadcastReceiver
    override fun attachActivity(activity: Activity) {
        if (::pipWindowActionReceiver.isInitialized && isReceiverRegistered) {
            try {
                // The flag is cleared before unregistering, so it stays false even when the system
                // throws because the receiver was not registered.
                isReceiverRegistered = false
                activity.unregisterReceiver(pipWindowActionReceiver)
            } catch (exception: IllegalArgumentException) {
                Timber.e("Receiver was not registered: ${exception.message}")
            }
        }
    }

    // Register the BroadcastReceiver
    override fun detachActivity(activity: Activity) {
        if (::pipWindowActionReceiver.isInitialized && !isReceiverRegistered) {
            try {
                // The receiver is not exported, so only broadcasts aimed at this app reach it,
                // such as the package-scoped intents built by RemoteActionFactoryImpl.
                ContextCompat.registerReceiver(
                        activity,
                        pipWindowActionReceiver,
                        IntentFilter("media_control"),
                        ContextCompat.RECEIVER_NOT_EXPORTED,
                )
                // Set only after registration succeeds, so a failed attempt lets a later call
                // retry.
                isReceiverRegistered = true
            } catch (exception: Exception) {
                Timber.e("Failed to register receiver: ${exception.message}")
            }
        }
    }

    override fun addReducerListener(onRemoteActionClick: (PlaybackAction) -> Unit) {
        pipWindowActionReceiver =
                PipControlReceiver(
                        onRemoteActionClick = onRemoteActionClick
                )
    }

    class PipControlReceiver(
            private val onRemoteActionClick: (PlaybackAction) -> Unit,
    ) :  BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when {
                // Other actions are ignored even though the filter already limits delivery to
                // media_control.
                intent == null || intent.action != "media_control" -> {
                    return
                }
                else -> {
                    // Control types as put on the pip window's remote action intents
                    when (intent.getIntExtra("control_type", 0)) {
                        // A missing extra defaults to 0 and, like the buffering placeholder's 11,
                        // matches no branch and is ignored.
                        3 -> onRemoteActionClick.invoke(PlaybackAction.PlaybackPlayAction)
                        4 -> onRemoteActionClick.invoke(PlaybackAction.PauseAction)
                        1 -> onRemoteActionClick.invoke(PlaybackAction.RewindAction)
                        2 -> onRemoteActionClick.invoke(PlaybackAction.FastForwardAction)
                    }
                }
            }
        }
    }
}
