/*
 * Combines the audio, caption and command client types into one interface.
 */
package com.veltavo.player.cast.client

internal interface CastClientInteractor :
    CastClientAudioHandler,
    CastClientCaptionHandler,
    CastClientCommandHandler
