/*
 * A contract for observing up-next data and cancel signals, and for clearing the subscription.
 */
package com.veltavo.player.cast.upNext

import com.veltavo.player.cast.data.CastUpNextData

import io.reactivex.Observable

interface CastUpNextHandler {

    fun clear()

    val observeCastUpNextData: Observable<CastUpNextData>

    val observeCastCancelUpNext: Observable<Unit>
}
