/*
 * Lists the polling intervals the code supports, each a TimeValue in seconds.
 */
package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.TimeValue
import java.util.concurrent.TimeUnit

/**
 * Contains all supported polling intervals
 */
class PollingIntervals {
    /**
     * The getter builds a new set on every read; its nine entries are 0, 5, 10, 15, 30, 60, 120,
     * 180 and 300 seconds.
     */
    val intervals: Set<TimeValue>
        get() {
            return setOf(
                TimeValue(0, TimeUnit.SECONDS),
                TimeValue(5, TimeUnit.SECONDS),
                TimeValue(10, TimeUnit.SECONDS),
                TimeValue(15, TimeUnit.SECONDS),
                TimeValue(30, TimeUnit.SECONDS),
                TimeValue(60, TimeUnit.SECONDS),
                TimeValue(120, TimeUnit.SECONDS),
                TimeValue(180, TimeUnit.SECONDS),
                TimeValue(300, TimeUnit.SECONDS)
            )
        }

    companion object
}
