package com.pelmera.psm.utility.instrumentation

import android.content.Context
import android.util.Log
import com.pelmera.psm.utility.android.isDebuggable
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * Handles logging and error reporting for debugging and analytics.
 * Plants itself as a Timber tree only in debuggable builds.
 *
 * @param weakContext Context to retrieve application status.
 * @property errorReporter Utility for consolidating errors.
 */
internal class Logger(
    weakContext: WeakReference<Context?>,
    private val errorReporter: ErrorReporter,
) : Timber.Tree() {
    /**
     * Planting is skipped when any tree exists, so a host app's tree prevents this one from
     * receiving logs.
     */
    init {
        // Only plant Timber if the app is debuggable and no tree is planted yet
        weakContext.get()?.applicationContext?.let { context ->
            if (context.isDebuggable() && Timber.treeCount == 0) {
                Timber.plant(this)
            }
        }
    }

    /**
     * Logs debug-level messages.
     * @param message Message to log.
     */
    fun logDebug(message: String) {
        Timber.d(message)
    }

    /**
     * Logs error-level messages with exception details.
     * @param exception Exception to log.
     * @param message Additional message description.
     */
    fun logError(
        exception: Exception,
        message: String,
    ) {
        Timber.e(exception, message)
        // Errors logged without metadata are tagged with "Unknown" for both event type and method.
        errorReporter.reportError(exception, message, LogInfo("Unknown", "Unknown"))
    }

    /**
     * Logs error-level messages with additional metadata.
     * @param exception Exception to log.
     * @param message Additional message description.
     * @param logInfo Metadata for categorizing error.
     */
    fun logErrorWithInfo(
        exception: Exception,
        message: String,
        logInfo: LogInfo,
    ) {
        Timber.e(exception, message)
        // ErrorReporter also logs through Timber, so with this tree planted each error reaches
        // Logcat twice.
        errorReporter.reportError(exception, message, logInfo)
    }

    /**
     * Logs informational messages.
     * @param message Message to log.
     */
    fun logInfo(message: String) {
        Timber.i(message)
    }

    /**
     * Logs warning-level messages.
     * @param message Message to log.
     */
    fun logWarning(message: String) {
        Timber.w(message)
    }

    /**
     * Prints a message to Logcat under the Prism tag, split into chunks when too long.
     */
    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?,
    ) {
        // Logcat truncates long entries; messages of 4000 characters or more are split.
        if (message.length < MAX_LOG_LENGTH) {
            Log.println(priority, LOG_TAG, message)
        } else {
            var start = 0
            while (start < message.length) {
                // Splits on newlines first, then cuts each line into pieces of at most 4000
                // characters; a 9000-character line prints as 4000, 4000 and 1000.
                var end = message.indexOf('\n', start)
                if (end == -1) end = message.length
                // do-while prints an empty line as one empty entry instead of skipping it.
                do {
                    val chunkEnd = minOf(start + MAX_LOG_LENGTH, end)
                    Log.println(priority, LOG_TAG, message.substring(start, chunkEnd))
                    start = chunkEnd
                } while (start < end)
                // Skips the newline character itself.
                start++
            }
        }
    }

    companion object {
        private const val MAX_LOG_LENGTH = 4000
        private const val LOG_TAG = "[Prism]"
    }
}
