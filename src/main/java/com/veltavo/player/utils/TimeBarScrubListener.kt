/*
 * Turns media3 TimeBar scrub callbacks into ScrubEvent values on a PublishSubject, so subscribers
 * see the start, moves and stop together with the bar and position.
 */
package com.veltavo.player.utils

import androidx.media3.ui.TimeBar
import io.reactivex.subjects.PublishSubject

class TimeBarScrubListener: TimeBar.OnScrubListener {

    sealed class ScrubEvent(open val timeBar: TimeBar, open val positionMs: Long) {

        data class Start(override val timeBar: TimeBar, override val positionMs: Long): ScrubEvent(timeBar, positionMs)

        data class Move(override val timeBar: TimeBar, override val positionMs: Long): ScrubEvent(timeBar, positionMs)

        data class Stop(override val timeBar: TimeBar, override val positionMs: Long): ScrubEvent(timeBar, positionMs)
    }

    /**
     * A PublishSubject delivers only to current subscribers, so events sent before subscribing are
     * not seen.
     */
    val scrubEvents: PublishSubject<ScrubEvent> = PublishSubject.create()


    override fun onScrubStart(timeBar: TimeBar, positionMs: Long) {
        scrubEvents.onNext(ScrubEvent.Start(timeBar, positionMs))
    }

    override fun onScrubMove(timeBar: TimeBar, positionMs: Long) {
        scrubEvents.onNext(ScrubEvent.Move(timeBar, positionMs))
    }

    /**
     * Stop carries no canceled flag, so subscribers see cancelled and finished scrubs alike.
     */
    override fun onScrubStop(timeBar: TimeBar, positionMs: Long, canceled: Boolean) {
        scrubEvents.onNext(ScrubEvent.Stop(timeBar, positionMs))
    }
}
