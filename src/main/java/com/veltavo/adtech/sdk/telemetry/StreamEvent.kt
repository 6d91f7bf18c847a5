package com.veltavo.adtech.sdk.telemetry

import com.ralranex.adtech.common.Duration as Duration2
import com.ralranex.adtech.common.Position as TimeConverter
import com.ralranex.adtech.common.VastAdData

/** A non-linear ad (shown over the content, e.g. while paused); start and duration may be unknown. */
interface StreamEvent : Attributes {
    val ad: VastAdData
    val nonLinearAdType: NonLinearAdType
    val adStartPosition: TimeConverter?
    val adDuration: Duration2?

    enum class NonLinearAdType { PAUSE_AD }
}
