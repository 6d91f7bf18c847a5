package com.veltavo.tve.data.reporting

/** Reports an exception at a log priority (android.util.Log levels). */
interface Reporter {
    fun log(priority: Int, t: Throwable?)
}
