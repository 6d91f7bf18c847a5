/*
 * Exception whose message defaults to its class name when omitted.
 */
package com.veltavo.videoplayer.common.errors

data class StreamOverMobileNetworkNotAllowedException(override val message: String = "StreamOverMobileNetworkNotAllowedException") :
    Exception(message)
