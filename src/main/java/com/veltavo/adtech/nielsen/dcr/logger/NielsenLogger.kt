/*
 * Writes Nielsen diagnostics through Timber: payload, response code and EMM ping messages go to
 * the debug log under one tag, and a payload that fails to serialize is logged as an error rather
 * than thrown.
 */
package com.veltavo.adtech.nielsen.dcr.logger

import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.repository.serialize
import timber.log.Timber
import java.io.UnsupportedEncodingException

class NielsenLogger {

    /**
     * The event type is logged before serialization, so if serialize throws, that line is already
     * written and only the payload line becomes an error.
     */
    fun logPayload(payload: RegionalNielsenPayload) {
        try {
            log("Event ${payload.event.type}")
            log("Event Payload ${payload.serialize()}")
        } catch (e: UnsupportedEncodingException) {
            Timber.e("Error while serializing Nielsen payload: $e")
        } catch (e: IllegalArgumentException) {
            Timber.e("Error while serializing Nielsen payload: $e")
        }
    }

    fun logResponseCode(code: Int) {
        log("Response Code $code")
    }

    fun logEmmPingResponse(url: String, code: Int) {
        log("EMM Ping responded $code for $url")
    }

    fun log(message: String) {
        Timber.tag("Nielsen")
            .d(message)
    }

    companion object
}
