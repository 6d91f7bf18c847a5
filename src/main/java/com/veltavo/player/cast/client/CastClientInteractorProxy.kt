/*
 * Holds an interactor and separate audio, caption and command handlers behind the combined client
 * interface, declaring no members itself.
 */
package com.veltavo.player.cast.client

import com.veltavo.player.cast.interactor.CastInteractor

internal class CastClientInteractorProxy(
    private val interactor: CastInteractor,
    private val audioHandler: CastClientAudioHandler,
    private val captionHandler: CastClientCaptionHandler,
    private val commandHandler: CastClientCommandHandler,
) : CastClientInteractor
