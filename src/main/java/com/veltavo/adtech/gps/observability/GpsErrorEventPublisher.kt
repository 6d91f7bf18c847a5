/*
 * Forwards each GPS deserialization error to an optional event stream as a parse-error event. When
 * the stream is null, the error is dropped.
 */
package com.veltavo.adtech.gps.observability

import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.gps.GpsErrorListener
import com.ralranex.gmss.SsaiInfoDeserializationException

internal class GpsErrorEventPublisher(
    private val eventStream: EventHandler?,
) : GpsErrorListener {
    override fun onError(ex: SsaiInfoDeserializationException) {
        eventStream?.onStreamStart(parseErrorEvent(ex))
    }
}
