/*
 * Receives the Kantar payload built from the first ad error of a stream.
 */
package com.veltavo.adtech.kantar.module

interface StreamErrorListener {
    fun onError(payload: KantarErrorPayload)
}
