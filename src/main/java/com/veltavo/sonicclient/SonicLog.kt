/*
 * Routes the Sonic clients' debug and error logs to a pluggable sink, with a default sink backed
 * by Timber.
 */
package com.veltavo.sonicclient

import timber.log.Timber

/**
 * Logging sink of the Sonic clients.
 */
interface SonicLog {
    fun d(tag: String, message: String)

    /**
     * throwable may be null when there is no exception to log.
     */
    fun e(tag: String, message: String, throwable: Throwable?)
}

/**
 * Logs through Timber.
 */
object DefaultSonicLog : SonicLog {
    override fun d(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }

    override fun e(tag: String, message: String, throwable: Throwable?) {
        Timber.tag(tag).e(throwable, message)
    }
}
