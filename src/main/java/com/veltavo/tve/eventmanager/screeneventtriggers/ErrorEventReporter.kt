/*
 * Contract for reporting an error message, with or without an error name.
 */
package com.veltavo.tve.eventmanager.screeneventtriggers

interface ErrorEventReporter {
    fun reportError(errorMessage: String)
    fun reportNamedError(errorName: String, errorMessage: String)
}
