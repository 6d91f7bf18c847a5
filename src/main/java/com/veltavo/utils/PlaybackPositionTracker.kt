/*
 * Polls the content position every 500 ms and completes a Single with the first position that
 * reaches a target while still more than one second before the end. Each poll also pushes the
 * position to the debug overlay helper.
 */
package com.veltavo.utils

import com.veltavo.debugoverlay.ExtraDebugInfoHelper
import com.veltavo.presenter.PlayerCastEventsPresenter
import com.veltavo.utils.log.DiscoLogger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PlaybackPositionTracker(
    private val playerEventsCoordinator: PlayerCastEventsPresenter,
    private val extraDebugInfoHelper: ExtraDebugInfoHelper,
) {
    /***
     * Listen for a specific playback position [positionToListen] which is in milliseconds
     */
    fun listenForPlaybackPosition(positionToListen: Long, duration: Long): Single<Long> {
        DiscoLogger.debug("listenForPlaybackPosition: $positionToListen")
        // Ticks are handled on the main thread. Because interval never completes, the first(0)
        // default is never reached, and the Single emits only on a match. For example, with target
        // 30000 and duration 60000, it emits the first polled position from 30000 to 58999.
        return io.reactivex.Observable
            .interval(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map(::recordCurrentPosition)
            .filter { currentPos -> isBeforeDuration(duration = duration, currentPos = currentPos) }
            .filter { currentPos ->
                isWithinRange(
                    targetPosition = positionToListen,
                    currentPos = currentPos
                )
            }
            .map { currentPositionInContentTime -> logPositionMatch(positionToListen, currentPositionInContentTime) }
            .first(0)
    }

    private fun recordCurrentPosition(tick: Long): Long {
        val position = playerEventsCoordinator.contentPosition
        extraDebugInfoHelper.updateCurrentPosition(position)
        return position
    }

    private fun isBeforeDuration(duration: Long, currentPos: Long) =
        currentPos < duration - 1000

    private fun isWithinRange(targetPosition: Long, currentPos: Long): Boolean {
        // The range starts at 1, so a target of 0 or less never matches.
        return targetPosition in 1..currentPos
    }

    private fun logPositionMatch(
        targetPosition: Long,
        currentPositionInContentTime: Long,
    ): Long {
        DiscoLogger.debug(
            "POSITION MATCH:" +
                    " current: $currentPositionInContentTime" +
                    " - target: $targetPosition"
        )
        return currentPositionInContentTime
    }
}
