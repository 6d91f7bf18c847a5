package com.veltavo.luna.domain.models

sealed class Availability {
    fun isAvailable(): Boolean = !isUnavailable()
    /**
     * Only Unavailable counts as unavailable; any other subclass reports available.
     */
    fun isUnavailable(): Boolean = (this == Unavailable)
    object Available : Availability()
    object Unavailable : Availability()
}
