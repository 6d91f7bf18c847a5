package com.ralranex.adtech.dplus.eventstream

import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.android.events.callbacks.ErrorCallback
import com.veltavo.android.events.callbacks.PlayerCallback
import com.ralranex.adtech.dplus.eventstream.callbacks.EventStreamCallbackAdapter

/**
 * Returns null when both callbacks are null, so callers can skip registering a handler that would
 * drop every event.
 */
fun EventHandler.Companion.createEventStreams(
    callback: PlayerCallback?,
    errorCallback: ErrorCallback?,
): EventHandler? =
    if (callback == null && errorCallback == null) {
        null
    } else {
        // Built when at least one callback is present; the adapter null-checks each callback per
        // event.
        EventStreamCallbackAdapter(callback, errorCallback)
    }

/** With both callbacks given there is always a handler: the one the app registers for its analytics. */
@JvmName("createEventStreamsFor")
fun EventHandler.Companion.createEventStreams(
    callback: PlayerCallback,
    errorCallback: ErrorCallback,
): EventHandler = EventStreamCallbackAdapter(callback, errorCallback)
