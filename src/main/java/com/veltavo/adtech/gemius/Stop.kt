/*
 * Gemius hit category passing "stop" to HitCategory, with an Instant2 offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

data class Stop(override val offset: Instant2) : HitCategory("stop"), HasOffset
