package com.veltavo.luna.data

import com.veltavo.sonicclient.handlers.TokenStore
import timber.log.Timber

/**
 * In-memory token store; the token is lost when the instance is gone.
 */
class AdobeTokenHandler(): TokenStore {
    private var adobeToken: String? = null

    override fun getToken(): String? = adobeToken

    /**
     * Null is accepted and clears the stored token.
     */
    override fun setToken(token: String?) {
        Timber.w("New adobe token set in Sonic client")
        this.adobeToken = token
    }
}
