/*
 * Closed set of dialog outcomes, each singleton carrying its own name as its status string.
 */
package com.veltavo.luna.domain.models

sealed class DialogResult(val status: String) {
    object UserConfirmed : DialogResult("UserConfirmed")
    object UserCancelled : DialogResult("UserCancelled")
    object WebError : DialogResult("WebError")

    companion object
}
