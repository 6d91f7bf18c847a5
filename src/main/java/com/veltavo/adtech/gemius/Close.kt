/*
 * Gemius hit category passing "close" to HitCategory, with an Instant2 offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

data class Close(override val offset: Instant2) : HitCategory("close"), HasOffset
