package com.veltavo.player.cast.events

import com.veltavo.player.cast.state.CastState

import io.reactivex.Observable as t

/**
 * Two separate streams: one-off cast events and cast state.
 */
interface CastEventsObserver {

    fun observeCastEvents(): t<CastEvent>

    fun observeCastState(): t<CastState>
}
