/*
 * Forwards each non-null error payload from the ErrorCallback interface to the injected event
 * tracker; a null payload is dropped without any call.
 */
package com.veltavo.tve.adtech.callbacks

import com.veltavo.android.events.callbacks.ErrorCallback
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.tve.data.model.events.DiscoveryEventTracker

class ErrorEventCallback(private val discoveryEventTracker: DiscoveryEventTracker) : ErrorCallback {
    override fun FireErrorEvent(payload: ErrorPayload?) {
        payload?.let {
            discoveryEventTracker.trackEvent(it)
        }
    }
}
