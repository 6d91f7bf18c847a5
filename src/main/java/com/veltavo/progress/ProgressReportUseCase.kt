package com.veltavo.progress

import com.veltavo.player.common.models.StreamMode
import io.reactivex.Completable

/**
 * A use case abstraction for reporting a positional progress event.
 */
interface ProgressReportUseCase {

    /**
     * isFirstReport is true only for the first positive position reported after each
     * startReporting call.
     */
    fun reportProgress(streamMode: StreamMode, isFirstReport: Boolean, mediaId: String, positionMs: Long): Completable
}
