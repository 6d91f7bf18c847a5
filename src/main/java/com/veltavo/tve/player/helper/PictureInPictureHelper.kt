/*
 * Contract for attaching and detaching an Activity, and for registering listeners that receive
 * PlaybackAction values.
 */
package com.veltavo.tve.player.helper

import android.app.Activity
import com.veltavo.tve.player.reducer.PlaybackAction

interface PictureInPictureHelper {
    fun attachActivity(activity: Activity)

    fun detachActivity(activity: Activity)

    fun addReducerListener(listener: (PlaybackAction) -> Unit)
}
