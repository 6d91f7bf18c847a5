package com.veltavo.debugoverlay.tracking

import com.veltavo.debugoverlay.ExtraDebugInfoHelper
import com.veltavo.exoplayer.ExoPlayerEventHandler
import com.veltavo.presenter.PlayerCastEventsPresenter
import com.veltavo.videoplayer.common.core.EventData
import com.veltavo.videoplayer.common.core.PlayerEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Tracks and reports information about media segments during playback.
 *
 * @property exoPlayerEventHandler The handler for ExoPlayer events.
 * @property extraDebugInfoHelper Helper for adding extra debugging information.
 * @property playerEventsCoordinator Coordinator for player events.
 */
class SegmentInformationTracker(
    private val exoPlayerEventHandler: ExoPlayerEventHandler,
    private val extraDebugInfoHelper: ExtraDebugInfoHelper,
    private val playerEventsCoordinator: PlayerCastEventsPresenter
) : InformationTracker {

    private val subscriptions = CompositeDisposable()

    override fun start() {
        // The interval ticks on a background scheduler; observeOn moves the position read and
        // report onto the main thread.
        subscriptions.addAll(
            exoPlayerEventHandler.mediaMetaData.subscribe { onMediaMetaDataChanged(it) },
            Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map { getCurrentPosition() }
                .subscribe { reportPosition(it) }
        )
    }

    /**
     * Retrieves the current playback position.
     */
    private fun getCurrentPosition(): Long? = playerEventsCoordinator.contentPosition

    /**
     * Reports the given playback position to the debug information helper.
     */
    private fun reportPosition(position: Long?) {
        // Position may be null when the coordinator has none; it is passed through unchanged.
        extraDebugInfoHelper.updatePosition(position)
    }

    /**
     * Handles changes to the media metadata and extracts relevant information to report.
     */

    fun onMediaMetaDataChanged(mediaMetaData: PlayerEvent) {
        when (mediaMetaData) {
            is PlayerEvent.PlaybackEnded -> {
                // Relies on PlaybackEnded also being a PlaybackMetrics; otherwise this cast
                // throws.
                val metrics = mediaMetaData as PlayerEvent.PlaybackMetrics
                val startTime = metrics.startupTimeMs ?: 0L
                val endTime = metrics.playbackStartMs ?: 0L
                // Concatenated with no separator; a null cdnName contributes nothing, so the
                // result is just the host.
                val url = metrics.cdnName.orEmpty() + metrics.host

                // Categories other than AUDIO and VIDEO are ignored.
                when (metrics.category) {
                    EventData.AUDIO -> extraDebugInfoHelper.addInfo(
                        "AudioSegmentUrl",
                        TrackingEvent.AudioSegment(startTime, endTime, url)
                    )

                    EventData.VIDEO -> extraDebugInfoHelper.addInfo(
                        "VideoSegmentUrl",
                        TrackingEvent.VideoSegment(startTime, endTime, url)
                    )

                    else -> {}
                }
            }

            else -> {
                // No action needed for other events
            }
        }
    }

    override fun release() {
        subscriptions.clear()
    }
}
