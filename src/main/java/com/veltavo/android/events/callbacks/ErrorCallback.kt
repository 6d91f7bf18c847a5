package com.veltavo.android.events.callbacks

import com.veltavo.android.events.payloads.ErrorPayload

/**
 * Receives the player's error payloads, to be tracked by the app.
 */
interface ErrorCallback {
    fun FireErrorEvent(payload: ErrorPayload?)
}
