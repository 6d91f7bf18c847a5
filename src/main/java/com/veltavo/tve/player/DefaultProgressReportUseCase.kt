package com.veltavo.tve.player

import com.veltavo.luna.domain.usecases.progress.ReportProgressUseCase
import com.veltavo.player.common.models.StreamMode
import com.veltavo.progress.ProgressReportUseCase
import io.reactivex.Completable

/**
 * Reports watch progress through Luna: live modes report a channel start for the playing channel,
 * on-demand playback its position. The media id names the channel for live modes.
 */
class DefaultProgressReportUseCase(
    private val reportProgressUseCase: ReportProgressUseCase
) : ProgressReportUseCase {
    override fun reportProgress(
        streamMode: StreamMode,
        isFirstReport: Boolean,
        mediaId: String,
        positionMs: Long
    ): Completable = reportProgressUseCase.reportProgress(
        isLive = streamMode.isLiveContent,
        isFirstReport = isFirstReport,
        mediaId = mediaId,
        channelId = mediaId,
        positionMs = positionMs
    )
}
