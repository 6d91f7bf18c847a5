/*
 * Exception signalling that the user has not allowed streaming over a mobile network.
 */
package com.veltavo.player.common.errors

data class StreamOverMobileNetworkNotAllowedException(
    override val message: String = "Stream over mobile network is not allowed by the user"
) : Exception(message)
