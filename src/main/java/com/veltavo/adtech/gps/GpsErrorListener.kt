package com.veltavo.adtech.gps

import com.ralranex.gmss.SsaiInfoDeserializationException

/**
 * Listener for reporting errors to telemetry sinks
 **/
internal interface GpsErrorListener {
    /**
     * Called before the exception is rethrown, so implementations should not throw themselves.
     */
    fun onError(exception: SsaiInfoDeserializationException)
}
