/*
 * Adapts the player's progress-reporting interface to the app's ReportProgressUseCase. It turns
 * the stream mode into a channel flag, and it logs and then swallows errors, so the returned
 * Completable completes even on failure.
 */
package com.veltavo.tve.player

import com.veltavo.luna.domain.usecases.progress.ReportProgressUseCase
import com.veltavo.player.common.models.StreamMode
import com.veltavo.progress.ProgressReportUseCase
import io.reactivex.Completable
import timber.log.Timber

class PlaybackProgressReporter(private val playbackProgressReportUseCase: ReportProgressUseCase) :
    ProgressReportUseCase {
    override fun reportProgress(
        streamMode: StreamMode,
        isVod: Boolean,
        mediaId: String,
        progress: Long
    ): Completable {
        // mediaId fills both id arguments of the use case.
        return playbackProgressReportUseCase
            .reportProgress(
                streamMode is StreamMode.Channel,
                isVod,
                mediaId,
                mediaId,
                progress
            )
            .doOnError {
                Timber.e("ProgressReport Error:" + it.message)
            }
            .onErrorComplete()
    }
}
