/*
 * Gemius hit category passing "complete" to HitCategory, with an Instant2 offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

data class Complete(override val offset: Instant2) : HitCategory("complete"), HasOffset
