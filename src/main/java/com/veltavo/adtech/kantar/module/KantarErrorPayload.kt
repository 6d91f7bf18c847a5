/*
 * Immutable carrier that groups an ad id, an ad break id, the playhead, the playback source and
 * the error details for reporting a failure.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.kantar.module.KantarErrorDetails as CoordinatorEventData
import com.veltavo.adtech.ssaibeaconing.utils.datamodel.AdSource as Playback
import com.veltavo.adtech.ssaibeaconing.utils.datamodel.Playhead

data class KantarErrorPayload(
    val adId: String,
    val adBreakId: String,
    val playhead: Playhead,
    val playback: Playback,
    val error: CoordinatorEventData
)
