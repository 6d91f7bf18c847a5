/*
 * Beacon URL inputs; the init flag is 1 only at exactly zero seconds.
 */
package com.veltavo.adtech.freewheel.videoview.domain

import com.veltavo.adtech.common.TimeValue

internal data class BeaconUrlParameters(val contentWatched: TimeValue?) {
    val initialFlag: Int
        get() = if (contentWatched?.toSeconds() == 0.0) 1 else 0
}
