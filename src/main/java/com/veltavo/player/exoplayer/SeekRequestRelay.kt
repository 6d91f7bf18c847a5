/*
 * Forwards seek requests to subscribers through a PublishSubject exposed read-only via hide(), so
 * only requests made after subscribing arrive; isSeekAllowed just reflects ConfigFlags.enabled.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.config.ConfigFlags

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SeekRequestRelay {
    private val seekRequests = PublishSubject.create<SeekRequest>()
    val seekRequestsObservable: Observable<SeekRequest> = seekRequests.hide()

    fun requestSeek(seekRequest: SeekRequest) = seekRequests.onNext(seekRequest)
    fun isSeekAllowed(): Boolean = ConfigFlags.enabled
}
