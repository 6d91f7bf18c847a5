/*
 * Holds a CastInteractor under the client caption type, adding no members.
 */
package com.veltavo.player.cast.client

import com.veltavo.player.cast.interactor.CastInteractor

internal class CastClientCaptionHandlerProxy(
    private val castInteractor: CastInteractor
) : CastClientCaptionHandler
