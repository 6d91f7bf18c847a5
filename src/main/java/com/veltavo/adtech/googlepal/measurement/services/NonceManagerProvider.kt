package com.veltavo.adtech.googlepal.measurement.services

import com.veltavo.adtech.googlepal.nonce.NonceManager

/**
 * Returns null when no manager is available for the current stream.
 */
interface NonceManagerProvider {

    fun getNonceManager(): NonceManager?
}
