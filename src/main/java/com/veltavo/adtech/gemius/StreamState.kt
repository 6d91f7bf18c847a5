/*
 * Four singleton stream states. Their toString labels differ from the object names, such as
 * Unloaded for Stopped and Closed for Failed.
 */
package com.veltavo.adtech.gemius

sealed class StreamState {
    data object Stopped : StreamState() {
        override fun toString() = "Unloaded"
    }

    data object Completed : StreamState() {
        override fun toString() = "StreamComplete"
    }

    data object Interrupted : StreamState() {
        override fun toString() = "SwitchedToNewStream"
    }

    data object Failed : StreamState() {
        override fun toString() = "Closed"
    }
}
