/*
 * Receives the outcomes a web challenge reports: a token, an error, a token-required signal or a
 * redirect.
 */
package com.veltavo.luna.presentation

interface ArkoseCallback {
    fun onSuccess(token: String)
    fun onError(errorType: String)
    fun onSetTokenRequired()
    fun onRedirect(linkId: String)
}
