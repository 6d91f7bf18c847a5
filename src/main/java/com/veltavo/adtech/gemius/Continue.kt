/*
 * Gemius hit category passing "continue" to HitCategory, with an Instant2 offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

data class Continue(override val offset: Instant2) : HitCategory("continue"), HasOffset
