/*
 * Sends messages from the Mux integration to PsdkLogger, including HTTP log lines that OkHttp's
 * interceptor delivers through the Logger interface, and tags some of them with this object's
 * simple class name. A single shared enabled flag starts false, and setEnabled(true) turns it on.
 * The flag gates only the debug, warning and verbose paths.
 */
package com.veltavo.mux.log

import com.veltavo.player.utils.log.PsdkLogger
import okhttp3.logging.HttpLoggingInterceptor

object MuxLogger : HttpLoggingInterceptor.Logger {
    private val logTag: String = MuxLogger::class.java.simpleName
    /**
     * Shared by every caller because this is a singleton; logInfo, logError and logException
     * ignore it and always pass their message on.
     */
    private var enabled: Boolean = false

    private val logger: PsdkLogger
        get() = PsdkLogger

    /**
     * Each line the HTTP interceptor produces goes to logDebug, so it is dropped while logging is
     * disabled.
     */
    override fun log(message: String) {
        logDebug(message)
    }

    fun logDebug(message: String, throwable: Throwable? = null) {
        if (enabled) {
            logger.debugThrowableMessage(throwable, message)
        }
    }

    fun logInfo(message: String, throwable: Throwable? = null) {
        logger.errorTaggedThrowableMessage(logTag, throwable, message)
    }

    fun logException(exception: Throwable?) {
        logger.errorTaggedThrowable(logTag, exception)
    }

    fun logWarning(message: String, throwable: Throwable?) {
        if (enabled) {
            logger.warnThrowable(throwable, message)
        }
    }

    fun logVerbose(message: String, throwable: Throwable?) {
        if (enabled) {
            logger.infoTaggedThrowable(logTag, throwable, message)
        }
    }

    fun logError(message: String, throwable: Throwable? = null) {
        logger.warnTaggedThrowable(logTag, throwable, message)
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /** A network event whose start was not recorded (logged while logging is enabled). */
    fun logMissingRequest(message: String) {
        logWarning(message, null)
    }

    /** An event sent to Mux (logged while logging is enabled). */
    fun logDispatch(message: String) {
        logDebug(message)
    }
}
