package com.veltavo.adtech.gemius

/**
 * Lifecycle states of a stream; toString gives a short label for logs instead of the data-object
 * default.
 */
sealed class StreamState {
    data object UnloadedState : StreamState() {
        override fun toString() = "Unloaded"
    }

    data object StreamCompleteState : StreamState() {
        override fun toString() = "StreamComplete"
    }

    data object SwitchedStreamState : StreamState() {
        override fun toString() = "SwitchedToNewStream"
    }

    data object ClosedState : StreamState() {
        override fun toString() = "Closed"
    }
}
