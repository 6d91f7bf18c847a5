/*
 * Sends play-next and cancel requests to the cast receiver through the interactor, but only while
 * a cast session is active; otherwise the calls do nothing.
 */
package com.veltavo.cast.playnext

import com.veltavo.player.cast.interactor.CastInteractor

class CastPlayNextController(private val castInteractor: CastInteractor) {

    val isPlaying: Boolean
        get() = castInteractor.isCastPlaying()

    fun sendNextPlay() {
        if (castInteractor.isCasting()) {
            castInteractor.sendMessage(CastPlayNextMessages.getNextPlayMessage())
        }
    }

    fun sendNextCancel() {
        if (castInteractor.isCasting()) {
            castInteractor.sendMessage(CastPlayNextMessages.getNextCancelMessage())
        }
    }

    fun isCasting(): Boolean = castInteractor.isCasting()
}
