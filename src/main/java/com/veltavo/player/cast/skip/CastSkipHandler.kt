/*
 * Contract for a stream of skip data handed to observers.
 */
package com.veltavo.player.cast.skip

import com.veltavo.player.cast.data.CastSkipData

import io.reactivex.Observable

interface CastSkipHandler {

    val observeCastSkipData: Observable<CastSkipData>
}
