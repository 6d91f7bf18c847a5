/*
 * Combines the cast feature handlers behind one CastInteractor object using Kotlin interface
 * delegation, so most calls go straight to the matching handler passed into the constructor. Its
 * own code handles only the lifecycle. initialize configures the audio, caption and load-interrupt
 * handlers, starts the events coordinator and hands connection metadata to the media loader.
 * release stops the coordinator and then clears five handlers, and clear does the same clearing
 * without stopping anything. Extra custom data is forwarded by hand to the media loader, because
 * that interface has no delegation clause.
 */
package com.veltavo.player.cast.interactor

import com.veltavo.player.cast.CastEventsCoordinator
import com.veltavo.player.cast.CastMediaLoader
import com.veltavo.player.cast.audio.CastAudioHandler
import com.veltavo.player.cast.audio.CastAudioHandlerImpl
import com.veltavo.player.cast.button.CastButtonHandler
import com.veltavo.player.cast.captions.CastCaptionHandler
import com.veltavo.player.cast.captions.CastCaptionHandlerImpl
import com.veltavo.player.cast.channel.CastChannel
import com.veltavo.player.cast.channel.CastChannelHandler
import com.veltavo.player.cast.command.CastCommandHandler
import com.veltavo.player.cast.data.CastConnectionMetadata
import com.veltavo.player.cast.data.CastExtraCustomDataSetter
import com.veltavo.player.cast.dialog.CastDialogManager
import com.veltavo.player.cast.events.CastEventsObserver
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandler
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandlerImpl
import com.veltavo.player.cast.skip.CastSkipHandler
import com.veltavo.player.cast.skip.CastSkipHandlerImpl
import com.veltavo.player.cast.upNext.CastUpNextHandler

internal class CastInteractorImpl(
    private val castEventsCoordinator: CastEventsCoordinator,
    private val castButtonHandler: CastButtonHandler,
    private val castCommandHandler: CastCommandHandler,
    private val castDialogManager: CastDialogManager,
    private val castAudioHandler: CastAudioHandlerImpl,
    private val castCaptionsHandler: CastCaptionHandlerImpl,
    private val castMediaLoader: CastMediaLoader,
    private val castChannelHandler: CastChannelHandler,
    private val castLoadInterruptHandler: CastLoadInterruptHandlerImpl,
    private val castSkipHandler: CastSkipHandlerImpl,
    private val castUpNextHandler: CastUpNextHandler
) :
    CastInteractor,
    CastAudioHandler by castAudioHandler,
    CastCaptionHandler by castCaptionsHandler,
    CastButtonHandler by castButtonHandler,
    CastCommandHandler by castCommandHandler,
    CastEventsObserver by castEventsCoordinator,
    CastDialogManager by castDialogManager,
    CastExtraCustomDataSetter,
    CastChannel by castChannelHandler,
    CastLoadInterruptHandler by castLoadInterruptHandler,
    CastSkipHandler by castSkipHandler,
    CastUpNextHandler by castUpNextHandler {

    /**
     * Sends the track-management flag to both the audio and caption handlers, then initializes
     * load-interrupt handling. It then starts the events coordinator and stores the metadata,
     * which may be null, on the media loader.
     */
    override fun initialize(
        castConnectionMetadata: CastConnectionMetadata?,
        useCustomMessagingForTrackManagement: Boolean,
    ) {
        castAudioHandler.initialize(useCustomMessagingForTrackManagement)
        castCaptionsHandler.initialize(useCustomMessagingForTrackManagement)
        castLoadInterruptHandler.initialize()
        castEventsCoordinator.start()
        castMediaLoader.setCastConnectionMetadata(castConnectionMetadata)
    }

    /**
     * This overload is not part of the CastInteractor interface and runs only the three handler
     * setup steps. It neither starts the events coordinator nor sets connection metadata.
     */
    fun initialize(useCustomMessagingForTrackManagement: Boolean) {
        castAudioHandler.initialize(useCustomMessagingForTrackManagement)
        castCaptionsHandler.initialize(useCustomMessagingForTrackManagement)
        castLoadInterruptHandler.initialize()
    }

    override fun release() {
        // Stops the events coordinator first, then clears the same five handlers that clear()
        // does.
        castEventsCoordinator.stop()
        castAudioHandler.clear()
        castCaptionsHandler.clear()
        castLoadInterruptHandler.clear()
        castSkipHandler.clear()
        castUpNextHandler.clear()
    }

    // Several delegates declare clear(), so every handler is cleared here explicitly.
    override fun clear() {
        // Unlike release(), this leaves the events coordinator running.
        castAudioHandler.clear()
        castCaptionsHandler.clear()
        castLoadInterruptHandler.clear()
        castSkipHandler.clear()
        castUpNextHandler.clear()
    }

    /**
     * Written by hand because CastExtraCustomDataSetter has no by clause; it returns whatever the
     * media loader's call returns.
     */
    override fun addExtraCustomData(extraCustomData: Map<String, Any>) =
        castMediaLoader.addExtraCustomData(extraCustomData)
}
