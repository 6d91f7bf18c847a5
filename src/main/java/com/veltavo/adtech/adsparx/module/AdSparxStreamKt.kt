/*
 * Helpers that classify stream types and turn millisecond times into instants anchored on the
 * current playback position.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.PdtAnchor as PositionSnapshot
import com.veltavo.adtech.common.toInstant
import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as PlaybackPosition

internal fun StreamType.isSimulcastOrStartover(): Boolean = this == StreamType.SIMULCAST || this == StreamType.STARTOVER

/**
 * The anchor pairs the total duration, wrapped as a Pdt, with the current stream position.
 */
internal fun PlaybackPosition.toPositionSnapshot(): PositionSnapshot =
    PositionSnapshot(Pdt(totalDuration), streamPosition)

internal fun Long.toAdBreakTime(streamTime: PlaybackPosition): Instant =
    this.toInstant(streamTime.toPositionSnapshot())
