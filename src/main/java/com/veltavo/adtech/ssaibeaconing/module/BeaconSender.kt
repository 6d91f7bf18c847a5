/*
 * Sends one beacon for an ad session and emits a single BeaconResult: either an HTTP response with
 * a success flag, a code and an optional body, or a wrapped client throwable.
 */
package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.models.AdSessionProvider

interface BeaconSender {
    fun dispatchBeacon(adSessionProvider: AdSessionProvider): io.reactivex.Single<BeaconResult>

    sealed class BeaconResult {
        data class HttpResponse(
            val succeeded: Boolean,
            val responseCode: Int,
            val responseBody: String?,
        ) : BeaconResult()

        data class ClientError(val throwable: Throwable) : BeaconResult()
    }
}
