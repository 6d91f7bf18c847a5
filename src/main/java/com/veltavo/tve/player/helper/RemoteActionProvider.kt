/*
 * Contract that turns PipRemoteActionData into a list of Android RemoteAction objects.
 */
package com.veltavo.tve.player.helper

import android.app.RemoteAction
import com.veltavo.tve.player.model.PipRemoteActionData

interface RemoteActionProvider {

    fun buildRemoteActions(data: PipRemoteActionData): List<RemoteAction>
}
