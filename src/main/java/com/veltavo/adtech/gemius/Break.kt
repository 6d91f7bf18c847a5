/*
 * Gemius hit category passing "break" to HitCategory, with an Instant2 offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

data class Break(override val offset: Instant2) : HitCategory("break"), HasOffset
