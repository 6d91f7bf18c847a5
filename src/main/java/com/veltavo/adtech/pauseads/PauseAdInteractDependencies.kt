/*
 * Holds the optional collaborators that createPauseAdInteractor reads: an ad fetcher, event-stream
 * callbacks and a telemetry logger. Any of them may be null.
 */
package com.veltavo.adtech.pauseads

import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.pauseads.telemetry.PauseAdsTelemetryLogger
import com.ralranex.gmss.SsaiInfoMarker

data class PauseAdInteractDependencies(
    val dynamicAdFetcher: SsaiInfoMarker?,
    val eventStreamsCallbacks: EventHandler?,
    val pauseAdsTelemetryLogger: PauseAdsTelemetryLogger?
)
