package com.veltavo.adtech.sdk.telemetry

import com.ralranex.adtech.common.Duration as Duration2
import com.ralranex.adtech.common.Position as TimeConverter
import com.ralranex.adtech.common.VastAdData

/**
 * A linear ad inside its break: the ad, its index in the break, where it starts and how long it is.
 */
interface LinearAdAttributes : Attributes {
    val ad: VastAdData
    val adIndexInBreak: Int
    val adStartPosition: TimeConverter
    val adDuration: Duration2
    val linearAdType: AdType

    enum class AdType { AD, SPONSOR, KIDS_BUMPER, FILLER }
}
