/*
 * Holds the two fixed play-next channel messages, each on its own custom cast namespace with an
 * empty JSON object body, returning the same instance on every call.
 */
package com.veltavo.cast.playnext

import com.veltavo.player.cast.channel.CastChannelMessage

internal object CastPlayNextMessages {
    private val NEXT_PLAY_MESSAGE =
        CastChannelMessage("urn:x-cast:com.veltavo.cast.custom.next-play", "{}")

    private val NEXT_CANCEL_MESSAGE =
        CastChannelMessage("urn:x-cast:com.veltavo.cast.custom.next-cancel", "{}")

    fun getNextCancelMessage(): CastChannelMessage = NEXT_CANCEL_MESSAGE

    fun getNextPlayMessage(): CastChannelMessage = NEXT_PLAY_MESSAGE
}
