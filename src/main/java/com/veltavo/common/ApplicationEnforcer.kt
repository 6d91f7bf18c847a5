package com.veltavo.common

import android.content.Context

/**
 * Checks at startup that the app's Application is of the kind an SDK needs, and fails otherwise.
 */
abstract class ApplicationEnforcer {
    abstract fun checkApplication(context: Context)
}
