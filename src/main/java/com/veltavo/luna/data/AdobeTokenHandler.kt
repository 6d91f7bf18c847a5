package com.veltavo.luna.data

import com.veltavo.sonicclient.handlers.TokenStore
import timber.log.Timber

/**
 * In-memory token store; the token is lost when the instance is gone.
 */
class AdobeTokenHandler(): TokenStore {
    /**
     * An empty token clears the stored one.
     */
    override var token: String = ""
        set(value) {
            Timber.w("New adobe token set in Sonic client")
            field = value
        }
}
