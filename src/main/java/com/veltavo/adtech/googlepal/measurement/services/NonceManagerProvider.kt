/*
 * Supplies the NonceManager to report to, or null when none exists.
 */
package com.veltavo.adtech.googlepal.measurement.services

import com.veltavo.adtech.googlepal.nonce.NonceManager

fun interface NonceManagerProvider {

    fun getNonceManager(): NonceManager?
}
