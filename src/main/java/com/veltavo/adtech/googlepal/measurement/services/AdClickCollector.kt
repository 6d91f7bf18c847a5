/*
 * Reports one ad click to the given NonceManager for each value collected, whatever the value,
 * then logs the call.
 */
package com.veltavo.adtech.googlepal.measurement.services

import com.veltavo.adtech.googlepal.nonce.NonceManager
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class AdClickCollector(
    private val nonceManager: NonceManager,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        nonceManager.sendAdClick()
        Timber.d("sendAdClick()")
    }
}
