/*
 * Get and set access to one nullable nonce value; clear() stores null.
 */
package com.veltavo.adtech.googlepal.nonce.services

interface NonceAdapter {
    fun getNonce(): String?
    fun setNonce(newValue: String?)

    fun clear() {
        setNonce(newValue = null)
    }
}
