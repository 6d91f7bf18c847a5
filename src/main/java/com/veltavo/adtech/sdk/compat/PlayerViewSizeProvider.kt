/*
 * Answers size queries synchronously by caching video view size-change events from the bound
 * player in a BehaviorSubject and reading its current value.
 */
package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.core.services.ScreenSizeSource
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import io.reactivex.disposables.Disposable

import io.reactivex.subjects.BehaviorSubject

class PlayerViewSizeProvider : ScreenSizeSource {
    private var viewSizeSubject: BehaviorSubject<PlayerVideoViewSizeChangedEvent>? = null
    private var viewSizeDisposable: Disposable? = null

    /**
     * Falls back to 0 by 0 before any bind, before the first size event, and after the subject has
     * errored or completed, because its value is null in each of those cases.
     */
    override fun getSize(): PlayerDimensions {
        return viewSizeSubject?.value?.let { PlayerDimensions(it.width, it.height) } ?: PlayerDimensions(0, 0)
    }

    fun bindPlayerEvents(playerEvents: PlayerEvents) {
        // Each call replaces the subject with a fresh one, so only the latest PlayerEvents feeds
        // getSize and earlier subscriptions are disposed.
        viewSizeDisposable?.dispose()
        viewSizeSubject = BehaviorSubject.create<PlayerVideoViewSizeChangedEvent>().also {
            // Errors and completion are forwarded too, which terminates the subject, so getSize
            // drops back to 0 by 0 until the next bind.
            viewSizeDisposable = playerEvents.playerVideoViewSizeChangedEventObservable.subscribe(
                { event -> it.onNext(event) },
                { error -> it.onError(error) },
                { it.onComplete() }
            )
        }
    }
}
