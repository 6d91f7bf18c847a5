/*
 * Play hit at a stream offset; toString gives the Play label for logs.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

internal data class PlayHit(override val offset: Instant2) : HitCategory(name = "play"), HasOffset {
    override fun toString() = "Play(offset=$offset)"
}
