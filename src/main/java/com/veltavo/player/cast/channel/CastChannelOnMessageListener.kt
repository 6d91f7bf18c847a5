/*
 * Receives a namespaced message together with the device it came from.
 */
package com.veltavo.player.cast.channel

import com.google.android.gms.cast.CastDevice

interface CastChannelOnMessageListener {
    fun onMessage(device: CastDevice?, message: CastChannelMessage)
}
