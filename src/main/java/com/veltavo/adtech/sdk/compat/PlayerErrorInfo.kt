package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.common.Instant2
import com.veltavo.player.common.core.SeekInitiator

/**
 * A seek the player asked for: the requested position and who started it.
 */
class PlayerErrorInfo(
    val timeOfRequest: Instant2,
    val seekInitiator: SeekInitiator,
) {
    /**
     * The position the seek goes to.
     */
    val target: Instant2 get() = timeOfRequest

    /**
     * Who started the seek.
     */
    val source: SeekInitiator get() = seekInitiator
}
