package com.veltavo.android.events.exceptions

/**
 * A failure while sending analytics events.
 */
open class DiscoveryEventsException(message: String?, cause: Throwable?) : Exception(message, cause)
