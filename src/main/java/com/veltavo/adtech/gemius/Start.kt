/*
 * Gemius hit category passing "start" to HitCategory, with an Instant2 offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

data class Start(override val offset: Instant2) : HitCategory("start"), HasOffset
