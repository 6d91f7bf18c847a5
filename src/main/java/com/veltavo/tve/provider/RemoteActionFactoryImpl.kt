/*
 * Builds the PiP window's RemoteAction buttons from the current playback data, choosing them by
 * playback state and content type. Every button wraps an immutable broadcast PendingIntent
 * carrying a control_type extra, which PipControlReceiver maps back to a PlaybackAction.
 */
package com.veltavo.tve.provider

import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.RequiresApi
import com.veltavo.idsgo.R
import com.veltavo.tve.player.helper.RemoteActionProvider
import com.veltavo.tve.player.model.PipRemoteActionData
import com.veltavo.tve.player.model.PlaybackState

/**
 * Implementation of [RemoteActionProvider]
 * for creating remote actions for the pip window.
 */
@RequiresApi(Build.VERSION_CODES.O)
class RemoteActionFactoryImpl : RemoteActionProvider {
    override fun buildRemoteActions(remoteActionData: PipRemoteActionData): List<RemoteAction> {
        // While buffering, a single placeholder button is shown; its control type 11 has no branch
        // in PipControlReceiver, so tapping it does nothing.
        if (remoteActionData.playbackState == PlaybackState.Buffering) {
            return listOf(
                    createRemoteAction(
                            remoteActionData,
                            R.drawable.dummy,
                            R.string.empty_button,
                            10,
                            11
                    )
            )
        }
        // Live video and ads get only play/pause; other content gets rewind, play/pause and
        // fast-forward, in that left-to-right order.
        return if (remoteActionData.isLiveVideo || remoteActionData.isAdPlaying) {
            // 1 action only
            listOf(createPlayPauseAction(remoteActionData))
        } else {  // Multiple actions
            listOf(
                    createRemoteAction(
                            remoteActionData,
                            R.drawable.pip_skip_backward_10,
                            R.string.jump_rwd_button,
                            5,
                            1
                    ),
                    createPlayPauseAction(remoteActionData),
                    createRemoteAction(
                            remoteActionData,
                            R.drawable.pip_skip_forward_10,
                            R.string.jump_fwd_button,
                            6,
                            2
                    ),
            )
        }
    }
    /**
     * The title text is used as both the title and the content description. Each button needs its
     * own request code because PendingIntent matching compares the request code and the intent but
     * not its extras. Buttons sharing a code would reuse one PendingIntent and so one
     * control_type.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createRemoteAction(
            remoteActionData: PipRemoteActionData,
            icon: Int, titleText: Int,
            requestCode: Int,
            controlType: Int
    ) = RemoteAction(
            Icon.createWithResource(remoteActionData.context, icon),
            remoteActionData.context.getString(titleText),
            remoteActionData.context.getString(titleText),
            PendingIntent.getBroadcast(
                    remoteActionData.context,
                    requestCode,
                    Intent("media_control").apply {
                        // Scoping the intent to this app's package makes it an explicit broadcast
                        // that the non-exported receiver can accept.
                        setPackage(remoteActionData.context.packageName)
                        putExtra("control_type", controlType)
                    },
                    PendingIntent.FLAG_IMMUTABLE
            )
    )
    /**
     * Paused shows play (control 3, request 8) and Playing shows pause (control 4, request 9). Any
     * other state falls back to the same placeholder used while buffering.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createPlayPauseAction(remoteActionData: PipRemoteActionData) =
            when (remoteActionData.playbackState) {
                is PlaybackState.Paused -> createRemoteAction(
                        remoteActionData,
                        R.drawable.pip_play,
                        R.string.play_button,
                        8,
                        3
                )
                is PlaybackState.Playing -> createRemoteAction(
                        remoteActionData,
                        R.drawable.pip_pause,
                        R.string.pause_button,
                        9,
                        4
                )
                else -> createRemoteAction(
                        remoteActionData,
                        R.drawable.dummy,
                        R.string.empty_button,
                        10,
                        11
                )
            }
}
