/*
 * Accumulator for the beacon stream's scan: searchIndex points at the next timeline point,
 * lowerSearchBound holds the previous position, and urlParameters carries the picked point.
 */
package com.veltavo.adtech.freewheel.videoview.module

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrlParameters

internal data class ScanState(
    val contentWatched: Duration2 = Duration2(0L),
    val searchIndex: Int = 0,
    val lowerSearchBound: Duration2 = Duration2(-1L),
    val progressEvent: PlayerEvent.ProgressEvent? = null,
    val urlParameters: BeaconUrlParameters? = null
)
