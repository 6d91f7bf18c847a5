package com.veltavo.luna.data

import com.veltavo.sonicclient.handlers.TokenHolder
import timber.log.Timber

/**
 * In-memory holder for the Sonic client token; null clears it.
 */
class LabsTokenHandler()  : TokenHolder {
    private var token: String? = null

    override fun getToken(): String? = token

    override fun setToken(token: String?) {
        Timber.w("New token set in Sonic client")
        this.token = token
    }
}
