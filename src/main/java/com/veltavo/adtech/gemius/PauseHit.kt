/*
 * Pause hit at a stream offset; toString gives the Pause label for logs.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

internal data class PauseHit(override val offset: Instant2) : HitCategory(name = "pause"), HasOffset {
    override fun toString() = "Pause(offset=$offset)"
}
