package com.veltavo.adtech.sdk.telemetry

import com.ralranex.adtech.common.Duration as Duration2
import com.ralranex.adtech.common.Position as TimeConverter

/**
 * The ad break an event is about: where it starts, how long it is, its position in the stream and
 * its index among the breaks of that position.
 */
interface AdBreakKind : Attributes {
    val adBreakStartPosition: TimeConverter
    val adBreakDuration: Duration2
    val adBreakType: AdBreakPosition
    val typeIndex: Int
    val adCount: Int
    val breakId: String
    val id: String

    enum class AdBreakPosition { PREROLL, MIDROLL, POSTROLL }
}
