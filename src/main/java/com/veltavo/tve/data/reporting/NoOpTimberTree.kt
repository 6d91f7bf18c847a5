package com.veltavo.tve.data.reporting

import timber.log.Timber

/**
 * Tree that discards every log message.
 */
class NoOpTimberTree : Timber.Tree() {
    /**
     * Every message and throwable is dropped, so planting this tree silences logging.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Intentionally empty
    }
}
