/*
 * Gemius hit category passing "programstart" to HitCategory, with an Instant2 offset.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

data class ProgramStart(override val offset: Instant2) : HitCategory("programstart"), HasOffset
