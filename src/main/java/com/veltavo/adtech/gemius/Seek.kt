/*
 * Gemius hit category passing "seek", carrying both an offset and an origin.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

data class Seek(override val offset: Instant2, val origin: Instant2) : HitCategory("seek"), HasOffset
