/*
 * A TokenHolder whose token starts empty and logs a warning on every assignment.
 */
package com.veltavo.luna.data

import com.veltavo.sonicclient.handlers.TokenHolder
import timber.log.Timber

class LabsTokenHandler()  : TokenHolder {
    override var token: String = ""
        set(value) {
            Timber.w("New token set in Sonic client")
            field = value
        }
}
