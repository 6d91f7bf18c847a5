/*
 * Carries the context sent with a telemetry event as the metadata of TelemetryEmitter.emit: IDs,
 * both playhead positions, stream type and optional VAST data.
 */
package com.veltavo.adtech.nielsen.dcr.telemetry

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.StreamType2
import com.ralranex.adtech.common.VastAdData

data class NielsenTelemetryAdMetadata(
    val contentEditId: String,
    val playbackId: String,
    val playheadContentPosition: Instant2,
    val playheadStreamPosition: Instant2,
    val streamType: StreamType2,
    val vastAdData: VastAdData?
)
