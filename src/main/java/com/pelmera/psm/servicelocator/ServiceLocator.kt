package com.pelmera.psm.servicelocator

/**
 * Registry of the SDK's services by their class, filled when the SDK starts.
 */
internal object ServiceLocator {
    private val services = mutableMapOf<Class<*>, Any>()

    fun services(): Map<Class<*>, Any> = services

    fun register(service: Any) {
        services[service::class.java] = service
    }
}
