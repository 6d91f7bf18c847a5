/*
 * Plain value that pairs a chapter's start instant with its duration.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2

data class Chapter2(
    val timeOffset: Instant2,
    val duration: Duration2
)
