package com.pelmera.psm.utility.instrumentation

import timber.log.Timber

/**
 * Reports errors through Timber.
 */
internal class ErrorReporter {
    /**
     * Logs an exception with metadata.
     * @param exception Exception to log.
     * @param message Additional message description.
     * @param logInfo Metadata for categorizing error.
     */
    fun reportError(
        exception: Exception,
        message: String,
        logInfo: LogInfo,
    ) {
        // Errors are only logged, and the exception goes in as text, so its stack trace is not
        // passed to Timber.
        Timber.e("$message. Caused by :$exception. $logInfo")
    }
}
