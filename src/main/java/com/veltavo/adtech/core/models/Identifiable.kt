package com.veltavo.adtech.core.models

/**
 * Anything sent to the server by its id.
 */
interface Identifiable {
    fun id(): String
}
