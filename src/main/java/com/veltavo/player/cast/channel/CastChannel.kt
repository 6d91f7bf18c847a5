/*
 * Sends a namespaced text message over a cast connection.
 */
package com.veltavo.player.cast.channel

interface CastChannel {
    fun sendMessage(message: CastChannelMessage)
}
