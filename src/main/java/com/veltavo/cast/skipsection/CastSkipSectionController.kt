/*
 * Turns a skip request into the matching custom cast message and sends it while casting; outside a
 * cast session the request is dropped.
 */
package com.veltavo.cast.skipsection

import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.skipsection.SkipIntroRecapContract.SkipType

class CastSkipSectionController(private val castInteractor: CastInteractor) {

    fun sendSkip(skipType: SkipType) {
        if (castInteractor.isCasting()) {
            val msg = when (skipType) {
                SkipType.SKIP_INTRO -> CastSkipMessages.getSkipIntroMessage()
                SkipType.SKIP_RECAP -> CastSkipMessages.getSkipRecapMessage()
            }
            castInteractor.sendMessage(msg)
        }
    }
}
