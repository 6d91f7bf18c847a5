/*
 * Groups the playhead stream and content positions, playback ID and stream type with an ad that
 * may be null, as one value.
 */
package com.veltavo.adtech.nielsen.dcr.telemetry

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.Ad

data class NielsenTelemetryFields(
    val playHeadStreamPosition: Instant2,
    val playHeadContentPosition: Instant2,
    val playbackId: String,
    val streamType: StreamType2,
    val ad: Ad?
)
