package com.veltavo.android.events.exceptions

/**
 * A send failure worth retrying, such as a network error: the events are kept and sent again.
 */
class RecoverableException(cause: Throwable) : DiscoveryEventsException(cause.message, cause)
