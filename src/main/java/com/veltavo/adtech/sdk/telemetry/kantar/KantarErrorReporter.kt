package com.veltavo.adtech.sdk.telemetry.kantar

import com.veltavo.adtech.kantar.module.KantarErrorPayload
import com.veltavo.adtech.kantar.module.StreamErrorListener
import com.veltavo.adtech.sdk.telemetry.Tracer

/**
 * A [StreamErrorListener] that creates a [KantarErrorEvent] when an error is received from the
 * Kantar SDK and then sends that event using the provided [telemetry].
 */
class KantarErrorReporter(private val telemetry: Tracer) : StreamErrorListener {
    /**
     * Every error builds a new event and emits it right away; nothing is batched or filtered.
     */
    override fun onError(errorData: KantarErrorPayload) {
        val attributes = KantarErrorAttributesImpl(errorData)
        val event = KantarErrorEvent(attributes)
        // Emitting goes through the tracer's event sink, so delivery depends on that sink.
        telemetry.eventSink.emit(event)
    }

    companion object
}
