/*
 * Tuning values for the playback coordinator; heartbeatFudgeFactor defaults to 10.0 when omitted.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Duration2

data class CoordinatorConfig(
    val heartbeatStep: Duration2,
    val timelineLeeway: Duration2,
    val adBreakWillStartLookahead: Duration2,
    val heartbeatFudgeFactor: Double = 10.0,
)
