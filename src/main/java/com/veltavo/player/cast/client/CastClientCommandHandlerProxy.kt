/*
 * Wraps a CastCommandHandler under the client command type, adding no members.
 */
package com.veltavo.player.cast.client

import com.veltavo.player.cast.command.CastCommandHandler

internal class CastClientCommandHandlerProxy(
    private val castCommandHandler: CastCommandHandler
) : CastClientCommandHandler
