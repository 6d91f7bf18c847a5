/*
 * Playback states; only Streaming carries a Stream, StreamInitiating carries none.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

sealed class StreamState {

    data class Streaming(val stream: Stream): StreamState()

    data object StreamInitiating: StreamState()
}
