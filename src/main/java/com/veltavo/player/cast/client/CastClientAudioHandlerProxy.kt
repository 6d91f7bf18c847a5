/*
 * Wraps a CastAudioHandler under the client audio type, adding no members.
 */
package com.veltavo.player.cast.client

import com.veltavo.player.cast.audio.CastAudioHandler

internal class CastClientAudioHandlerProxy(
    private val castAudioHandler: CastAudioHandler
) : CastClientAudioHandler
