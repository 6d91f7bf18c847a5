/*
 * Holds fixed skip-intro and skip-recap messages, each on its own custom cast namespace with an
 * empty JSON object body, shared across every call.
 */
package com.veltavo.cast.skipsection

import com.veltavo.player.cast.channel.CastChannelMessage

internal object CastSkipMessages {
    private val SKIP_INTRO_MESSAGE =
        CastChannelMessage("urn:x-cast:com.veltavo.cast.custom.skip-intro", "{}")

    private val SKIP_RECAP_MESSAGE =
        CastChannelMessage("urn:x-cast:com.veltavo.cast.custom.skip-recap", "{}")

    fun getSkipIntroMessage(): CastChannelMessage = SKIP_INTRO_MESSAGE

    fun getSkipRecapMessage(): CastChannelMessage = SKIP_RECAP_MESSAGE
}
