package com.veltavo.videoplayer.common.ads

import com.veltavo.presenter.PlayerEvent
import com.veltavo.videoplayer.common.ads.event.AdEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The ad side of the player presenter: ad callbacks and ad break signals. */
interface AdsListener {
    fun getAdEventSubject(): PublishSubject<AdEvent>

    fun getAdBreakEvents(): Observable<PlayerEvent.Idle>
}
