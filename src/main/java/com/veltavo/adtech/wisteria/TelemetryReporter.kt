/*
 * Declares a single-method callback that receives JSON decoding failures so they can be reported.
 */
package com.veltavo.adtech.wisteria

import kotlinx.serialization.SerializationException

fun interface TelemetryReporter {
    fun reportError(exception: SerializationException)
}
