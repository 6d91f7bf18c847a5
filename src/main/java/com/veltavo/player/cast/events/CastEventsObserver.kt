/*
 * Exposes two RxJava streams, one for discrete cast events and one for cast state changes.
 */
package com.veltavo.player.cast.events

import com.veltavo.player.cast.state.CastState

import io.reactivex.Observable

interface CastEventsObserver {

    fun observeCastEvents(): Observable<CastEvent>

    fun observeCastState(): Observable<CastState>
}
