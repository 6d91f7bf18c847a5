/*
 * A stream is either still initiating or streaming with known pause-ad data.
 */
package com.veltavo.adtech.pauseads.domain.interactor

sealed class StreamState {
    data object StreamInitiating : StreamState()
    data class Streaming(val stream: PauseAdStream) : StreamState()
}
