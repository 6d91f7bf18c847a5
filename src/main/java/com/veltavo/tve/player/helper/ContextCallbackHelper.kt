/*
 * Contract for registering and unregistering a no-argument callback against a Context.
 */
package com.veltavo.tve.player.helper

import android.content.Context

interface ContextCallbackHelper {

    fun registerCallback(context: Context, callback: () -> Unit)

    fun unregisterCallback(context: Context, callback: () -> Unit)
}
