/*
 * Holds a single HTTP capability flag that says whether byte-range requests are supported.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class HTTP(
    val byteRangeRequests: Boolean
)
