/*
 * Unload hit at a stream offset, logged as Unload with that offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

internal data class UnloadHit(override val offset: Instant2) :
    HitCategory(name = "unload"),
    HasOffset {
    override fun toString() = "Unload(offset=$offset)"
}
