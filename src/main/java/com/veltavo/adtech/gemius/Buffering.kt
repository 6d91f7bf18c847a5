/*
 * Gemius hit category passing "buffering" to HitCategory, with an Instant2 offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

data class Buffering(override val offset: Instant2) : HitCategory("buffering"), HasOffset
