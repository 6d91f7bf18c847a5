/*
 * Declares the single facade through which callers drive casting. It extends every cast handler
 * interface, adds initialize and release as its lifecycle pair, and offers a Koin-resolved
 * instance for callers that are not injected.
 */
package com.veltavo.player.cast.interactor

import com.veltavo.player.cast.audio.CastAudioHandler
import com.veltavo.player.cast.button.CastButtonHandler
import com.veltavo.player.cast.captions.CastCaptionHandler
import com.veltavo.player.cast.channel.CastChannel
import com.veltavo.player.cast.command.CastCommandHandler
import com.veltavo.player.cast.data.CastConnectionMetadata
import com.veltavo.player.cast.data.CastExtraCustomDataSetter
import com.veltavo.player.cast.di.Di
import com.veltavo.player.cast.dialog.CastDialogManager
import com.veltavo.player.cast.events.CastEventsObserver
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandler
import com.veltavo.player.cast.skip.CastSkipHandler
import com.veltavo.player.cast.upNext.CastUpNextHandler

interface CastInteractor :
    CastAudioHandler,
    CastCaptionHandler,
    CastButtonHandler,
    CastCommandHandler,
    CastDialogManager,
    CastEventsObserver,
    CastExtraCustomDataSetter,
    CastLoadInterruptHandler,
    CastChannel,
    CastSkipHandler,
    CastUpNextHandler {

    fun initialize(
        castConnectionMetadata: CastConnectionMetadata?,
        useCustomMessagingForTrackManagement: Boolean,
    )

    fun release()

    companion object {
        // The instance is looked up from Koin on every read. If Di.koin is null, the !! throws a
        // NullPointerException, so Koin must be set up before the first access.
        val instance: CastInteractor
            get() = Di.koin?.get<CastInteractor>(CastInteractor::class, null, null)!!
    }
}
