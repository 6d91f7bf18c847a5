package com.veltavo.adtech.sdk.playerservices

import java.util.concurrent.TimeUnit.MILLISECONDS as TimeUtils
import com.veltavo.player.common.models.PlayheadData

/**
 * Extension method to get the playhead from [PlayheadData].
 *
 * The [PlayheadData] contains two properties for reporting time information - [PlayheadData.pdtData]
 * and [PlayheadData.streamPlayheadMs]. The [PlayheadData.pdtData] is preferred when it is positive;
 * otherwise we fall back to the [PlayheadData.streamPlayheadMs].
 *
 * @return the playhead in milliseconds.
 * */
internal fun PlayheadData.getPlayheadMs(): Long {
    // Zero or negative pdtData means no usable value, so the stream playhead is used instead.
    val rawPlayhead = if (pdtData > 0) pdtData else streamPlayheadMs
    // Both sources pass through the same conversion, so callers always receive milliseconds.
    return TimeUtils.toMillis(rawPlayhead)
}
